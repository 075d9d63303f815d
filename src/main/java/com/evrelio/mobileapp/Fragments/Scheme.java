/*
 * Shows whether the user takes part in the stored scheme as a Yes/No radio choice, with the
 * scheme's terms text. When the view is created, show_scheme requests the current answer and the
 * terms and writes them into the views. The submit button then sends the chosen answer. Both
 * requests use the "userid" and "scheme_id" preferences. initialize has to bind the views before
 * show_scheme runs, because its callback writes into them.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Scheme extends Fragment {

    private RadioButton rd_yes,rd_no;
    private Button _btnSubmit;
    private String userId;
    private SharedPreferences prefs;
    private String schemeid;
    private String value;
    private LinearLayout _llterms;
    private TextView _tvterms;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated against the container without attaching it, so the XML layout params apply.
        View view= inflater.inflate(R.layout.fragment_scheme, container, false);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("userid", null);
        schemeid= prefs.getString("scheme_id", null);
        // Must come before show_scheme and the listener setup, which both use the bound views.
        initialize(view);

        show_scheme();
        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
        return view;
    }

    /**
     * Sends the radio choice as "Yes" or "No" and toasts the server's "Message" when the response
     * has status true.
     */
    private void send() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());

        dialog.setMessage("Loading");
        dialog.show();
        // Any state other than Yes checked, including neither button checked, is sent as "No".
        if(rd_yes.isChecked()){
            value="Yes";
        }
        else{
            value="No";
        }
        Api.getInstance().getSceme(userId,value,schemeid, new Api.ApiCallback() {
            @Override
            public void done(Object data, ServerError error) {
                dialog.dismiss();

                if (data != null && error == null) {
                    try {
                        JSONObject object = new JSONObject(data.toString());
                        // A status of false gives no feedback, and a missing "status" key throws
                        // JSONException, which is caught and logged.
                        if (object.getBoolean("status")) {
                           Toast.makeText(getActivity(),object.getString("Message"),Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }
    /**
     * Fetches the saved participation answer and the terms. The response is expected to be
     * {status, value: [ {value: "Yes"|...}, {Terms_and_condition: text} ]}.
     */
    private void show_scheme() {
        System.out.println(""+schemeid);
        Api.getInstance().getParticipation(userId, schemeid,new Api.ApiCallback() {
            @Override
            public void done(Object data, ServerError error) {
                if (data != null && error == null) {
                    System.out.println("hh"+data.toString());
                }
                // Only a null body stops here; a body that arrives with an error is still parsed.
                if (data == null) {
                    return;
                }
                try {
                    JSONObject object = new JSONObject(data.toString());
                    if (object.getBoolean("status")) {
                       // A missing index or key throws JSONException, which is caught below and
                       // leaves the radio buttons and terms views as they were.
                       JSONArray jsonArray=object.getJSONArray("value");
                       // Exact, case-sensitive match: "yes" or any other value checks No.
                       if(jsonArray.getJSONObject(0).getString("value").equals("Yes")){
                          rd_yes.setChecked(true);
                       }
                       else{
                           rd_no.setChecked(true);
                       }
                       if(jsonArray.getJSONObject(1)!=null) {
                           if (jsonArray.getJSONObject(1).getString("Terms_and_condition") != null) {
                               _llterms.setVisibility(View.VISIBLE);
                               _tvterms.setText(jsonArray.getJSONObject(1).getString("Terms_and_condition"));
                           }else{
                               _llterms.setVisibility(View.GONE);
                           }
                       }
                       else{
                           _llterms.setVisibility(View.GONE);
                       }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }




    /**
     * Binds the radio buttons, the submit button and the terms container and text to fields that
     * the request callbacks use later.
     */
    private void initialize(View view) {

        rd_yes=view.findViewById(R.id.yes);
        rd_no=view.findViewById(R.id.no);
        _btnSubmit=view.findViewById(R.id.submit);
        _llterms=view.findViewById(R.id.llterms);
        _tvterms=view.findViewById(R.id.tvterms);
    }
}
