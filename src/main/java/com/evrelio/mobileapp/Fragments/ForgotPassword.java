/*
 * Lets a user request a password reset by entering a user name and picking an account type from a
 * dialog. Submit checks that both are present and then calls Api.forgotPassword with them. It
 * shows the server's Message and closes the screen when the reply's status is true.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends Fragment {
    private TextView _tvType,_tvforgot;
    private EditText _etName;
    private TextView _btnSubmit;
    private ImageView _ivImage;
    private SharedPreferences prefs;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot,null);
        _tvType = view.findViewById(R.id.tvType);
        _btnSubmit = view.findViewById(R.id.btnSubmit);
        _etName = view.findViewById(R.id.etName);
        _ivImage = view.findViewById(R.id.ivImage);
        _tvforgot = view.findViewById(R.id.tv_forgot);
        _tvforgot.setText(Html.fromHtml(getString(R.string.forgot)));


        // The default SharedPreferences supply the header image location stored under imagepath.
        prefs= PreferenceManager.getDefaultSharedPreferences(getActivity());

        try {
            // Disk and memory caching are both skipped so the image is fetched fresh each time the
            // view is built; any exception while starting the load is swallowed and the ImageView
            // keeps its layout image.
            Glide.with(getActivity()).load(prefs.getString("imagepath", null)).apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true)).into(_ivImage);
        }catch (Exception e){

        }

        // Tapping the type label opens the choice dialog; the type is picked there rather than
        // typed.
        _tvType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                customSpinner();
            }
        });
        // After valid() passes, the typed name and the label currently shown as the type are
        // passed on as they are.
        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(valid())
                {
                    sendForgotpassword(_etName.getText().toString(),_tvType.getText().toString());
                }

            }
        });
        return view;
    }

    /**
     * Requires a non-empty name and then a chosen type, flagging only the first one missing; the
     * text is not trimmed.
     */
    private boolean valid() {
        boolean result = true;
        if (_etName.getText().toString().length() == 0) {
            result = false;
            _etName.setError("User name");
        }
        else if (_tvType.getText().toString().length() == 0) {
            result = false;
            _tvType.setError("Type");
        }
        return result;
    }
    /**
     * Shows a progress dialog until Api.forgotPassword calls back; done dismisses it before any
     * other step.
     */
    public void sendForgotpassword(String name,String type) {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        Api.getInstance().forgotPassword(name,type, new Api.ApiCallback() {
            @Override
            public void done(Object response, ServerError error) {
                progressDialog.dismiss();
                    // A reply that comes after the user left the screen is dropped.
                    if (getActivity() == null) {
                        return;
                    }
                    System.out.println("response........" +response);
                    // The reply carries a boolean "status" and a "Message" text shown either
                    // way; success also closes this screen.
                    if(response!=null && error==null)
                    {
                        try {
                            JSONObject data =new JSONObject(response.toString());
                            boolean status = data.getBoolean("status");
                            if(status)
                            {
                                Toast.makeText(getActivity(),(data.getString("Message")),Toast.LENGTH_SHORT).show();
                                getFragmentManager().popBackStackImmediate();
                            }
                            else
                            {
                                Toast.makeText(getActivity(),(data.getString("Message")),Toast.LENGTH_SHORT).show();
                            }

                        }
                        catch (JSONException e) {
                            // A reply that is not the expected JSON is only logged, and the user
                            // sees no message.
                            e.printStackTrace();
                        }
                    }
                        else
                        {
                            Toast.makeText(getActivity(), error.getResponseMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
        });
    }

    /**
     * Builds a dialog from spinner_type with three cards. Each card writes its fixed label into
     * _tvType, which is later sent as the type, and closes the dialog. Dismissing the dialog any
     * other way leaves the previous label.
     */
    public void customSpinner(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.spinner_type,null);
        final AlertDialog typeDialog = new AlertDialog.Builder(getActivity()).create();
        typeDialog.setView(view);
        View llRetailer = view.findViewById(R.id.cvRetailer);
        View llSubdealer = view.findViewById(R.id.cvSubdealer);
        View lldealer = view.findViewById(R.id.cvdealer);


        llRetailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tvType.setText("Retailer");
                typeDialog.dismiss();
            }
        });

        llSubdealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tvType.setText("Sub Dealer");
                typeDialog.dismiss();
            }
        });
        lldealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tvType.setText("Dealer");
                typeDialog.dismiss();
            }
        });

        typeDialog.show();
    }

}
