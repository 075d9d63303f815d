package com.evrelio.mobileapp.Dialog;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.evrelio.mobileapp.Adapter.CustomList;
import com.evrelio.mobileapp.Pojo.retsubMain;

/**
 * Lists the retailers and sub dealers found for a transfer, from the "carrerObj" argument. The
 * tapped row's index goes to carrerSubmitListener, then the dialog closes.
 */
public class SearchDialog extends ListDialog {
    private carrerSubmitListener mListener;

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
        mListener.careerSubmit(position);
    }

    public void setcareerSubmitListener(carrerSubmitListener listener) {
        this.mListener = listener;
    }

    public interface carrerSubmitListener {
        void careerSubmit(int selectedOption);
    }
}
