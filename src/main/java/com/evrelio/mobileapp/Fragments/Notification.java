/*
 * Lists the current user's messages. onCreateView reads the scheme id, user type and user id from
 * default shared preferences, and show_listdata requests the messages with them while a progress
 * dialog is shown. When the parsed reply has a true status, a NotificationAdapter built with the
 * activity, the fragment manager and the message values is attached to a vertical RecyclerView.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Adapter.NotificationAdapter;
import com.evrelio.mobileapp.Pojo.Message;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

public class Notification extends Fragment {
    private RecyclerView _rv_notification;
    private FragmentManager fm;
    private Message message;
    private NotificationAdapter notificationAdapter;
    private LinearLayoutManager lm;
    private SharedPreferences prefs;
    private String scheme_id,userType,userId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view = inflater.inflate(R.layout.fragment_notification, container, false);
       prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
       // Keys "scheme_id", "usertype" and "userid" give null when absent, and those nulls are sent
       // as they are.
       scheme_id = prefs.getString("scheme_id",null);
       userType = prefs.getString("usertype",null);
       userId = prefs.getString("userid",null);
        _rv_notification=view.findViewById(R.id.rv_notification);
        initialize(view);
        show_listdata();
        return view;
    }

    private void show_listdata() {
        // Captured before the request so the adapter built in the callback receives the fragment
        // manager.
        fm=getFragmentManager();
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.show();

        Api.getInstance().getMessage(scheme_id, userType, userId, new Api.ApiCallback() {
            @Override
            public void done(Object object, ServerError e) {
                // Dismissed first so the dialog closes even when the request fails.
                progressDialog.dismiss();
                if (object!=null && e==null){

                    // Gson maps the reply onto Message. The list is filled only when its status is
                    // true; otherwise the RecyclerView stays empty.
                    message = GsonUtils.getInstance().fromJson(object.toString(),Message.class);
                    if (message.getStatus()){
                        notificationAdapter = new NotificationAdapter(getActivity(),fm,message.getValue());
                        // The layout manager is set together with the adapter, so each successful
                        // reply installs a fresh vertical layout.
                        _rv_notification.setLayoutManager(new LinearLayoutManager(getActivity()));
                        _rv_notification.setAdapter(notificationAdapter);
                    }
                }
            }
        });

    }

    private void initialize(View view) {


    }
}
