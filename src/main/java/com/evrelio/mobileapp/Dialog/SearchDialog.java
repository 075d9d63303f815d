package com.evrelio.mobileapp.Dialog;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.evrelio.mobileapp.Adapter.CustomList;
import com.evrelio.mobileapp.Pojo.retsubMain;

/**
 * Lists the retailers and sub dealers found for a transfer, from the "carrerObj" argument. The
 * tapped row's index goes to searchSubmitListener, then the dialog closes.
 */
public class SearchDialog extends ListDialog {
    private searchSubmitListener mListener;

    @Override
    protected String getTitle() {
        return "Select Recipient";
    }

    @Override
    protected ListAdapter getAdapter(Bundle arguments) {
        return new CustomList(getActivity(), ((retsubMain) arguments.getSerializable("carrerObj")).getSchemes());
    }

    @Override
    protected void submit(int position) {
        mListener.searchSubmit(position);
    }

    public void setsearchSubmitListener(searchSubmitListener listener) {
        this.mListener = listener;
    }

    public interface searchSubmitListener {
        void searchSubmit(int selectedOption);
    }
}
