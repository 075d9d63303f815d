/*
 * Builds a user registration form: it loads countries and their states from the server into two
 * linked spinners, checks the entries, and submits them. onCreateView finds the views, wires the
 * submit button and the type field, then calls getStates. The getStates callback fills the country
 * spinner and attaches a listener, so that choosing a country fills the state spinner and sets the
 * dialing-code label. The parsed reply is kept in the country field, and Validation and the submit
 * path read the spinners and text fields set up this way. On a "Success" reply the form is
 * replaced by VerificationScreen, which receives the phone number and the returned type.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import androidx.fragment.app.Fragment;

import com.evrelio.mobileapp.Pojo.Country;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;
import com.evrelio.mobileapp.Utils.StringUtils;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Setup_Listeners registers this fragment as the click listener for the submit button and the type
 * field; the country spinner's selection is handled by the anonymous listener attached in
 * getStates.
 */
public class RegisterScreen extends Fragment implements View.OnClickListener ,AdapterView.OnItemSelectedListener,AdapterView.OnItemClickListener{


    private EditText _etName,_etContactName,_etPhone,_etEmail,_etDistrict,_etPin,_etLocation,_etAddress,_etPassword,_etRepassword,_etLandline;
    private  Spinner _etCountry;
    private  Spinner _etState;
    private CheckBox _cbTerms,_cbPasswd;
    private TextView _btnSubmit,_text_country_code;
    String categories[] = {"Select Type","Retailer","Sub Dealer"};
    private SharedPreferences prefs;

    private String[] Countryitem;
    private TextView _tvType;
    /**
     * Country names with a "Select Country" placeholder at index 0, so country spinner position p
     * maps to country index p-1; null until a successful getStates reply.
     */
    private String[] countryItems;
    /**
     * Same layout for the selected country's states, with "Select Provision" or "Select State" at
     * index 0; Validation rejects either placeholder.
     */
    private String[] stateItems;
    /**
     * Parsed server reply; the country listener indexes into its list to find the states of the
     * chosen country.
     */
    private Country country;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_register_screen, null);

        // Default shared preferences
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Must run before Setup_Listeners, getStates and the checkbox wiring, because each of them
        // dereferences the view fields assigned here.
        Initialize_Components(view);
        Setup_Listeners();

        // The spinners stay empty until this request's reply arrives, so an early submit fails the
        // "Select Country" check.
        getStates();

        // Unchecked masks both password fields and checked shows them in plain text. Each branch
        // saves the text, swaps the transformation and input type, writes the text back and puts
        // the cursor at its end, so the caret stays after the last character once the field is
        // reconfigured.
        _cbPasswd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("checked..." + _cbPasswd.isChecked());
                if (!_cbPasswd.isChecked()) {
                    String pwdPassword = _etPassword.getText().toString();
                    _etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    _etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    _etPassword.setText(pwdPassword);
                    _etPassword.setSelection(pwdPassword.length());

                    String confPassword = _etRepassword.getText().toString();
                    _etRepassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    _etRepassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    _etRepassword.setText(confPassword);
                    _etRepassword.setSelection(confPassword.length());
                }
                else
                {
                    String pwdPassword = _etPassword.getText().toString();
                    _etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    _etPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    _etPassword.setText(pwdPassword);
                    _etPassword.setSelection(pwdPassword.length());

                    String passwdcfm = _etRepassword.getText().toString();
                    _etRepassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    _etRepassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    _etRepassword.setText(passwdcfm);
                    _etRepassword.setSelection(passwdcfm.length());

                }
            }
        });
        return view;
    }

    /**
     * Shows a progress dialog, requests the country list and dismisses the dialog in the callback
     * whatever the outcome. Only a non-null result with no error, an attached fragment and a true
     * status fills the spinners. Otherwise the country spinner stays empty and no message is
     * shown.
     */
    private void getStates() {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.show();

        Api.getInstance().getCountry(new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError error) {

                progressDialog.dismiss();
                if (result != null && error == null) {

                    // The fragment may be detached while the request is in flight, and the
                    // adapters below need the activity as their context.
                    if (getActivity() != null) {

                        country = GsonUtils.getInstance().fromJson(result.toString(), Country.class);
                        if (country.getStatus()) {
                            // One slot longer than the country list: for three countries the array
                            // is "Select Country" followed by the three names.
                            countryItems = new String[country.getCountry().size()+1];
                            countryItems[0] = "Select Country";

                            for(int i=0;i<country.getCountry().size();i++) {
                                countryItems[i+1] = country.getCountry().get(i).getCountry();
                                // Each pass builds a new adapter over the same array and attaches
                                // it, so after the last pass the spinner shows every name.
                                ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, countryItems);
                                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                _etCountry .setAdapter(dataAdapter);
                        // Set inside the loop, so each pass replaces the listener; the one from
                        // the last pass is what stays attached.
                        _etCountry.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 is the placeholder, so choosing it leaves the state
                                // spinner showing its previous list.
                                if(position > 0)
                                {
                                    // Drops the placeholder offset: spinner position 2 becomes
                                    // country index 1.
                                    position = position - 1;
                                    stateItems = new String[country.getCountry().get(position).getState().size()+1];

                                    // The selected name picks both the state placeholder text and
                                    // the code label; any name other than the two tested here gets
                                    // "Select State" and "+91".
                                    if(_etCountry.getSelectedItem().toString().equalsIgnoreCase("Sri Lanka")) {
                                        stateItems[0] = "Select Provision";
                                        _text_country_code.setText("+94");
                                    }
                                    else if(_etCountry.getSelectedItem().toString().equalsIgnoreCase("Malaysia")) {
                                        stateItems[0] = "Select State";
                                        _text_country_code.setText("+60");
                                    }else{
                                        stateItems[0] = "Select State";
                                        _text_country_code.setText("+91");
                                        }
                                    // If the chosen country has no states the loop body never
                                    // runs, no adapter is set, and the state spinner keeps the
                                    // list of the previously chosen country.
                                    for (int i = 0; i< country.getCountry().get(position).getState().size(); i++) {
                                        stateItems[i+1] = country.getCountry().get(position).getState().get(i);
                                        ArrayAdapter dataAdapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, stateItems);
                                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                        _etState .setAdapter(dataAdapter);
                                    }
                                }
                            }
                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                            }
                        }
                    }
                }
            }
        });
    }

    private void Setup_Listeners() {
        _btnSubmit.setOnClickListener(this);
        _tvType.setOnClickListener(this);
    }

    /**
     * Binds the view fields by id. The type field is a TextView that opens a chooser dialog
     * instead of taking typed input.
     */
    private void Initialize_Components(View view) {

        _etName             = view.findViewById(R.id.etName);
        _etContactName      = view.findViewById(R.id.etContactName);
        _etPhone            = view.findViewById(R.id.etPhone);
        _etLandline         = view.findViewById(R.id.etLandline);
        _etEmail            = view.findViewById(R.id.etEmail);
        _etCountry          = view.findViewById(R.id.etCountry);
        _etState            = view.findViewById(R.id.etState);
        _etDistrict         = view.findViewById(R.id.etDistrict);
        _etPin              = view.findViewById(R.id.etPin);
        _etLocation         = view.findViewById(R.id.etLocation);
        _etAddress          = view.findViewById(R.id.etAddress);
        _cbTerms            = view.findViewById(R.id.cbTerms);
        _btnSubmit          = view.findViewById(R.id.btnSubmit);
        _tvType             = view.findViewById(R.id.ettype);

        _etRepassword       = view.findViewById(R.id.etRepassword);
        _etPassword         = view.findViewById(R.id.etPassword);
        _cbPasswd            = view.findViewById(R.id.cbPasswd);
        _text_country_code  = view.findViewById(R.id.text_country_code);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // Nothing is sent unless every check in Validation passes; a failure has already
                // been flagged on the form.
                if (Validation()) {

                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Please wait");
                    progressDialog.show();


                    // Arguments in order: name, contact name, phone, landline, email, country,
                    // state, district, pin, location, address, type, password. The text is sent as
                    // entered, without trimming.
                    Api.getInstance().userRegistration(_etName.getText().toString(),_etContactName.getText().toString(),_etPhone.getText().toString(),_etLandline.getText().toString(),_etEmail.getText().toString() ,_etCountry.getSelectedItem().toString(),_etState.getSelectedItem().toString(),_etDistrict.getText().toString(),_etPin.getText().toString(),_etLocation.getText().toString(),_etAddress.getText().toString(),_tvType.getText().toString(),_etPassword.getText().toString(), new Api.ApiCallback() {
                        @Override
                        public void done(Object result, ServerError error) {
                            // The dialog is dismissed before the attachment check, so it closes
                            // even when the reply is dropped.
                            progressDialog.dismiss();
                            // A reply that comes after the user left the form is dropped.
                            if (getActivity() == null) {
                                return;
                            }
                            if (result != null && error == null) {
                                try
                                {
                                    // The reply is expected to hold a "status" array whose first
                                    // object carries "status", plus "type" on success or
                                    // "Message" on failure. A parse error is only logged and
                                    // the user sees nothing.
                                    JSONObject jsonobject = new JSONObject(result.toString()).getJSONArray("status").getJSONObject(0);
                                    if(jsonobject.getString("status").equalsIgnoreCase("Success")){
                                        // VerificationScreen gets the typed phone number under
                                        // "mobile" and the server's "type" under "type". It
                                        // replaces the contents of fl_container and is added to
                                        // the back stack, so Back returns to this form.
                                        VerificationScreen verificationScreen = new VerificationScreen();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("mobile", _etPhone.getText().toString());
                                        bundle.putString("type", jsonobject.getString("type"));
                                        verificationScreen.setArguments(bundle);

                                        getFragmentManager().beginTransaction().replace(R.id.fl_container, verificationScreen).addToBackStack("").commit();
                                    }else{
                                        Toast.makeText(getActivity(),jsonobject.getString("Message"),Toast.LENGTH_LONG).show();
                                    }
                                }catch (JSONException e){
                                    e.printStackTrace();
                                }
                            } else {
                                // Reached when the result is null or an error was reported; the
                                // server's response message is shown as a long toast.
                                Toast.makeText(getActivity(),error.getResponseMessage(),Toast.LENGTH_LONG).show();
                            }
                        }
                    });

                }
                break;

            case R.id.ettype:

                        // Opens the Retailer / Sub Dealer chooser, which writes its choice into
                        // _tvType.
                        customSpinner();

                break;
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Only logs the position; the country spinner's handling is the listener set in getStates.
        System.out.println("selected position..........."+position);
    }


    /**
     * Runs the checks in a fixed order and stops at the first failure, marking that field with
     * setError or showing a toast. It returns true only when every check passes. Landline, pin,
     * location and address are never checked, and email is optional.
     */
    public boolean Validation() {
        boolean status = false;


        if (_etName.getText().toString().trim().length() == 0) {
            _etName.setError("Enter Name");
        }
         else if (_etContactName.getText().toString().trim().length() == 0) {
            _etContactName.setError("Enter Contact Name");

        }else if (_etEmail.getText().length() != 0 && !StringUtils.isValidEmail(_etEmail.getText().toString())) {
            _etEmail.setError("example@example.com");

        }else if (_etCountry.getSelectedItem() == null || _etCountry.getSelectedItem().toString().equalsIgnoreCase("Select Country")) {
            Toast.makeText(getActivity(),"Select Country",Toast.LENGTH_SHORT).show();

        }  else if (_etState.getSelectedItem().toString().equalsIgnoreCase("Select Provision") || _etState.getSelectedItem().toString().equalsIgnoreCase("Select State")) {
            if(_etState.getSelectedItem().toString().equalsIgnoreCase("Select State")) {
                Toast.makeText(getActivity(), "Select State", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Select Provision", Toast.LENGTH_SHORT).show();
            }
        } else if (Arrays.asList(countryItems).contains(_etState.getSelectedItem().toString())) {
            // A country name in the state spinner fails validation silently
        }else if (_etDistrict.getText().length() == 0) {
            _etDistrict.setError("Enter District");
        }
        else if (_etCountry.getSelectedItem().toString().equalsIgnoreCase("Sri Lanka") && (_etPhone.getText().toString().trim().length() != 9)) {
            _etPhone.setError("Enter 9 digit Phone number");
        }
        else if (_etCountry.getSelectedItem().toString().equalsIgnoreCase("India") && (_etPhone.getText().toString().trim().length() != 10)) {
            _etPhone.setError("Enter 10 digit Phone number");
        }
        else if (_etCountry.getSelectedItem().toString().equalsIgnoreCase("Malaysia") && (_etPhone.getText().toString().trim().length() != 9)) {
            _etPhone.setError("Enter 9 digit Phone number");
        }
        else if (_etPassword.getText().length() == 0) {
            _etPassword.setError("Password");
        }
        else if (_etRepassword.getText().length() == 0) {
            _etRepassword.setError("Confirm Password");
        }
        else if (!_etRepassword.getText().toString().equals(_etPassword.getText().toString())) {
            _etRepassword.setError( "Password Mismatch");
        }

        else if (_tvType.getText().toString().length()==0) {
            _tvType.setError("Select Type");
        }else if(!_cbTerms.isChecked()){

            // The terms checkbox is checked last, so its toast appears only once all other fields
            // pass.
            Toast.makeText(getActivity(),"Select Terms and conditions",Toast.LENGTH_SHORT).show();

        }
        else {
            status = true;
        }

        return status;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        if(Arrays.asList(countryItems).contains(_etState.getSelectedItem().toString())) {

        }
    }

    /**
     * Inflates spinner_type into an AlertDialog. The Retailer and Sub Dealer cards each write
     * their fixed text to _tvType and close the dialog. Dismissing the dialog without a choice
     * leaves the previous value in place.
     */
    public void customSpinner(){
        View alerLayout = LayoutInflater.from(getActivity()).inflate(R.layout.spinner_type,null);

        final AlertDialog typeDialog = new AlertDialog.Builder(getActivity()).create();
        typeDialog.setView(alerLayout);
        alerLayout.findViewById(R.id.cvRetailer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tvType.setText("Retailer");
                typeDialog.dismiss();
            }
        });

        alerLayout.findViewById(R.id.cvSubdealer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _tvType.setText("Sub Dealer");
                typeDialog.dismiss();
            }
        });

        // Hiding the dealer card leaves only Retailer and Sub Dealer as choices.
        alerLayout.findViewById(R.id.cvdealer).setVisibility(View.GONE);

        typeDialog.show();

    }

}
