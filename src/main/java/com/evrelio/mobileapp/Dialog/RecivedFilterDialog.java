package com.evrelio.mobileapp.Dialog;

/**
 * The received history's filter: FilterDialog's from date, to date and sender type, reported
 * through receivedsearchSubmitListener as the displayed texts (MM/dd/yy dates, empty if never
 * picked, and the type label "Retailer" or "Sub Dealer", which the caller maps).
 */
public class RecivedFilterDialog extends FilterDialog {

    public void setreceiversearchSubmitListener(final receivedsearchSubmitListener listener) {
        settransfersearchSubmitListener(new transfersearchSubmitListener() {
            @Override
            public void transferSubmit(String fromDate, String toDate, String type) {
                listener.receivedSubmit(fromDate, toDate, type);
            }
        });
    }

    public interface receivedsearchSubmitListener {
        void receivedSubmit(String fromDate, String toDate, String selectType);
    }
}
