package com.evrelio.mobileapp.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evrelio.mobileapp.Adapter.UsersCustomList;
import com.evrelio.mobileapp.Pojo.Usermain;
import com.evrelio.mobileapp.R;

/**
 * Lists the dealer's linked accounts, the details of scheme 0 of the "jsonDetails" argument. The
 * tapped row's index goes to usersSubmitListener, then the dialog closes.
 */
public class usersDialog extends DialogFragment {
    private TextView _tvTitle;
    ListView listItems;
    private usersSubmitListener mListener;
    private Usermain usersObj;
    UsersCustomList customlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootview = inflater.inflate(R.layout.dialog_list, container, false);
        Initialize_Components(rootview);
        _tvTitle.setText("Select Account");
        if (getArguments() != null) {
            usersObj = (Usermain) getArguments().getSerializable("jsonDetails");
            customlist = new UsersCustomList(getActivity(),
                    usersObj.getSchemes().get(0).getDetails());
            listItems.setAdapter(customlist);
        }
        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListener.usersSubmit(position);
                dismiss();
            }
        });
        return rootview;
    }

    private void Initialize_Components(View view) {
        _tvTitle = view.findViewById(R.id.tvTitle);
        listItems = view.findViewById(R.id.lvList);
    }

    public void setusersSubmitListener(usersSubmitListener listener) {
        this.mListener = listener;
    }

    public interface usersSubmitListener {
        void usersSubmit(int position);
    }
}
