package com.evrelio.mobileapp.Dialog;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.evrelio.mobileapp.Adapter.CategoryCustomList;
import com.evrelio.mobileapp.Pojo.CatelogcatbrandData;

/**
 * Lists the categories of the "category" argument (a CatelogcatbrandData). The tapped row's
 * index goes to categorySubmitListener, then the dialog closes.
 */
public class categoryDialog extends ListDialog {
    private categorySubmitListener mListener;

    @Override
    protected String getTitle() {
        return "Select Category";
    }

    @Override
    protected ListAdapter getAdapter(Bundle arguments) {
        return new CategoryCustomList(getActivity(), ((CatelogcatbrandData) arguments.getSerializable("category")).getCategory());
    }

    @Override
    protected void submit(int position) {
        mListener.categorySubmit(position);
    }

    public void setcategorySubmitListener(categorySubmitListener listener) {
        this.mListener = listener;
    }

    public interface categorySubmitListener {
        void categorySubmit(int position);
    }
}
