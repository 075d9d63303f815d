/*
 * Shows one message passed in through the fragment arguments and tells the server it was opened by
 * the stored user. A progress dialog covers the screen until the reply comes back, after which the
 * host activity refreshes its count for the stored scheme.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evrelio.mobileapp.Activity.HomeContainer;
import com.evrelio.mobileapp.Pojo.NotificationCount;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;

public class MessageScreen extends Fragment {
    private TextView _tv_message,_tv_id;
    private String userid,count,scheme_id;
    private SharedPreferences prefs;
    private NotificationCount notificationCount;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
         // The caller supplies "message" and "id" in the arguments bundle; "id" is sent to the
         // server together with the user id.
         String message = getArguments().getString("message");
         prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
         // userid and scheme_id come from the default shared preferences and are null when no user
         // has been saved; they are passed on unchanged.
         userid=prefs.getString("userid",null);
         scheme_id=prefs.getString("scheme_id",null);
         String id = getArguments().getString("id");

        _tv_message = view.findViewById(R.id.tv_message);
         _tv_message.setText(message);
        System.out.println("id...."+id);
        System.out.println("userid...."+userid);
        // The dialog is final so the callback below can close it.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        // The response is ignored. The callback closes the progress dialog, then refreshes the
        // count, once the server has marked the message read. The host activity must be a
        // HomeContainer.
        Api.getInstance().getInsertNotification(id, userid, new Api.ApiCallback() {
            @Override
            public void done(Object object, ServerError e) {
                progressDialog.dismiss();
                if (getActivity()!=null){
                    ((HomeContainer)getActivity()).show_count(scheme_id);
                }
            }
        });


        return view;
    }
}
