/*
 * Collects a subject and a comment from the user and sends them as feedback, along with the stored
 * user id and user type. The submit button validates the two fields in order. sendValues then
 * shows a progress dialog and calls Api.emp_feedback, and a successful reply clears the form.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;

public class FeedbackFragment extends Fragment {
    private EditText etSubject,etComments;
    private Button btnSubmit;
    private SharedPreferences prefs;
    /**
     * Read once in onCreateView with empty-string defaults and sent unchanged with each
     * submission.
     */
    private String userId,usertype;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_feedback,null);
        etSubject=view.findViewById(R.id.etSubject);
        etComments=view.findViewById(R.id.etComments);
        btnSubmit=view.findViewById(R.id.btnSubmit);
        prefs=PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId=prefs.getString("userid","");
        usertype=prefs.getString("usertype","");
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field gets an error on each tap. The check is by length
                // alone, so text made only of spaces passes.
                if (etSubject.getText().toString().length()==0){
                    etSubject.setError("Enter Subject");
                }else if (etComments.getText().toString().length()==0){
                    etComments.setError("Enter Comments");
                }else {
                    sendValues(etSubject.getText().toString(), etComments.getText().toString());
                }
            }
        });

        return view;
    }

    private void sendValues(String subject, String comments) {
        // The dialog is shown before the call and closed first thing in the callback, for success
        // and failure alike.
        showDialog(getActivity());
        Api.getInstance().emp_feedback(subject, comments, userId, usertype, new Api.ApiCallback() {
            @Override
            public void done(Object data, ServerError error) {
                dismissDialog();
                // A reply with data and no error counts as success. Otherwise the form keeps its
                // text and no message appears.
                if (data!=null && error==null){
                    Toast.makeText(getActivity(),"Successfully added",Toast.LENGTH_SHORT).show();
                    etSubject.setText("");
                    etComments.setText("");
                    etSubject.setHint("Enter Subject");
                    etComments.setHint("Enter Comments");
                }
            }
        });
    }

    /**
     * Each showDialog call replaces this field, so dismissDialog closes only the latest dialog.
     */
    private Dialog dialog;
    public void showDialog(Context context) {
        try {
            dialog =new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.custom_progress);
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
