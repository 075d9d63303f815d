/*
 * Shows a sign-in form with username, password and user type, sends them to the server with
 * Api.userlogin, and acts on the reply. onCreateView loads default preferences, binds the views,
 * registers click handling and sets up the show-password checkbox. onClick dispatches to the type
 * picker, the login call, or ForgotPassword. A successful reply either hands the mobile number and
 * type to VerificationScreen when otp is "0", or saves the user's fields to SharedPreferences and
 * starts HomeContainer. Every type uses the same endpoint and destination, and the picker offers
 * no Employee choice.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evrelio.mobileapp.Activity.HomeContainer;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginScreen extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private EditText _etpassword;
    String[] categories = {"Select Type", "Retailer", "Sub Dealer"};
    private ImageView _image;
    private EditText _etusername;
    private TextView _tv_top;
    /**
     * Declared as a Button here, so the layout's btnlogin view must be a Button or a subclass of
     * it.
     */
    private Button _btnlogin;
    private TextView _ettype, _btnforgot;
    private String from_home = "from_login";
    /**
     * Default shared preferences, set in onCreateView before the image path is read and written by
     * the login callback.
     */
    private SharedPreferences prefs;
    private CheckBox _cbPasswd;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_login_screen, null);
        // Must precede Initialize_Components, which reads "imagepath" from prefs.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Initialize_Components(view);
        Setup_Listeners();
        // Checked shows the password in plain text; unchecked masks it.
        _cbPasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("checked..."+_cbPasswd.isChecked());
                if (!_cbPasswd.isChecked()) {
                    String mPassword = _etpassword.getText().toString();
                    _etpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    _etpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    _etpassword.setText(mPassword);
                    _etpassword.setSelection(mPassword.length());
                } else {
                    // The password is saved, the display mode is switched, and the text is written
                    // back. The caret is then placed after its last character.
                    String mPassword = _etpassword.getText().toString();
                    _etpassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    _etpassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    _etpassword.setText(mPassword);
                    _etpassword.setSelection(mPassword.length());
                }
            }
        });
        return view;

    }

    /**
     * All three views share this fragment's onClick, which tells them apart by id.
     */
    private void Setup_Listeners() {
        _btnlogin.setOnClickListener(this);
        _btnforgot.setOnClickListener(this);
        _ettype.setOnClickListener(this);
    }

    /**
     * Binds the views without changing their fonts, then loads the stored image.
     */
    private void Initialize_Components(View view) {
        _tv_top = view.findViewById(R.id.tv_top);
        _etusername = view.findViewById(R.id.etusername);
        _etpassword = view.findViewById(R.id.etpassword);
        _btnlogin = view.findViewById(R.id.btnlogin);
        _btnforgot = view.findViewById(R.id.btnforgot);
        _image = view.findViewById(R.id.image);
        _ettype = view.findViewById(R.id.ettype);
        _cbPasswd = view.findViewById(R.id.cbPasswd);
        // Loads the "imagepath" preference with disk and memory caching off, so each load fetches
        // afresh. Any exception while starting the load is ignored and _image is left as it is.
        try {
            Glide.with(getActivity())
                    .load(prefs.getString("imagepath", null))
                    .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true))
                    .into(_image);
        } catch (Exception e) {
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            // Opens the picker; the label chosen there is what gets validated and sent.
            case R.id.ettype:
                customSpinner();
                break;

            case R.id.btnlogin:
                // The request goes out only when all three fields are non-empty.
                if (Validation()) {
                    // The dialog is dismissed first in the callback, whatever the outcome.
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Please wait");
                    progressDialog.show();
                    // The type label is sent as is, for example "Dealer".
                    Api.getInstance().userlogin(_etusername.getText().toString(), _etpassword.getText().toString(), _ettype.getText().toString(), new Api.ApiCallback() {
                        public void done(Object result, ServerError e) {
                            progressDialog.dismiss();
                            // Needs both a result and no error; otherwise the error's response
                            // message is shown.
                            if ((result != null) && (e == null)) {
                                try {
                                    // The reply's "status" array holds one record, at index 0,
                                    // with all the fields below. A missing key throws before
                                    // commit, so nothing is saved in that case.
                                    JSONObject object = new JSONObject(result.toString());
                                    JSONArray array = object.getJSONArray("status");
                                    JSONObject jo = array.getJSONObject(0);
                                    if (jo.getString("status").equals("Success")) {
                                        // An otp of "0" goes to VerificationScreen with the mobile
                                        // number and type, stays on the back stack, and saves
                                        // nothing.
                                        if (jo.getString("otp").equals("0")) {
                                            getFragmentManager()
                                                    .beginTransaction()
                                                    .replace(R.id.fl_container, VerificationScreen.newInstance(jo.getString("mobile"), jo.getString("type")))
                                                    .addToBackStack("")
                                                    .commit();
                                        } else {
                                            // Saves the user's fields under fixed preference keys.
                                            // profile_image is not stored here.
                                            SharedPreferences.Editor editor = prefs.edit();
                                            editor.putString("userid", jo.getString("id"));
                                            editor.putString("usertype", jo.getString("type"));
                                            editor.putString("state", jo.getString("state"));
                                            editor.putString("code", jo.getString("code"));
                                            editor.putString("name", jo.getString("name"));
                                            editor.putString("country", jo.getString("country"));
                                            editor.putString("contact_person", jo.getString("contact_person"));
                                            editor.putString("mobile", jo.getString("mobile"));
                                            editor.putString("landline", jo.getString("landline"));
                                            editor.putString("email", jo.getString("email"));
                                            editor.putString("district", jo.getString("district"));
                                            editor.putString("pincode", jo.getString("pincode"));
                                            editor.putString("location", jo.getString("location"));
                                            editor.putString("address", jo.getString("address"));
                                            // Dealer keys are optional; when either is absent, the
                                            // earlier saved value stays.
                                            if(jo.has("dealer_name")) {
                                                editor.putString("selecteddealer", jo.getString("dealer_name"));
                                            }
                                            if(jo.has("dealer_id")) {
                                                editor.putString("selecteddealerid", jo.getString("dealer_id"));
                                            }
                                            // commit writes synchronously, so HomeContainer reads
                                            // the new values.
                                            editor.commit();
                                            Toast.makeText(getActivity(), "Successfully logged in", Toast.LENGTH_LONG).show();
                                            // Every successful login without an OTP step opens
                                            // HomeContainer with "from" = "login" and finishes the
                                            // host activity, so Back does not return here.
                                            Bundle bundle = new Bundle();
                                            bundle.putString("from", "login");
                                            Intent intent = new Intent(getActivity(), HomeContainer.class);
                                            intent.putExtras(bundle);
                                            startActivity(intent);
                                            getActivity().finish();
                                        }
                                    } else {
                                        // A fixed message is shown first, then the server text
                                        // under "Message".
                                        Toast.makeText(getActivity(), "incorrect username or password", Toast.LENGTH_LONG).show();
                                        Toast.makeText(getActivity(), jo.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException ex) {
                                    ex.printStackTrace();
                                }
                            } else {
                                // Reached when result is null or e is set.
                                Toast.makeText(getActivity(), e.getResponseMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }
                break;
            // Swaps in ForgotPassword and keeps this form on the back stack.
            case R.id.btnforgot:
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fl_container, new ForgotPassword())
                        .addToBackStack("")
                        .commit();
                break;
        }
    }

    /**
     * Checks username, then password, then type, and flags only the first empty field. Untrimmed
     * text, so spaces count. Returns true only when all three are filled.
     */
    public boolean Validation() {
        boolean valid = false;
        if (_etusername.getText().toString().length() == 0) {
            _etusername.setError("Username");
        } else if (_etpassword.getText().toString().length() == 0) {
            _etpassword.setError("Password");
        } else if (_ettype.getText().toString().length() == 0) {
            _ettype.setError("Type");
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Shows choice cards from spinner_type for Retailer, Sub Dealer and Dealer. Each writes its
     * label into _ettype and closes the dialog.
     */
    public void customSpinner() {
        View slideView = LayoutInflater.from(getActivity()).inflate(R.layout.spinner_type, null);
        final AlertDialog typeDialog = new AlertDialog.Builder(getActivity()).create();
        typeDialog.setView(slideView);
        slideView.findViewById(R.id.cvRetailer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ettype.setText("Retailer");
                typeDialog.dismiss();
            }
        });
        slideView.findViewById(R.id.cvSubdealer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ettype.setText("Sub Dealer");
                typeDialog.dismiss();
            }
        });
        slideView.findViewById(R.id.cvdealer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ettype.setText("Dealer");
                typeDialog.dismiss();
            }
        });
        typeDialog.show();
    }

    /**
     * Empty body; selection happens through customSpinner.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
