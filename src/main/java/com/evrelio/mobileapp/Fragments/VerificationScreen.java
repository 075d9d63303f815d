/*
 * Binds the views, shows the mobile from the arguments and the profile image from the stored
 * "imagepath" preference, and fills the code box from a local broadcast while the screen is
 * resumed. Submit sends mobile, type and the entered code to Api.otp_verification. The reply's
 * "Message" is shown as a toast, and a true "status" clears the back stack and swaps in
 * LoginScreen. The receiver is registered only from onResume to onPause, so the views are already
 * bound by the time it can fire.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bumptech.glide.Glide;
import com.evrelio.mobileapp.Listener.SmsListener;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;

import org.json.JSONObject;

/**
 * The user types the OTP that the server sent for the new account (arguments "mobile" and
 * "type"); a code read from an SMS by IncomingSms arrives through the local broadcast "otp" and is
 * filled in. Once the server accepts it, the account can log in.
 */
public class VerificationScreen extends Fragment {

    /**
     * Bound in Initialize_Components; null before onCreateView runs.
     */
    private ImageView _ivImage;
    private TextView _tvMobile;
    private EditText _etOtp;
    private Button _btnSubmit;
    /**
     * Read from the arguments; both stay null when no arguments are set, and are then sent as
     * null.
     */
    private String mobile, type;
    private SharedPreferences prefs;

    /**
     * Hands a received code to the code box; it runs only while otpReceiver is registered, which
     * is after the views exist.
     */
    private final SmsListener smsListener = new SmsListener() {
        @Override
        public void messageReceived(String messageText) {
            _etOtp.setText(messageText);
        }
    };

    /**
     * Takes the "message" extra of the "otp" broadcast and passes it on to smsListener.
     */
    private final BroadcastReceiver otpReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            smsListener.messageReceived(intent.getStringExtra("message"));
        }
    };

    /** The screen for that account: the login forms hand on the mobile and type of their reply. */
    public static VerificationScreen newInstance(String mobile, String type) {
        // Values in the arguments Bundle survive when the system recreates the fragment, which
        // constructor parameters would not.
        VerificationScreen screen = new VerificationScreen();
        Bundle bundle = new Bundle();
        bundle.putString("mobile", mobile);
        bundle.putString("type", type);
        screen.setArguments(bundle);
        return screen;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_verification, null);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        if (getArguments() != null) {
            mobile = getArguments().getString("mobile");
            type = getArguments().getString("type");
        }
        // Must come after the arguments and prefs are read, because it shows mobile and loads the
        // stored image path.
        Initialize_Components(view);
        Setup_Listeners();
        return view;
    }

    private void Initialize_Components(View view) {
        _ivImage = view.findViewById(R.id.ivImage);
        _tvMobile = view.findViewById(R.id.tvMobile);
        _etOtp = view.findViewById(R.id.etOtp);
        _btnSubmit = view.findViewById(R.id.btnSubmit);
        _tvMobile.setText(mobile);
        Glide.with(getActivity()).load(prefs.getString("imagepath", null)).into(_ivImage);
    }

    private void Setup_Listeners() {
        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked; any other text, of any length, goes to the server.
                if (_etOtp.getText().length() == 0) {
                    _etOtp.setError("Enter the verification code");
                } else {
                    verify();
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so a code broadcast while the screen is paused is
        // not delivered.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(otpReceiver, new IntentFilter("otp"));
    }

    @Override
    public void onPause() {
        super.onPause();
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(otpReceiver);
    }

    private void verify() {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Please wait");
        // Shown before the call and dismissed first in the callback, whatever the outcome.
        dialog.show();
        Api.getInstance().otp_verification(mobile, type, _etOtp.getText().toString(), new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError e) {
                dialog.dismiss();
                // A detached fragment has no activity; the reply is then dropped without any
                // toast.
                if (result != null && e == null && getActivity() != null) {
                    try {
                        JSONObject object = new JSONObject(result.toString());
                        Toast.makeText(getActivity(), object.getString("Message"), Toast.LENGTH_LONG).show();
                        // The toast above shows for both a true and a false status; only true
                        // navigates. A missing "Message" or "status" key throws JSONException,
                        // which is caught below.
                        if (object.getBoolean("status")) {
                            // Verified: back to the landing screen, then on to the login.
                            getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            // addToBackStack lets Back undo this replace and return to whatever
                            // the pop left.
                            getFragmentManager().beginTransaction().replace(R.id.fl_container, new LoginScreen()).addToBackStack("").commit();
                        }
                    } catch (Exception e1) {
                        // Parse errors are only logged; if one happens before the toast, the user
                        // sees no message.
                        e1.printStackTrace();
                    }
                } else if (getActivity() != null) {
                    // Covers a null result, a ServerError, or both.
                    Toast.makeText(getActivity(), "There is some problem.Try again", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
