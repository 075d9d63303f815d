package com.evrelio.mobileapp.Ecatelog.Dialog;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.evrelio.mobileapp.Adapter.SelectedPriorityCustomList;
import com.evrelio.mobileapp.Dialog.ListDialog;
import com.evrelio.mobileapp.Pojo.Priority;

/**
 * Lists the users of the "priority" argument under the "title" argument ("Select Supplier" when
 * none is given). The tapped row's index goes to prioritySubmitListener, then the dialog closes.
 */
public class selectedpriorityDialog extends ListDialog {
    private prioritySubmitListener mListener;

    @Override
    protected String getTitle() {
        return getArguments() == null ? "Select Supplier" : getArguments().getString("title", "Select Supplier");
    }

    @Override
    protected ListAdapter getAdapter(Bundle arguments) {
        return new SelectedPriorityCustomList(getActivity(), ((Priority) arguments.getSerializable("priority")).getData());
    }

    @Override
    protected void submit(int position) {
        mListener.prioritySubmit(position);
    }

    public void setprioritySubmitListener(prioritySubmitListener listener) {
        this.mListener = listener;
    }

    public interface prioritySubmitListener {
        void prioritySubmit(int position);
    }
}
