package com.evrelio.mobileapp.Dialog;

/**
 * Lists the brand names of the "brand" argument (a Brandmain) for a coupon transfer. The tapped
 * row's index goes to brandSubmitListener, then the dialog closes.
 */
public class brandnewDialog extends brandDialog {

    @Override
    protected String getTitle() {
        return "Select Brand Name";
    }
}
