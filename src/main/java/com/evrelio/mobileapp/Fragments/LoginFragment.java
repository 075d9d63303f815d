/*
 * Shows a sign-in form that collects a username, password and user type, sends them to the server
 * through Api, and routes the user onward from the reply. onCreateView loads preferences, binds
 * the views, wires click handling and the show-password checkbox. onClick then dispatches to the
 * type picker, the login flow or the forgot-password screen. The type chosen in customSpinner
 * decides the Api call: "Employee" uses emp_login, and every other type uses userlogin. A
 * successful reply either opens VerificationScreen when otp is "0", or saves the profile fields to
 * default SharedPreferences, starts the next activity and finishes the host one.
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.evrelio.mobileapp.Activity.HomeContainer;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Type selection goes through the dialog in customSpinner; the OnItemSelectedListener methods
 * below have empty bodies.
 */
public class LoginFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener {

    private EditText _etpassword;
    String[] categories = {"Select Type", "Retailer", "Sub Dealer"};
    private ImageView _image;
    private EditText _etusername;
    private TextView _tv_top;
    private TextView _btnlogin, _ettype, _btnforgot;
    private String from_home = "from_login";
    /**
     * Default shared preferences of the host activity. They are assigned in onCreateView before
     * Initialize_Components reads "imagepath", and both login callbacks write to them.
     */
    private SharedPreferences prefs;
    private CheckBox _cbPasswd;
    /**
     * Holds a retailer's verify_status, and is read only right after it is set in the userlogin
     * callback.
     */
    private String userstatus ="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_login_screen_new, null);
        // Must run before Initialize_Components, which reads prefs for the image path. If the
        // order were swapped, the null prefs would throw inside that method's try, and the image
        // would silently not load.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        Initialize_Components(view);
        Setup_Listeners();
        // Checked shows the password as plain text; unchecked masks it again.
        _cbPasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                System.out.println("checked..."+_cbPasswd.isChecked());
                if (!_cbPasswd.isChecked()) {
                    // The text is saved before the transformation and input type are switched,
                    // then written back. The caret is then moved to the end, so the field keeps
                    // the typed password with the cursor after its last character.
                    String mPassword = _etpassword.getText().toString();
                    _etpassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    _etpassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    _etpassword.setText(mPassword);
                    _etpassword.setSelection(mPassword.length());
                } else {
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
     * One listener handles all three clicks; onClick tells them apart by view id.
     */
    private void Setup_Listeners() {
        _btnlogin.setOnClickListener(this);
        _btnforgot.setOnClickListener(this);
        _ettype.setOnClickListener(this);
    }

    /**
     * Binds the views from the inflated layout and sets their fonts, then loads the stored image
     * into _image.
     */
    private void Initialize_Components(View view) {
        _tv_top = view.findViewById(R.id.tv_top);
        _etusername = view.findViewById(R.id.etusername);
        _etusername.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_lightitalic));
        _etpassword = view.findViewById(R.id.etpassword);
        _etpassword.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_lightitalic));
        _btnlogin = view.findViewById(R.id.btnlogin);
        _btnlogin.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_bold));

        _btnforgot = view.findViewById(R.id.btnforgot);
        _btnforgot.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));

        _image = view.findViewById(R.id.image);
        _ettype = view.findViewById(R.id.ettype);
        _ettype.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_lightitalic));
        _cbPasswd = view.findViewById(R.id.cbPasswd);
        _cbPasswd.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));
        // The path comes from the "imagepath" preference, or null if it was never saved. Disk and
        // memory caching are both off, so each load fetches the file afresh rather than showing an
        // older copy. Any exception while setting up the load is ignored and the view is left as
        // it is.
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
            // Opens the type picker. The label chosen there becomes the text that Validation and
            // the login call read.
            case R.id.ettype:
                customSpinner();
                break;

            case R.id.btnlogin:
                // Nothing is sent unless username, password and type are all non-empty.
                if (Validation()) {
                    // The dialog stays up until the Api callback runs, which dismisses it first on
                    // both success and error.
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Please wait");
                    progressDialog.show();
                    // Only the exact label "Employee", set by the picker, takes the employee
                    // endpoint. Any other type text goes to userlogin together with the label
                    // itself.
                    if (_ettype.getText().toString().equals("Employee")) {
                        Api.getInstance().emp_login(_etusername.getText().toString(), _etpassword.getText().toString(), new Api.ApiCallback() {
                            @Override
                            public void done(Object result, ServerError e) {
                                progressDialog.dismiss();
                                // Needs both a result and no error; otherwise the error's response
                                // message is shown.
                                if (result != null && e == null) {
                                    try {
                                        // The reply is parsed as an object whose "status" array
                                        // holds one record, at index 0, with every field read
                                        // below. A missing key makes getString throw and jump to
                                        // the catch before commit, so in that case no preference
                                        // is written.
                                        JSONObject object = new JSONObject(result.toString());
                                        JSONArray array = object.getJSONArray("status");
                                        JSONObject jo = array.getJSONObject(0);
                                        // Any status other than the exact "Success" shows the
                                        // server's "Message" text instead.
                                        if (jo.getString("status").equals("Success")) {
                                            if (jo.getString("otp").equals("0")) {
                                                // An otp of "0" stops here. The mobile number and
                                                // type go to VerificationScreen, which is added to
                                                // the back stack so Back returns to this form, and
                                                // nothing is saved.
                                                getFragmentManager().beginTransaction().replace(R.id.fl_container,VerificationScreen.newInstance(jo.getString("mobile"), jo.getString("type"))).addToBackStack("").commit();
                                            } else {
                                                // Employees store a smaller set of keys than
                                                // userlogin users. No country, address, contact,
                                                // pincode, location, image or dealer key is written
                                                // here, so those keys keep whatever value they
                                                // already had.
                                                SharedPreferences.Editor editor = prefs.edit();
                                                // A comma-separated state keeps only its third part,
                                                // or its last when it has fewer. For example, "a,b,c"
                                                // stores "c" and "a,b" stores "b". A value without
                                                // commas is stored as is.
                                                if (jo.getString("state").contains(",")) {
                                                    String[] stateParts = jo.getString("state").split(",");
                                                    editor.putString("state", stateParts[Math.min(2, stateParts.length - 1)]);
                                                } else {
                                                    editor.putString("state", jo.getString("state"));
                                                }
                                                editor.putString("userid", jo.getString("id"));
                                                editor.putString("usertype", jo.getString("type"));
                                                editor.putString("code", jo.getString("code"));
                                                editor.putString("name", jo.getString("name"));
                                                editor.putString("mobile", jo.getString("mobile"));
                                                editor.putString("email", jo.getString("email"));
                                                editor.putString("district", jo.getString("district"));
                                                // commit writes synchronously, so the activity
                                                // started next already sees the saved user.
                                                editor.commit();
                                                Toast.makeText(getActivity(), "Successfully logged in", Toast.LENGTH_LONG).show();
                                                Bundle bundle = new Bundle();
                                                bundle.putString("from", "login");
                                                // Employees always go to eCatelogContainer with the
                                                // extra "from" = "login". The host activity is
                                                // finished so that Back does not return to the login
                                                // form.
                                                Intent intent = new Intent(getActivity(), eCatelogContainer.class);
                                                intent.putExtras(bundle);
                                                startActivity(intent);
                                                getActivity().finish();
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), jo.getString("Message"), Toast.LENGTH_LONG).show();
                                        }
                                    } catch (Exception localException) {
                                        localException.printStackTrace();
                                    }
                                } else {
                                    // Reached when result is null or e is set; the toast shows the
                                    // server error's response message.
                                    Toast.makeText(getActivity(), e.getResponseMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    } else {
                        // The chosen type label is sent as the third argument, for example
                        // "Retailer" or "Sub Dealer".
                        Api.getInstance().userlogin(_etusername.getText().toString(), _etpassword.getText().toString(), _ettype.getText().toString(), new Api.ApiCallback() {
                            public void done(Object result, ServerError e) {
                                progressDialog.dismiss();
                                if ((result != null) && (e == null)) {
                                    try {
                                        JSONObject object = new JSONObject(result.toString());
                                        JSONArray array = object.getJSONArray("status");
                                        JSONObject jo = array.getJSONObject(0);
                                        if (jo.getString("status").equals("Success")) {
                                            if (jo.getString("otp").equals("0")) {
                                                getFragmentManager().beginTransaction().replace(R.id.fl_container,VerificationScreen.newInstance(jo.getString("mobile"), jo.getString("type"))).addToBackStack("").commit();
                                            } else {
                                                // Unlike the employee branch, "state" is stored
                                                // exactly as the server sends it.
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
                                                // The server key "profile_image" is stored under the
                                                // preference key "profileimage".
                                                editor.putString("profileimage", jo.getString("profile_image"));
                                                // Both dealer keys are optional. When either is
                                                // absent, any previously saved selecteddealer or
                                                // selecteddealerid stays in place.
                                                if(jo.has("dealer_name")) {
                                                    editor.putString("selecteddealer", jo.getString("dealer_name"));
                                                }
                                                if(jo.has("dealer_id")) {
                                                    editor.putString("selecteddealerid", jo.getString("dealer_id"));
                                                }
                                                editor.commit();
                                                Toast.makeText(getActivity(), "Successfully logged in", Toast.LENGTH_LONG).show();
                                                // A retailer whose verify_status equals "1"
                                                // (ignoring case) opens eCatelogContainer. Any other
                                                // retailer status, and every non-retailer type,
                                                // opens HomeContainer. Each path passes "from" =
                                                // "login" and finishes the host activity.
                                                if (jo.getString("type").equalsIgnoreCase("retailer")) {
                                                    // verify_status is read only for retailers, and only
                                                    // after the commit above. If it is missing, the
                                                    // catch below is reached with the preferences
                                                    // already saved and no screen opened.
                                                    userstatus = jo.getString("verify_status");
                                                    if (userstatus.equalsIgnoreCase("1")) {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("from", "login");
                                                        Intent intent = new Intent(getActivity(), eCatelogContainer.class);
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                        getActivity().finish();
                                                    } else {
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString("from", "login");
                                                        Intent intent = new Intent(getActivity(), HomeContainer.class);
                                                        intent.putExtras(bundle);
                                                        startActivity(intent);
                                                        getActivity().finish();
                                                    }
                                                }else {
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString("from", "login");
                                                    Intent intent = new Intent(getActivity(), HomeContainer.class);
                                                    intent.putExtras(bundle);
                                                    startActivity(intent);
                                                    getActivity().finish();
                                                }
                                            }
                                        } else {
                                            Toast.makeText(getActivity(), jo.getString("Message"), Toast.LENGTH_LONG).show();
                                        }
                                    } catch (JSONException ex) {
                                        ex.printStackTrace();
                                    }
                                } else {
                                    Toast.makeText(getActivity(), e.getResponseMessage(), Toast.LENGTH_LONG).show();
                                }
                            }
                        });
                    }
                }
                break;
            // Replaces the container's content with ForgotPassword and keeps this form on the back
            // stack.
            case R.id.btnforgot:
                getFragmentManager().beginTransaction()
                        .replace(R.id.fl_container, new ForgotPassword())
                        .addToBackStack("")
                        .commit();
                break;
        }
    }

    /**
     * Checks username, password and type in that order and marks only the first empty one, so each
     * call flags at most one field. Text is not trimmed, so a single space counts as filled.
     * Returns true only when all three are non-empty.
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
     * Shows a dialog of choice cards inflated from login_spinner_type. Each card writes its label
     * into _ettype and closes the dialog. Four labels are offered: Retailer, Sub Dealer, Dealer
     * and Employee. Closing the dialog without choosing leaves the previous text.
     */
    public void customSpinner() {
        View slideView = LayoutInflater.from(getActivity()).inflate(R.layout.login_spinner_type, null);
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
        // This card is what routes a later login to emp_login in onClick.
        slideView.findViewById(R.id.cvEmployee).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _ettype.setText("Employee");
                typeDialog.dismiss();
            }
        });
        typeDialog.show();
    }

    /**
     * Empty body; the type is chosen through customSpinner instead.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
