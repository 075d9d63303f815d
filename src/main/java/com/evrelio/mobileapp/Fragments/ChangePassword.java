/*
 * Shows a form to change the account password: old, new and repeated new password, each with a
 * check box that toggles masking. onCreateView wires the views and reads the stored user type and
 * mobile number. The submit handler sends these with the old and new passwords once valid()
 * accepts the input. A progress dialog covers the request. A positive status shows the server
 * message and pops the back stack, and any other reply only shows a message.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePassword extends Fragment {

    private EditText _etOldpasswd, _etNewpasswd, _etReNewpasswd;
    private ImageView _ivBanner;
    private TextView _btnSubmit,_tvchange_passwd;
    private CheckBox ivEye;
    private CheckBox ivconfirmEye;
    private CheckBox ivOldEye;
    /**
     * Copies of stored profile values, and only type and mobile are sent with the request.
     */
    private SharedPreferences prefs;
    private String type;
    private String state;
    private String code;
    private String userId;
    private String mobile;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout parameters are not resolved against a
        // container.
        View view = inflater.inflate(R.layout.fragment_changepassword,null);
        _etOldpasswd = view.findViewById(R.id.etOldpasswd);
        _etNewpasswd = view.findViewById(R.id.etNewpasswd);
        _etReNewpasswd = view.findViewById(R.id.etReNewpasswd);
        _tvchange_passwd = view.findViewById(R.id.tvchange_passwd);
        // The label string is parsed as HTML, so markup in the resource is rendered as styling.
        _tvchange_passwd.setText(Html.fromHtml(getString(R.string.change_passwd)));
        ivOldEye =  view.findViewById(R.id.ivOldEye);
        ivEye =  view.findViewById(R.id.ivEye);
        ivconfirmEye =  view.findViewById(R.id.ivconfirmEye);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("userid",null);
        type = prefs.getString("usertype",null);
        state = prefs.getString("state",null);
        code = prefs.getString("code",null);
        mobile = prefs.getString("mobile",null);

        _btnSubmit = view.findViewById(R.id.btnSubmit);

        // Checked shows the password as plain text and unchecked masks it; the other two check
        // boxes work the same way on their own fields.
        ivOldEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ivOldEye.isChecked()) {
                    // The text is read before the input type changes and written back afterward,
                    // then the cursor moves to the end. For "abc" the selection becomes 3, so
                    // typing continues after the last character.
                    String pass = _etOldpasswd.getText().toString();
                    _etOldpasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    _etOldpasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    _etOldpasswd.setText(pass);
                    _etOldpasswd.setSelection(pass.length());
                }else {
                    String pass = _etOldpasswd.getText().toString();
                    _etOldpasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    _etOldpasswd.setInputType(InputType.TYPE_CLASS_TEXT);
                    _etOldpasswd.setText(pass);
                    _etOldpasswd.setSelection(pass.length());
                }
            }
        });
        // Same toggle, applied to the new password field.
        ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ivEye.isChecked()) {
                    String pass = _etNewpasswd.getText().toString();
                    _etNewpasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    _etNewpasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    _etNewpasswd.setText(pass);
                    _etNewpasswd.setSelection(pass.length());
                }else {
                    String pass = _etNewpasswd.getText().toString();
                    _etNewpasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    _etNewpasswd.setInputType(InputType.TYPE_CLASS_TEXT);
                    _etNewpasswd.setText(pass);
                    _etNewpasswd.setSelection(pass.length());
                }
            }
        });
        // Same toggle, applied to the repeated password field.
        ivconfirmEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ivconfirmEye.isChecked()) {
                    String pass = _etReNewpasswd.getText().toString();
                    _etReNewpasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    _etReNewpasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    _etReNewpasswd.setText(pass);
                    _etReNewpasswd.setSelection(pass.length());
                }else {
                    String pass = _etReNewpasswd.getText().toString();
                    _etReNewpasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    _etReNewpasswd.setInputType(InputType.TYPE_CLASS_TEXT);
                    _etReNewpasswd.setText(pass);
                    _etReNewpasswd.setSelection(pass.length());
                }
            }
        });

        _btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is sent unless valid() returns true, and valid() marks the first bad
                // field itself.
                if (valid()){
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Please wait");
                    progressDialog.show();

                    // The repeated password is only compared locally and is never sent.
                    Api.getInstance().ChangePassword(type,mobile,_etOldpasswd.getText().toString(),_etNewpasswd.getText().toString(),new Api.ApiCallback() {
                        @Override
                        public void done(Object object, ServerError error) {
                            // The dialog is dismissed before the activity check, so it closes even
                            // when the reply is dropped.
                            progressDialog.dismiss();
                            // A reply that comes after the user left the screen is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            if (object != null && error == null ){
                                try {
                                    JSONObject jsonObject = new JSONObject(object.toString());
                                    // The reply must be JSON holding a boolean status and a
                                    // Message string. A missing key throws JSONException, which is
                                    // only logged and leaves the user on the form with no message.
                                    if (jsonObject.getBoolean("status")){
                                        Toast.makeText(getActivity(),jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();
                                        // Pops this screen off the back stack at once, returning
                                        // to the previous one.
                                        getFragmentManager().popBackStackImmediate();
                                    }else
                                        Toast.makeText(getActivity(),jsonObject.getString("Message"),Toast.LENGTH_SHORT).show();
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else
                                Toast.makeText(getActivity(),error.getResponseMessage(),Toast.LENGTH_SHORT).show();
                        }
                    });
                }

            }
        });

        return view;
    }
    /**
     * Checks the fields in a fixed order and stops at the first problem, so only one field shows
     * an error at a time. Example: old "a", new "x1", repeat "x2" puts the error on the repeat
     * field and returns false. The old password is only checked for being non-empty.
     */
    private boolean valid(){

        boolean flag =false;

        if (_etOldpasswd.getText().toString().length() == 0) {
            _etOldpasswd.setError("Old password");
        }else if (_etNewpasswd.getText().toString().length() == 0){
            _etNewpasswd.setError("New password");
        } else if (_etReNewpasswd.getText().toString().length() == 0){
            _etReNewpasswd.setError("Re-enter password");
        }else if (_etNewpasswd.getText().toString().equals(_etReNewpasswd.getText().toString())){
            flag = true;
        }else {
            _etReNewpasswd.setError("Password Incorrect");
        }

        return flag;
    }

}
