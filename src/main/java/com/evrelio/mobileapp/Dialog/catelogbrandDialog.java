package com.evrelio.mobileapp.Dialog;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.evrelio.mobileapp.Adapter.CatelogbrandCustomList;
import com.evrelio.mobileapp.Pojo.CatelogcatbrandData;

/**
 * Lists the brands of the "brand" argument (a CatelogcatbrandData). The tapped row's
 * index goes to brandSubmitListener, then the dialog closes.
 */
public class catelogbrandDialog extends ListDialog {
    private brandSubmitListener mListener;

    @Override
    protected String getTitle() {
        return "Select Brand";
    }

    @Override
    protected ListAdapter getAdapter(Bundle arguments) {
        return new CatelogbrandCustomList(getActivity(), ((CatelogcatbrandData) arguments.getSerializable("brand")).getBrand());
    }

    @Override
    protected void submit(int position) {
        mListener.brandSubmit(position);
    }

    public void setbrandSubmitListener(brandSubmitListener listener) {
        this.mListener = listener;
    }

    public interface brandSubmitListener {
        void brandSubmit(int position);
    }
}
