/*
 * Runs a six-box code entry screen that confirms a new mobile number. onCreateView reads the user
 * id and type from default SharedPreferences and the expected code and mobile number from the
 * fragment arguments. It then wires each box so typing moves focus forward and delete moves it
 * back. Tapping verify joins the six boxes through validButton and compares the result locally
 * with the code from the arguments. Only on a match does submitVerification call update_mobile; a
 * true status saves the number to preferences and pops this screen. Tapping the "didn't get code"
 * text calls update_mobile_check through resendsubmitVerification.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.AppPermission;
import com.evrelio.mobileapp.Utils.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

public class MobileUpdationVerificationScreen extends Fragment implements View.OnClickListener,View.OnFocusChangeListener {
    private EditText mPinFirstDigitEditText;
    private EditText mPinSecondDigitEditText;
    private EditText mPinThirdDigitEditText;
    private EditText mPinForthDigitEditText;
    private EditText mPinFifthDigitEditText;
    private EditText mPinSixthDigitEditText;
    private TextView _tv_didnt;
    private Button _btnVerify;
    /**
     * otpCode is rebuilt from the six boxes on every verify tap; message is only read in
     * submitVerification, where it falls back to otpCode.
     */
    private String otpCode,message,type;
    /**
     * Comes from the "mobile" argument; it is sent to update_mobile and written to preferences
     * under "mobile" on success.
     */
    public String mobile_number;
    private AppPermission permission;
    private SharedPreferences prefs;
    /**
     * These start as "" but are overwritten in onCreateView by getString with a null default, so a
     * missing key leaves them null rather than empty.
     */
    private String userId = "",state="",code="";
    private ProgressDialog registerdialog;
    /**
     * Expected code from the "otp" argument; with no arguments it stays "", so no six-digit entry
     * can ever match it.
     */
    private String otpnumber = "";
    private TextView textView;
        @Override
        public void onResume() {
            super.onResume();

        }

        @Override
        public void onPause() {
            super.onPause();

        }

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

            // Inflating with a null parent means layout params from the container are not applied
            // to the root view.
            View view = inflater.inflate(R.layout.fragment_mobile_updation_verification, null);
             textView = view.findViewById(R.id.textView);



            permission = new AppPermission(getActivity());

            AppPermission.checkPermission(getActivity(), "sms");

            prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
            userId = prefs.getString("userid", null);
            type = prefs.getString("usertype", null);

            state = prefs.getString("state", null);
            code = prefs.getString("code", null);


            // Without arguments, mobile_number stays null and the prompt text keeps its layout
            // value.
            if(getArguments() != null){


                otpnumber = getArguments().getString("otp");
                mobile_number = getArguments().getString("mobile");
                textView.setText("Please type the Verification code sent to"+mobile_number);


            }
            // Initialize_Components must run first: Setup_Listeners and every listener below
            // dereference the view fields it assigns, and would throw NullPointerException if it
            // came later.
            Initialize_Components(view);
            Setup_Listeners();

            // Delete key (67) clears the digit and moves focus back to the previous box
            mPinSecondDigitEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The first box gets no such listener, so delete there falls back to default
                    // editing; returning false leaves the key to the EditText's own handling as
                    // well.
                    System.out.println("actionIdfirst" + keyCode);
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        mPinSecondDigitEditText.setText("");
                        mPinFirstDigitEditText.requestFocus();
                    }
                    return false;
                }
            });
            mPinThirdDigitEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    System.out.println("actionId2" + keyCode);
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        mPinThirdDigitEditText.setText("");
                        mPinSecondDigitEditText.requestFocus();
                    }
                    return false;
                }
            });


            mPinForthDigitEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    System.out.println("actionId3" + keyCode);
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        mPinForthDigitEditText.setText("");
                        mPinThirdDigitEditText.requestFocus();
                    }
                    return false;
                }
            });


            mPinFifthDigitEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    System.out.println("actionId4" + keyCode);
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        mPinFifthDigitEditText.setText("");
                        mPinForthDigitEditText.requestFocus();
                    }
                    return false;
                }
            });
            mPinSixthDigitEditText.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    System.out.println("actionId5" + keyCode);
                    if (keyCode == KeyEvent.KEYCODE_DEL) {
                        mPinSixthDigitEditText.setText("");
                        mPinFifthDigitEditText.requestFocus();
                    }
                    return false;
                }
            });
            // Each watcher advances focus once its box holds any text, e.g. typing 4 in box one
            // moves to box two; the length check keeps the delete handlers' setText("") from
            // bouncing focus forward again, and box six has no watcher so focus stays there.
            mPinFirstDigitEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (mPinFirstDigitEditText.getText().length() > 0) {
                        mPinSecondDigitEditText.requestFocus();
                    }
                }
            });
            mPinSecondDigitEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (mPinSecondDigitEditText.getText().length() > 0) {
                        mPinThirdDigitEditText.requestFocus();
                    }
                }
            });
            mPinThirdDigitEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (mPinThirdDigitEditText.getText().length() > 0) {
                        mPinForthDigitEditText.requestFocus();
                    }
                }
            });
            mPinForthDigitEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (mPinForthDigitEditText.getText().length() > 0) {
                        mPinFifthDigitEditText.requestFocus();
                    }
                }
            });
            mPinFifthDigitEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    if (mPinFifthDigitEditText.getText().length() > 0) {
                        mPinSixthDigitEditText.requestFocus();
                    }
                }
            });



        return  view;



        }









    /**
     * The fragment itself is the click listener; onClick tells the two views apart by id.
     */
    private void Setup_Listeners() {

        _tv_didnt.setOnClickListener(this);
        _btnVerify.setOnClickListener(this);
    }



    private void Initialize_Components(View v) {

        _tv_didnt = v.findViewById(R.id.tv_didnt);
        // Html.fromHtml renders any markup in the string resource, so the prompt can carry styled
        // text.
        _tv_didnt.setText(Html.fromHtml(getString(R.string.didnt_code)));
        _btnVerify = v.findViewById(R.id.btnVerify);


        mPinFirstDigitEditText = v.findViewById(R.id.pin_first_edittext);
        mPinSecondDigitEditText = v.findViewById(R.id.pin_second_edittext);
        mPinThirdDigitEditText = v.findViewById(R.id.pin_third_edittext);
        mPinForthDigitEditText  = v.findViewById(R.id.pin_forth_edittext);
        mPinFifthDigitEditText = v.findViewById(R.id.pin_fifth_edittext);
        mPinSixthDigitEditText = v.findViewById(R.id.pin_sixth_edittext);


    }


    /**
     * Reached only from onClick after the typed code already matched otpnumber. Creating the
     * dialog inside try means a failure to show it is swallowed and registerdialog may stay unset,
     * which is why the dismiss in the callback is wrapped too.
     */
    public void submitVerification(){

        try {
            registerdialog =new ProgressDialog(getActivity());
            registerdialog.setMessage("Please wait");
            registerdialog.show();
        }catch (Exception e) {

        }

        // When message is not already six characters and otpCode is, message takes otpCode, e.g.
        // otpCode "123456" gives message "123456".
        if(message == null || message.length() != 6){
            if(otpCode != "" && otpCode.length() == 6 ){

                message = otpCode;

            }

        }

        // The callback can arrive after the fragment has been detached, so it checks getActivity
        // before touching the UI.
        Api.getInstance().update_mobile(userId, mobile_number, type, new Api.ApiCallback() {
            @Override
            public void done(Object data, ServerError error) {

                try {
                    registerdialog.dismiss();
                }catch (Exception e) {

                }
                // With no activity, Toast and the fragment manager cannot be used, so the result
                // is dropped.
                if (getActivity() == null) {
                    return;
                }

                if (data != null && error == null) {


                    try {
                        JSONObject jsonRootObject = new JSONObject(data.toString());
                        // getBoolean throws JSONException if "status" is missing or not a boolean;
                        // that path is caught below and shows no toast.
                        boolean status = jsonRootObject.getBoolean("status");



                        if(!status) {
                            Toast.makeText(getActivity(),"Wrong Verification Code",Toast.LENGTH_SHORT).show();
                        } else {
                            // commit writes synchronously, so the new number is stored before this
                            // screen is popped and the previous screen reads preferences.
                            prefs.edit().putString("mobile", mobile_number).commit();
                            Toast.makeText(getActivity(),"Mobile number updated",Toast.LENGTH_SHORT).show();
                            // Returns to the screen that opened this one, immediately rather than
                            // on the next frame.
                            getFragmentManager().popBackStackImmediate();
                        }


                    } catch (final JSONException e) {
                        e.printStackTrace();
                    }


                }else{
                    Toast.makeText(getActivity(),"There is some problem.Try again",Toast.LENGTH_SHORT).show();

                }

            }
        });

    }

    /**
     * The dialog is a final local so the callback can capture it; the response is not read, so
     * otpnumber keeps the value from the arguments.
     */
    public void resendsubmitVerification(){

        final ProgressDialog registerdialog =new ProgressDialog(getActivity());
        registerdialog.setMessage("Please wait");
        registerdialog.show();

        Api.getInstance().update_mobile_check(mobile_number, userId, new Api.ApiCallback() {
            @Override
            public void done(Object data, ServerError error) {

                registerdialog.dismiss();

            }
        });

    }

    /**
     * For verify, a wrong code is rejected locally with a toast and no network call; validButton
     * shows its own toast when fewer than six characters were entered.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.btnVerify:
                if (validButton()) {
                    if (otpCode.equals(otpnumber)) {
                        submitVerification();
                    } else {
                        Toast.makeText(getActivity(),"Wrong Verification Code",Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.tv_didnt:

                resendsubmitVerification();
                break;
            default:

                break;
        }
    }

    /**
     * Joins the boxes in order, skipping any empty box rather than leaving a gap, so only the
     * total length decides validity. For example, "1","2","","4","5","6" gives "12456", which has
     * length 5 and yields the toast and false. A box holding two characters could make up for an
     * empty one.
     */
    private boolean validButton(){
        otpCode = "";
        if(mPinFirstDigitEditText.getText().toString() != "" && mPinFirstDigitEditText.getText().length() != 0){
            otpCode = mPinFirstDigitEditText.getText().toString();

        }
        if(mPinSecondDigitEditText.getText().toString() != "" && mPinSecondDigitEditText.getText().length() != 0){

            otpCode = otpCode + mPinSecondDigitEditText.getText().toString();

        }
        if(mPinThirdDigitEditText.getText().toString() != "" && mPinThirdDigitEditText.getText().length() != 0){
            otpCode = otpCode + mPinThirdDigitEditText.getText().toString();


        }
        if(mPinForthDigitEditText.getText().toString()  != "" && mPinForthDigitEditText.getText().length() != 0){
            otpCode = otpCode + mPinForthDigitEditText.getText().toString();

        }
        if(mPinFifthDigitEditText.getText().toString() != "" && mPinFifthDigitEditText.getText().length() != 0){
            otpCode = otpCode + mPinFifthDigitEditText.getText().toString();
        }

        if(mPinSixthDigitEditText.getText().toString() != "" && mPinSixthDigitEditText.getText().length() != 0){
            otpCode = otpCode + mPinSixthDigitEditText.getText().toString();


        }

        // The check length == 6 alone decides the result; the non-zero test adds nothing beyond
        // it.
        if(otpCode.length() != 0 && otpCode.length() == 6)
        {

            return true;
        }else{
            Toast.makeText(getActivity(),"Please eneter verification code",Toast.LENGTH_LONG).show();
            return false;
        }

    }

    /**
     * Makes the box focusable in touch mode before requesting focus, since requestFocus has no
     * effect on a view that cannot take focus; a null box is ignored.
     */
    public static void setFocus(EditText editText) {
        if (editText == null)
            return;

        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
    }

    /**
     * Needs the fragment to be attached, because getActivity() is dereferenced for the input
     * method service; the box's window token names the window whose keyboard is hidden.
     */
    public void hideSoftKeyboard(EditText editText){
        if(editText == null)
            return;

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Also needs an attached activity; showSoftInput asks for the keyboard to target this box.
     */
    public void showSoftKeyboard(EditText editText){
        if(editText == null)
            return;

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

        imm.showSoftInput(editText, 0);
    }



    /**
     * setBackground exists only from API 16 (JELLY_BEAN), so older devices fall back to
     * setBackgroundDrawable; a null view or drawable does nothing.
     */
    public void setViewBackground(View view, Drawable background){
        if(view == null || background == null)
            return;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(background);
        } else {
            view.setBackgroundDrawable(background);
        }
    }


    @Override
    public void onFocusChange(View view, boolean hasfocus) {
        
    }
}
