/*
 * Looks up a subdealer or retailer as the target of a coupon transfer, either from a typed code or
 * from a scanned QR code. All three paths send the code, user type and state to
 * get_subdealers_retailers, parse the reply into retsubMain, and on success show a SearchDialog
 * listing the matches. Picking an entry opens TrasferCoupon with that entry, replacing the main
 * container and adding to the back stack. retsubMainObj holds the most recent search result, and
 * the dialog listener indexes into it, so a search must finish before a pick can be handled.
 * onResume clears the input, so coming back from a transfer shows an empty field.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.evrelio.mobileapp.Adapter.AutocompleteAdapter;
import com.evrelio.mobileapp.Adapter.AutocompleteEdittext;
import com.evrelio.mobileapp.Dialog.SearchDialog;
import com.evrelio.mobileapp.Pojo.retsubMain;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.AppPermission;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferCoupon_Scan extends Fragment {

    private EditText atName;
    private TextView btnSearch,_btnScan;
    private AutocompleteAdapter adapter;
    private RecyclerView rvNames;
    private ImageView _ivSearch;
    private SearchDialog searchDialog;
    private SearchDialog.searchSubmitListener mListener;
    private retsubMain retsubMainObj;
    /**
     * -1 means nothing has been picked; the listener ignores that value.
     */
    private int selectedposition = -1;
    private AutocompleteEdittext editTextadapter;
    private AutocompleteEdittext.selectedNamesListener transferName;
    private IntentIntegrator qrScan;
    private TextView _tvtransfer;
    private SharedPreferences prefs;
    private String userId;
    private String type,state;
    private AutoCompleteTextView etCode;

    @Override
    public void onResume() {
        super.onResume();
        atName.setText("");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_transfer, null);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("userid", null);
        type = prefs.getString("usertype", null);
        state = prefs.getString("state", null);

        // The code input is bound from the etCode view id.
        atName = view.findViewById(R.id.etCode);
        rvNames = view.findViewById(R.id.rvNames);
        rvNames.setLayoutManager(new LinearLayoutManager(getActivity()));
        btnSearch = view.findViewById(R.id.btnSearch);
        _ivSearch = view.findViewById(R.id.ivSearch);
        _tvtransfer = view.findViewById(R.id.tvtransfer);
        // The string resource holds HTML markup, which is rendered as styled text.
        _tvtransfer.setText(Html.fromHtml(getString(R.string.transfer)));

        // selectedOption indexes the schemes of the latest retsubMainObj. For example, picking the
        // third row passes 2, which opens TrasferCoupon with getSchemes().get(2).
        mListener = new SearchDialog.searchSubmitListener() {
            @Override
            public void searchSubmit(int selectedOption) {
                selectedposition = selectedOption;
                if (selectedposition != -1) {
                    TrasferCoupon trasferCoupon = new TrasferCoupon();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("searchValues",retsubMainObj.getSchemes().get(selectedOption));
                    trasferCoupon.setArguments(bundle);
                    // Added to the back stack, so back returns here, where onResume clears the
                    // field.
                    getFragmentManager().beginTransaction().replace(R.id.fl_main_container, trasferCoupon).addToBackStack("").commit();

                }
            }
        };

        // The search icon and the search button send the same request; only this path wraps the
        // dialog display in a try that swallows any exception.
        _ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an empty field is rejected; a code made of spaces is still sent.
                if (atName.getText().toString().length() != 0){

                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Please wait");
                    progressDialog.show();
                    // The typed text is the search key, narrowed by the stored user type and
                    // state.
                    Api.getInstance().get_subdealers_retailers(atName.getText().toString(),type,state, new Api.ApiCallback() {
                        @Override
                        public void done(Object data, ServerError error) {
                            progressDialog.dismiss();
                            if (data != null && error == null) {
                                retsubMainObj = GsonUtils.getInstance().fromJson(data.toString(), retsubMain.class);
                                // A status of false shows nothing on this path, while the scan
                                // path toasts the server message.
                                if(retsubMainObj.getStatus()){
                                    try {
                                        Bundle bundle = new Bundle();
                                        bundle.putSerializable("carrerObj", retsubMainObj);
                                        searchDialog = new SearchDialog();
                                        searchDialog.setsearchSubmitListener(mListener);
                                        searchDialog.setArguments(bundle);
                                        // The dialog receives the whole result under "carrerObj"
                                        // and reports the picked index back through mListener.
                                        searchDialog.show(getFragmentManager(), "carrer");
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        }
                    });

                }else {
                    atName.setError("Enter code");
                }
            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Same empty-field check as the icon; an empty field gets an inline error instead
                // of a request.
                if (atName.getText().toString().length() != 0){

                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Please wait");
                    progressDialog.show();
                    Api.getInstance().get_subdealers_retailers(atName.getText().toString(), type,state,new Api.ApiCallback() {
                        @Override
                        public void done(Object data, ServerError error) {
                            progressDialog.dismiss();
                            if (data != null && error == null) {
                                retsubMainObj = GsonUtils.getInstance().fromJson(data.toString(), retsubMain.class);
                                // Unlike the icon path, the dialog display here is not wrapped in
                                // a try.
                                if(retsubMainObj.getStatus()){
                                    Bundle bundle = new Bundle();
                                    bundle.putSerializable("carrerObj", retsubMainObj);
                                    searchDialog = new SearchDialog();
                                    searchDialog.setsearchSubmitListener(mListener);
                                    searchDialog.setArguments(bundle);
                                    searchDialog.show(getFragmentManager(), "carrer");
                                }
                            }
                        }
                    });

                }else {
                    atName.setError("Enter code");
                }
            }
        });

        _btnScan = view.findViewById(R.id.btnScan);
        _btnScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The scan starts only when the camera permission check returns true; otherwise
                // the tap has no further effect here.
                if (AppPermission.checkPermission(getActivity(), "camera")) {
                    // forSupportFragment makes the scanner's result come back to this fragment's
                    // onActivityResult, not only to the activity's.
                    IntentIntegrator.forSupportFragment(TransferCoupon_Scan.this).initiateScan();
                }
            }
        });

        return view;
    }

    /**
     * Hands scanner results to getScanValues; any other request code gives a null parse result and
     * goes to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        System.out.println("requestCode...."+requestCode);
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (result != null) {
            // A cancelled scan returns a result with null contents and is ignored without a
            // message.
            if (result.getContents() != null) {
                System.out.println("result contents"+result.getContents());
                getScanValues(result.getContents());
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Uses the scanned text as the lookup code; this is the only path that reports failures to the
     * user.
     */
    private void getScanValues(String contents) {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        Api.getInstance().get_subdealers_retailers(contents,type,state, new Api.ApiCallback() {
            @Override
            public void done(Object data, ServerError error) {
                progressDialog.dismiss();
                if (data != null && error == null) {
                    retsubMainObj = GsonUtils.getInstance().fromJson(data.toString(), retsubMain.class);
                    if (retsubMainObj.getStatus()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("carrerObj", retsubMainObj);
                        searchDialog = new SearchDialog();
                        searchDialog.setsearchSubmitListener(mListener);
                        searchDialog.setArguments(bundle);
                        searchDialog.show(getFragmentManager(), "carrer");
                    } else {
                        try {
                            JSONObject jsonObject = new JSONObject(data.toString());
                            Toast.makeText(getActivity(), jsonObject.getString("Message"), Toast.LENGTH_LONG).show();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    // Reached when the body is null or an error came back, and toasts the server
                    // error's response message.
                    Toast.makeText(getActivity(), error.getResponseMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
