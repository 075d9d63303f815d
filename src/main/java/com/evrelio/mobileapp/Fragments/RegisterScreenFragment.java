/*
 * Runs a registration form that fills cascading country, state and district spinners from the
 * server, checks the input and submits it. getStates fetches the country list once. The listener
 * it installs on the country spinner builds the state list from the stored Country object, and the
 * state spinner's listener then fetches that state's districts. On submit, Validation runs its
 * checks in a fixed order and stops at the first failure. Only when every check passes are the
 * field texts sent to userRegistration, and a success reply opens VerificationScreen with the
 * phone number and the returned type. A separate media picker path stores the chosen image's file
 * path in imagepath.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.Activity;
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
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;
import com.evrelio.mobileapp.Pojo.Country;
import com.evrelio.mobileapp.Pojo.Districtmain;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;
import com.evrelio.mobileapp.Utils.StringUtils;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * The fragment is itself the click listener for the submit button, the type field and the image
 * field, and onClick tells them apart by view id.
 */
public class RegisterScreenFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, AdapterView.OnItemClickListener {
    private EditText _etName;
    private EditText _etContactName;
    private EditText _etPhone;
    private EditText _etLandline;
    private EditText _etEmail;
    /**
     * Has no adapter until a country with a non-empty state list is picked.
     */
    private Spinner _etState;
    private EditText _etPin;
    private EditText _etLocation;
    private EditText _etAddress;
    private CheckBox _cbTerms;
    private TextView _btnSubmit;
    private SharedPreferences prefs;
    private CheckBox _cbPasswd;
    private EditText _etRepassword;
    private EditText _etPassword;
    private TextView _tvType;
    /**
     * Index 0 holds the "Select Country" placeholder and index i+1 holds the i-th server country,
     * so spinner position p maps to list index p-1. It stays null until the country reply arrives.
     */
    private String[] countryItems;
    private Spinner _etDistrict;
    /**
     * Replaced by each district reply, so it always reflects the most recently selected state.
     */
    private Districtmain districtObj;
    /**
     * Kept after parsing so the country spinner listener can look up the states of the chosen
     * entry by position.
     */
    private Country country;
    private TextView _text_country_code;
    private Spinner _etCountry;
    /**
     * Same layout as countryItems: "Select District" at index 0, then one entry per district from
     * the server.
     */
    private String[] districtitem;
    /**
     * Index 0 is "Select Provision" for Sri Lanka and "Select State" otherwise, and Validation
     * rejects either label as an unmade choice.
     */
    private String[] stateitem;
    private String[] Countryitem;
    private EditText etImage;

    /**
     * Passed to the picker and matched in onActivityResult to recognise the picker's reply.
     */
    private static final int REQUEST_MEDIA = 100;
    /**
     * File path of the last picked image, taken from the cropped copy when one exists. addImages
     * sets it.
     */
    private String imagepath;
    private TextInputLayout tiImge;
    private TextInputLayout simpleTextInputLayout;
    String[] categories = {"Select Type", "Retailer", "Sub Dealer"};

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_screen_new, null);
        prefs = (PreferenceManager.getDefaultSharedPreferences(getActivity()));
        // Must run before Setup_Listeners, getStates and the listeners below, because they all
        // dereference the views it looks up.
        Initialize_Components(view);
        Setup_Listeners();


        // Despite its name, this loads the country list. The state spinner only gets items later,
        // through the country listener it installs.
        getStates();

        // Checked shows both password fields as plain text, unchecked masks them. Both fields are
        // switched together so they always match.
        _cbPasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("checked..." + _cbPasswd.isChecked());
                if (!_cbPasswd.isChecked()) {
                    String pass = _etPassword.getText().toString();
                    _etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    _etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type and re-setting the text moves the cursor, so
                    // setSelection puts it back at the end. For example, "abc" leaves the cursor
                    // at 3.
                    _etPassword.setText(pass);
                    _etPassword.setSelection(pass.length());


                    String repass = _etRepassword.getText().toString();
                    _etRepassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    _etRepassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    _etRepassword.setText(repass);
                    _etRepassword.setSelection(repass.length());

                } else {

                    String pass = _etPassword.getText().toString();
                    _etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    _etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    _etPassword.setText(pass);
                    _etPassword.setSelection(pass.length());

                    String repass = _etRepassword.getText().toString();
                    _etRepassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    _etRepassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    _etRepassword.setText(repass);
                    _etRepassword.setSelection(repass.length());
                }
            }
        });



        // Fires for every selection, including position 0, in which case the placeholder label
        // itself is sent as the state name.
        _etState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                Api.getInstance().view_district((_etState.getSelectedItem()).toString(), new Api.ApiCallback() {
                    @Override
                    public void done(Object result, ServerError error) {
                        // A failed call, or a reply that arrives after the fragment is detached,
                        // is dropped because building the adapter needs the Activity.
                        if (result == null || error != null || getActivity() == null) {
                            return;
                        }

                        districtObj = GsonUtils.getInstance().fromJson(result.toString(), Districtmain.class);
                        if (districtObj.getStatus()) {
                            // One slot more than the data for the placeholder, so 4 districts give
                            // 5 entries.
                            districtitem = new String[districtObj.getData().size() + 1];
                            districtitem[0] = "Select District";
                            for (int i = 0; i < districtObj.getData().size(); i++) {
                                districtitem[i + 1] = districtObj.getData().get(i).getDistrict();

                                // Each pass wraps the whole array, so after the last pass the
                                // spinner shows every district. An empty district list skips the
                                // loop, and the spinner keeps its previous items.
                                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, districtitem);
                                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                _etDistrict.setAdapter(adapter);
                            }
                        }
                    }
                });
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });


        return view;
    }

    private void getStates() {
        // Dismissed first thing in the callback, so it closes on success and failure alike.
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        Api.getInstance().getCountry(new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError error) {
                progressDialog.dismiss();
                // getActivity() is checked because the adapters below need a Context once the
                // reply arrives.
                if (result != null && error == null && getActivity() != null) {

                    country = GsonUtils.getInstance().fromJson(result.toString(), Country.class);
                    if (country.getStatus()) {

                        // For example, 3 countries give a 4-entry array with the placeholder at
                        // index 0.
                        countryItems = new String[country.getCountry().size() + 1];
                        countryItems[0] = "Select Country";
                        for (int i = 0; i < country.getCountry().size(); i++) {
                            countryItems[i + 1] = country.getCountry().get(i).getCountry();

                            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, countryItems);
                            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                            _etCountry.setAdapter(adapter);


                            // The country listener is only installed here, so the country spinner
                            // does nothing until the list has loaded.
                            _etCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                @Override
                                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                                    // Position 0 is the placeholder and is ignored, leaving the
                                    // state spinner with whatever list it already had.
                                    if (position > 0) {
                                        // Position p maps to country p-1. For example, picking the
                                        // second country (position 2) reads getCountry().get(1).
                                        stateitem = new String[country.getCountry().get(position - 1).getState().size() + 1];

                                        if (_etCountry.getSelectedItem().toString().equalsIgnoreCase("Sri Lanka")) {
                                            stateitem[0] = "Select Provision";
                                        } else if (_etCountry.getSelectedItem().toString().equalsIgnoreCase("Malaysia")) {
                                            stateitem[0] = "Select State";
                                        } else {
                                            stateitem[0] = "Select State";
                                        }
                                        for (int i = 0; i < country.getCountry().get(position - 1).getState().size(); i++) {
                                            stateitem[i + 1] = country.getCountry().get(position - 1).getState().get(i);

                                            // Setting a new adapter on the state spinner triggers
                                            // its selection listener, which fetches districts for
                                            // the new list's selected item.
                                            ArrayAdapter<String> adapterstate = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, stateitem);
                                            adapterstate.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                            _etState.setAdapter(adapterstate);
                                        }
                                    }
                                }

                                @Override
                                public void onNothingSelected(AdapterView<?> arg0) {

                                }
                            });


                        }


                    }
                }
            }
        });

    }

    /**
     * The password checkbox, state spinner and country spinner get their listeners elsewhere, so
     * only these three route to this fragment's onClick.
     */
    private void Setup_Listeners() {
        _btnSubmit.setOnClickListener(this);
        _tvType.setOnClickListener(this);
        etImage.setOnClickListener(this);
    }

    /**
     * Every text field, the checkboxes and the submit button get the same font. The spinners,
     * image field and input layouts are only looked up.
     */
    private void Initialize_Components(View view) {
        tiImge = view.findViewById(R.id.tiImge);
        etImage = view.findViewById(R.id.etImage);

        _etName = view.findViewById(R.id.etName);
        _etName.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));
        _etContactName = view.findViewById(R.id.etContactName);
        _etContactName.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));
        _etPhone = view.findViewById(R.id.etPhone);
        _etPhone.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));
        _etLandline = view.findViewById(R.id.etLandline);
        _etLandline.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));
        _etEmail = view.findViewById(R.id.etEmail);
        _etEmail.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));
        _etCountry = view.findViewById(R.id.etCountry);
        _etState = view.findViewById(R.id.etState);
        _etDistrict = view.findViewById(R.id.etDistrict);
        _etPin = view.findViewById(R.id.etPin);
        _etPin.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));
        _etLocation = view.findViewById(R.id.etLocation);
        _etLocation.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));
        _etAddress = view.findViewById(R.id.etAddress);
        _etAddress.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));
        _cbTerms = view.findViewById(R.id.cbTerms);
        _cbTerms.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));
        _btnSubmit = view.findViewById(R.id.btnSubmit);
        _btnSubmit.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));
        _tvType = view.findViewById(R.id.ettype);
        _tvType.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));
        _etRepassword = view.findViewById(R.id.etRepassword);
        _etRepassword.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));
        _etPassword = view.findViewById(R.id.etPassword);
        _etPassword.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));


        _cbPasswd = view.findViewById(R.id.cbPasswd);
        _cbPasswd.setTypeface(ResourcesCompat.getFont(getActivity(), R.font.montserrat_regular));


        simpleTextInputLayout = view.findViewById(R.id.simpleTextInputLayout);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Nothing is sent unless every Validation check passes. Failures show their own
                // field error or toast.
                if (Validation()) {
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Please wait");
                    progressDialog.show();
                    // Spinner choices are sent as their displayed text. Passwords are sent exactly
                    // as typed, and the other fields are not trimmed here either.
                    Api.getInstance().userRegistration(_etName.getText().toString(), _etContactName.getText().toString(), _etPhone.getText().toString(), _etLandline.getText().toString(), _etEmail.getText().toString(), _etCountry.getSelectedItem().toString(), _etState.getSelectedItem().toString(), _etDistrict.getSelectedItem().toString(), _etPin.getText().toString(), _etLocation.getText().toString(), _etAddress.getText().toString(), _tvType.getText().toString(), _etPassword.getText().toString(), new Api.ApiCallback() {
                        @Override
                        public void done(Object result, ServerError error) {
                            progressDialog.dismiss();
                            // A reply that comes after the user left the form is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            if (result != null && error == null) {
                                try {
                                    // Expects {"status":[{...}]} and reads only the first element.
                                    // Its "status", "type" and "Message" keys drive the
                                    // outcome.
                                    JSONArray status_ArrayObj = new JSONObject(result.toString()).getJSONArray("status");
                                    final JSONObject obj_userdetails = status_ArrayObj.getJSONObject(0);

                                    // The comparison ignores case, so "success" and "SUCCESS" also
                                    // count. Any other value is treated as a refusal.
                                    if (obj_userdetails.getString("status").equalsIgnoreCase("Success")) {
                                        VerificationScreen verify_screen=new VerificationScreen();
                                        Bundle bundle=new Bundle();
                                        bundle.putString("mobile",_etPhone.getText().toString());
                                        // The type forwarded comes from the server reply, not from
                                        // the type field on this form.
                                        bundle.putString("type",obj_userdetails.getString("type"));
                                        verify_screen.setArguments(bundle);
                                        // Adding to the back stack lets Back return to the
                                        // filled-in form.
                                        getFragmentManager().beginTransaction().replace(R.id.fl_container,verify_screen).addToBackStack("").commit();

                                    } else {
                                        // The server's "Message" text is shown as is, and the user
                                        // stays on the form.
                                        Toast.makeText(getActivity(), obj_userdetails.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException exception) {
                                    exception.printStackTrace();
                                }
                            } else {
                                // Shows the server error's message when the call failed.
                                Toast.makeText(getActivity(), error.getResponseMessage(), Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                }




                break;
            // The type field opens a dialog instead of a keyboard. The dialog sets the field's
            // text.
            case R.id.ettype:
                customSpinner();

                break;
            case R.id.etImage:
                selectImage();

                break;
        }
    }

    private void selectImage() {


        // Cropping is on, the aspect ratio is free and multi-select is allowed.
        MediaPickerActivity.open(this, REQUEST_MEDIA, new MediaOptions.Builder().setIsCropped(true).setFixAspectRatio(false).canSelectMultiPhoto(true).build());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Replies with other request codes, or a cancelled pick, leave imagepath unchanged.
        if (requestCode == REQUEST_MEDIA && resultCode == Activity.RESULT_OK) {
            // Only the first selected item is used, even when several were picked.
            addImages(MediaPickerActivity.getMediaItemSelected(data).get(0));
        }
    }

    private void addImages(MediaItem mediaItem) {

        // With no cropped URI the original file's path is used. Otherwise the cropped copy's path
        // is used.
        if (mediaItem.getUriCropped() == null) {
            imagepath = mediaItem.getPathOrigin(getActivity());
        } else {
            imagepath = mediaItem.getPathCropped(getActivity());
        }


    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only logs the position, with no effect on the form.
        System.out.println("selected position..........." + position);

    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }


    /**
     * Returns true only when no earlier branch matched and the terms box is checked. Every other
     * outcome reports one problem and returns false.
     */
    public boolean Validation() {
        boolean valid = false;
        if ((_etName.getText().toString()).trim().length() == 0) {
            _etName.setError("Enter Name");
        } else if ((_etContactName.getText().toString()).trim().length() == 0) {
            _etContactName.setError("Enter Contact Name");
        } else if ((_etEmail.getText().length()) != 0 && !StringUtils.isValidEmail(_etEmail.getText().toString())) {
            _etEmail.setError("example@example.com");
        } else if (_etCountry.getSelectedItem() == null || _etCountry.getSelectedItem().toString().equalsIgnoreCase("Select Country")) {
            Toast.makeText(getActivity(), "Select Country", Toast.LENGTH_SHORT).show();
        } else if (_etState.getSelectedItem().toString().equalsIgnoreCase("Select Provision") || (_etState.getSelectedItem().toString().equalsIgnoreCase("Select State"))) {
            if (_etState.getSelectedItem().toString().equalsIgnoreCase("Select State")) {
                Toast.makeText(getActivity(), "Select State", Toast.LENGTH_SHORT).show();
            } else
                Toast.makeText(getActivity(), "Select Provision", Toast.LENGTH_SHORT).show();
        } else if (Arrays.asList(countryItems).contains(_etState.getSelectedItem().toString())) {
            // selected state matches a country entry: rejected without a message
        } else if (_etDistrict.getSelectedItem() == null || _etDistrict.getSelectedItem().toString().equalsIgnoreCase("Select District")) {
            Toast.makeText(getActivity(), "Select District", Toast.LENGTH_SHORT).show();
        } else if (_etCountry.getSelectedItem().toString().equalsIgnoreCase("Sri Lanka") && (_etPhone.getText().toString()).trim().length() != 9) {
            _etPhone.setError("Enter 9 digit Phone number");
        } else if (_etCountry.getSelectedItem().toString().equalsIgnoreCase("India") && (_etPhone.getText().toString()).trim().length() != 10) {
            _etPhone.setError("Enter 10 digit Phone number");
        } else if (_etCountry.getSelectedItem().toString().equalsIgnoreCase("Malaysia") && (_etPhone.getText().toString()).trim().length() != 9) {
            _etPhone.setError("Enter 9 digit Phone number");
        } else if (_etPassword.getText().length() == 0) {
            _etPassword.setError("Password");
        } else if (_etRepassword.getText().length() == 0) {
            _etRepassword.setError("Confirm Password");
        } else if (!(_etRepassword.getText().toString().equals(_etPassword.getText().toString()))) {
            _etRepassword.setError("Password Mismatch");
        } else if (_tvType.getText().toString().length() == 0) {
            _tvType.setError("Select Type");
        } else if (_cbTerms.isChecked()) {
            valid = true;

        } else {
            Toast.makeText(getActivity(), "Select Terms and conditions", Toast.LENGTH_SHORT).show();
        }
        return valid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (Arrays.asList(countryItems).contains(_etState.getSelectedItem().toString())) {
        }
    }


    /**
     * Opens a dialog where the user chooses the account type. The choice is written into the type
     * field and also shows or hides the image input.
     */
    public void customSpinner() {
        // /a layout Inflater object is used to inflate
        // /custom alert dialog voew with the xml file

        final View customView = LayoutInflater
                .from(getActivity())
                .inflate(R.layout.spinner_type, null);

        // a Builder is used to build the alert dialog
        AlertDialog.Builder builder = new AlertDialog
                .Builder(getActivity());


        // create a alert dialog object
        final AlertDialog dialog = builder.create();

        // The three option views come from the spinner_type layout inflated above.
        View  cvRetailer = customView.findViewById(R.id.cvRetailer);
        View  cvSubdealer = customView.findViewById(R.id.cvSubdealer);
        View  cvdealer = customView.findViewById(R.id.cvdealer);
        // set the custom layout
        dialog.setView(customView);

        cvRetailer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              _tvType.setText("Retailer");
              // Only the Retailer choice shows the image input. Sub Dealer hides it again.
              tiImge.setVisibility(View.VISIBLE);

                dialog.dismiss();
            }
        });

        cvSubdealer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tvType.setText("Sub Dealer");
                tiImge.setVisibility(View.GONE);
                dialog.dismiss();
            }
        });

        // The dealer option is hidden, so only Retailer and Sub Dealer can be chosen.
        cvdealer.setVisibility(View.GONE);

        // finally, show the alert dialog
        dialog.show();
    }
}
