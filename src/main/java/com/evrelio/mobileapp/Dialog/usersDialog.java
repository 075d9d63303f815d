package com.evrelio.mobileapp.Dialog;

import android.os.Bundle;
import android.widget.ListAdapter;

import com.evrelio.mobileapp.Adapter.UsersCustomList;
import com.evrelio.mobileapp.Pojo.Usermain;

/**
 * Lists the dealer's linked accounts, the details of scheme 0 of the "jsonDetails" argument. The
 * tapped row's index goes to usersSubmitListener, then the dialog closes.
 */
public class usersDialog extends ListDialog {
    private usersSubmitListener mListener;

    @Override
    protected String getTitle() {
        return "Select Account";
    }

    @Override
    protected ListAdapter getAdapter(Bundle arguments) {
        return new UsersCustomList(getActivity(), ((Usermain) arguments.getSerializable("jsonDetails")).getSchemes().get(0).getDetails());
    }

    @Override
    protected void submit(int position) {
        mListener.usersSubmit(position);
    }

    public void setusersSubmitListener(usersSubmitListener listener) {
        this.mListener = listener;
    }

    public interface usersSubmitListener {
        void usersSubmit(int position);
    }
}
