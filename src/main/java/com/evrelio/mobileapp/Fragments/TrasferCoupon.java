/*
 * Lets the user transfer e-coupons to the party whose name arrives in the fragment arguments. On
 * creation it reads the user's ids from default shared preferences and loads schemes into a
 * spinner. Picking a scheme fetches brands and opens a brand dialog, and the chosen brand then
 * fetches its per-coupon point value and the user's coupon balance. A second brand list, opened by
 * tapping its own field, fills the brand name sent with the transfer. Tapping transfer disables
 * the button, validates the form and the balance, and posts the transfer; all server calls share
 * one progress dialog.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.evrelio.mobileapp.Adapter.CustomBrandSpinnerAdapter;
import com.evrelio.mobileapp.Adapter.CustomSpinnerAdapter;
import com.evrelio.mobileapp.Dialog.brandDialog;
import com.evrelio.mobileapp.Dialog.brandnewDialog;
import com.evrelio.mobileapp.Pojo.Brandmain;
import com.evrelio.mobileapp.Pojo.SchemeMain;
import com.evrelio.mobileapp.Pojo.retsubSub;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrasferCoupon extends Fragment{
    private EditText etInvoice, etQuantity;
    /**
     * Empty until the scheme spinner reports a selection; the brand fields and validation both
     * refuse to proceed while it is empty.
     */
    private String selectedSchemeID = "";
    private Spinner schemeSpinner;
    private TextView tvDate, btnTransfer;
    private EditText atName;
    private SchemeMain schemeObj;
    private retsubSub searchValues;
    private ProgressDialog progressDialog;
    private CustomSpinnerAdapter customAdapter;
    /**
     * Holds the last date picked, so reopening the picker starts from it and updateLabel formats
     * it.
     */
    Calendar myCalendar = Calendar.getInstance();
    private SharedPreferences prefs;
    private String state,userId,usercode,country,usertype,type;
    private CustomBrandSpinnerAdapter CustomBrandAdapter;
    private TextView brandSpinner;
    /**
     * Holds the list last shown by brandDialog, so the index the dialog submits can be mapped back
     * to a brand; brandnewObj does the same for the second dialog.
     */
    private Brandmain brandObj;
    private Brandmain brandnewObj;
    /**
     * Coupon balance for selectedBrand as text, filled by getHome; while it is null or empty,
     * checkcoupnquantity refetches it and blocks the transfer.
     */
    private String balance;
    /**
     * Point value of one coupon for selectedBrand, parsed from getCouponValue; it stays 0 until
     * that call returns, and the balance check multiplies the balance by it.
     */
    public int coupon_count=0;
    private brandDialog brandDialogObj;
    private brandnewDialog brandnewDialogObj;
    /**
     * Created once in onCreateView and attached to each freshly built dialog in getBrand and
     * getBrandnew.
     */
    private brandnewDialog.brandSubmitListener brandnewSubmitListenerObj;
    private brandDialog.brandSubmitListener brandSubmitListenerObj;
    /**
     * selectedBrand comes from the first brand dialog and drives the point and balance lookups;
     * selectednameBrand comes from the second dialog; both are sent with the transfer.
     */
    private String selectedBrand="",selectednameBrand;
    private TextView brandnameSpinner,_tvtransfer;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_transfercoupon, null);
        // The user id, type, state and code saved in default preferences under these keys feed the
        // API calls below; a missing key is read as null.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("userid", null);
        usertype = prefs.getString("usertype", null);
        state = prefs.getString("state",null);
        usercode = prefs.getString("code",null);
        country = prefs.getString("country",null);

        brandSpinner = view.findViewById(R.id.brandSpinner);
        brandnameSpinner   = view.findViewById(R.id.brandnameSpinner);
        schemeSpinner = view.findViewById(R.id.schemeSpinner);
        atName = view.findViewById(R.id.atName);
        btnTransfer = view.findViewById(R.id.btnTransfer);
        etInvoice = view.findViewById(R.id.etInvoice);
        tvDate = view.findViewById(R.id.tvDate);
        etQuantity = view.findViewById(R.id.etQuantity);
        _tvtransfer = view.findViewById(R.id.tvtransfer);
        // The transfer string resource is rendered as HTML so its markup shows as formatting.
        _tvtransfer.setText(Html.fromHtml(getString(R.string.transfer)));
        // Schemes are requested as soon as the view is built; the spinner stays empty until the
        // callback sets its adapter.
        getSchemes(state,usertype);
        if(getArguments()!=null)
        {
            // Transfer reads getCode() and getType() from this object, so it stays null when no
            // arguments are given.
            searchValues  = (retsubSub)getArguments().getSerializable("searchValues");
            atName.setText(searchValues.getName());

        }
        // DatePicker months are zero-based like Calendar.MONTH, so they are copied straight in;
        // picking the first month stores 0 and updateLabel prints "01".
        final DatePickerDialog.OnDateSetListener fromdate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                updateLabel();
            }
        };
        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new DatePickerDialog(getActivity(), fromdate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });
        // Tapping the brand field reopens the brand dialog for the current scheme with the type
        // flag false, while a scheme selection opens it with true; nothing happens before a scheme
        // is chosen.
        brandSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedSchemeID!=null && selectedSchemeID!="")
                    getBrand(selectedSchemeID,usercode,false);

            }
        });
        // The second brand list is fetched with getBrandNew for the same scheme and only fills
        // brandnameSpinner and selectednameBrand.
        brandnameSpinner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(selectedSchemeID!=null && selectedSchemeID!="")
                    getBrandnew(selectedSchemeID,usercode);

            }
        });
        // The spinner also reports its initial selection once getSchemes sets the adapter, so a
        // brand dialog opens by itself after schemes load; position indexes the same list the
        // adapter was built from.
        schemeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                selectedSchemeID = schemeObj.getSchemes().get(position).getId();
                if(selectedSchemeID!=null && selectedSchemeID!="")
                getBrand(selectedSchemeID,usercode,true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {

            }

        });

        // Clicks are blocked before the request so a second tap can't send a duplicate transfer;
        // the failing checks in valid and checkcoupnquantity and the request outcomes turn
        // clicking back on.
        btnTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                btnTransfer.setClickable(false);
                sendCoupondetails();
            }
        });

        // Choosing a brand starts two requests at once: getCouponPoint sets coupon_count and
        // getHome sets balance, and the balance check needs both.
        brandSubmitListenerObj = new brandDialog.brandSubmitListener() {
            @Override
            public void brandSubmit(int selectedbrand) {
                System.out.println("works....aaa....");
                if(brandObj!= null) {
                    selectedBrand = brandObj.getBrand().get(selectedbrand).getBrand();
                    brandSpinner.setText(selectedBrand);
                    getCouponPoint();
                    getHome(selectedBrand);
                }

            }
        };
        // Only records the brand name shown and sent; it starts no further requests.
        brandnewSubmitListenerObj = new brandnewDialog.brandSubmitListener() {
            @Override
            public void brandSubmit(int selectedbrandId) {
                if(brandnewObj!= null) {
                    selectednameBrand = brandnewObj.getBrand().get(selectedbrandId).getBrand();
                    brandnameSpinner.setText(selectednameBrand);

                }

            }
        };
        return view;
    }

    /**
     * Asks the server what one coupon of selectedBrand is worth for this user type and scheme and
     * stores the "point" string as coupon_count; a JSON error leaves the previous count.
     */
    private void getCouponPoint()
    {
        showProgressDialog();
        Api.getInstance().getCouponValue(selectedBrand, usertype,selectedSchemeID, new Api.ApiCallback() {
            @Override
            public void done(Object response, ServerError e) {
                dismissProgressDialog();
                if (response != null && e == null) {
                    try {

                            JSONObject obj=new JSONObject(response.toString());
                            coupon_count= Integer.parseInt(obj.getString("point"));

                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                    System.out.println("response.........."+response);

                } else {
                    Toast.makeText(getActivity(), e.getResponseMessage(), Toast.LENGTH_LONG).show();
                }
            }
        });
    }
    /**
     * Formats myCalendar in US month/day/year order; this text is what valid checks for and what
     * the transfer sends as the date.
     */
    private void updateLabel() {

        String myFormat = "MM/dd/yyyy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        tvDate.setText(sdf.format(myCalendar.getTime()));

    }

    /**
     * Sends nothing unless valid passes, which includes the balance check. The request carries
     * both brand fields, the form values, the scheme, the sender's code and type and the
     * receiver's code and type from searchValues.
     */
    private void sendCoupondetails() {

        if (valid()) {

            showProgressDialog();
            Api.getInstance().TransferCoupon(selectednameBrand,atName.getText().toString(),tvDate.getText().toString(),etInvoice.getText().toString(), etQuantity.getText().toString(),selectedSchemeID,usercode,usertype,searchValues.getCode(),searchValues.getType(),selectedBrand,new Api.ApiCallback() {
                @Override
                public void done(Object response, ServerError e) {
                    dismissProgressDialog();
                    if (response != null && e == null) {
                        try {
                            JSONObject obj = new JSONObject(response.toString());
                            // On a true "status" the reply's "Point" value is shown as the
                            // credited count, otherwise its "Message"; either way the button is
                            // enabled again only when the user taps OK.
                            if (obj.getBoolean("status")) {
                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                dialogBuilder.setMessage("e-Coupon transferred successfully. "+obj.getString("Point")+" Coupon credited to "+atName.getText().toString())
                                        .setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        btnTransfer.setClickable(true);
                                    }
                                });
                                AlertDialog alert = dialogBuilder.create();
                                alert.show();


                            } else {

                                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(getActivity());
                                dialogBuilder.setMessage(obj.getString("Message")).setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        btnTransfer.setClickable(true);

                                    }
                                });
                                AlertDialog alert = dialogBuilder.create();
                                alert.show();


                            }

                        } catch (JSONException e1) {
                            // A reply that isn't the expected JSON shows no dialog, so the button
                            // is enabled here directly.
                            e1.printStackTrace();
                            btnTransfer.setClickable(true);
                        }
                    } else {

                        // Server error or empty response: no message is shown, only the button is
                        // re-enabled.
                        btnTransfer.setClickable(true);

                    }
                }
            });
        }
    }

    /**
     * Compares the typed quantity with balance times coupon_count; balance "3" with coupon_count
     * 10 allows up to 30, so 25 passes and 31 shows the insufficient-balance toast. If the balance
     * hasn't arrived yet it requests it with getHome and returns false, so the user must tap
     * transfer again once it loads.
     */
    private boolean checkcoupnquantity() {
        if(balance!=null && balance!="")
        {
            int quantity_val = Integer.parseInt(etQuantity.getText().toString());
            int balance_val = Integer.parseInt(balance);
            System.out.println("balance_val"+balance_val);
            System.out.println("quantity_val"+quantity_val);
            System.out.println("coupon_count"+coupon_count);
            // Since coupon_count starts at 0, a transfer tried before getCouponPoint returns only
            // passes for a quantity of 0 or less.
            if(balance_val*coupon_count>=quantity_val)
                return true;
            else {
                btnTransfer.setClickable(true);
                Toast.makeText(getActivity(), "You don't have sufficient e-coupon balance in " + selectedBrand + " for transfering! " + "Balance: " + balance, Toast.LENGTH_SHORT).show();
            }
        }
        else {
            btnTransfer.setClickable(true);
            getHome(selectedBrand);
        }

        return false;
    }

    /**
     * Checks run in a fixed order and only the first failure is reported: scheme, first brand,
     * second brand (both brands with the same toast), quantity, then date; the balance check runs
     * only when all of them pass.
     */
    private boolean valid() {
        if (selectedSchemeID == null || selectedSchemeID.length() == 0) {
            Toast.makeText(getActivity(),"Please select Scheme", Toast.LENGTH_SHORT).show();
            btnTransfer.setClickable(true);
        }else if (selectedBrand == null || selectedBrand=="" || selectedBrand.length() == 0) {
            Toast.makeText(getActivity(),"Please select Brand", Toast.LENGTH_SHORT).show();
            btnTransfer.setClickable(true);
        }else if (selectednameBrand == null || selectednameBrand=="" || selectednameBrand.length() == 0) {
            Toast.makeText(getActivity(),"Please select Brand", Toast.LENGTH_SHORT).show();
            btnTransfer.setClickable(true);
        }
        else if (etQuantity.getText().toString().length() == 0) {
            etQuantity.setError("Quantity");
            btnTransfer.setClickable(true);
        } else if (tvDate.getText().toString().length() == 0) {
            tvDate.setError("Date");
            btnTransfer.setClickable(true);
        }
        else {
            return checkcoupnquantity();
        }
        return false;
    }

    /**
     * On success with a true status the spinner gets an adapter over the scheme list; a false
     * status leaves the spinner as it was with no message.
     */
    private void getSchemes(String state,String usertype) {
        showProgressDialog();
        Api.getInstance().getScheme( state,usertype,new Api.ApiCallback() {
            @Override
            public void done(Object response, ServerError e) {
                dismissProgressDialog();
                if (response != null && e == null) {
                    schemeObj = GsonUtils.getInstance().fromJson(response.toString(), SchemeMain.class);
                    if (schemeObj.getStatus()) {
                        customAdapter = new CustomSpinnerAdapter(getActivity(),schemeObj);
                        schemeSpinner.setAdapter(customAdapter);
                    }
                } else {
                    // The retry offer calls getSchemes again with the same state and user type,
                    // which can repeat until a call succeeds or the user picks No.
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setMessage("Can't find any scheme.Please Reload");
                    builder.setCancelable(true);
                    builder.setPositiveButton(
                            "Yes",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    getSchemes(state,usertype);
                                    dialog.cancel();
                                }
                            });
                    builder.setNegativeButton(
                            "No",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }
            }
        });
    }

    /**
     * Replaces brandObj with the fresh list each call, then shows brandDialog with that list under
     * "brand" and the flag under "type"; a failed call or false status only closes the progress
     * dialog.
     */
    private void getBrand(String schemeid, String usercode,Boolean type) {
        showProgressDialog();
        Api.getInstance().getBrand( schemeid,usercode,new Api.ApiCallback() {
            @Override
            public void done(Object response, ServerError e) {
                dismissProgressDialog();
                if (response != null && e == null) {
                    brandObj = GsonUtils.getInstance().fromJson(response.toString(), Brandmain.class);
                    if (brandObj.getStatus()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("brand",brandObj);
                        bundle.putBoolean("type",type);
                        brandDialogObj = new brandDialog();
                        brandDialogObj.setbrandSubmitListener(brandSubmitListenerObj);
                        brandDialogObj.setArguments(bundle);
                        brandDialogObj.show(getFragmentManager(), "carrer");
                    }
                }
            }
        });
    }
    /**
     * Same flow as getBrand but with getBrandNew, brandnewObj and brandnewDialog, and without the
     * type flag.
     */
    private void getBrandnew(String schemeid, String usercode) {
        showProgressDialog();
        Api.getInstance().getBrandNew( schemeid,usercode,new Api.ApiCallback() {
            @Override
            public void done(Object response, ServerError e) {
                dismissProgressDialog();
                if (response != null && e == null) {
                    brandnewObj = GsonUtils.getInstance().fromJson(response.toString(), Brandmain.class);
                    if (brandnewObj.getStatus()) {
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("brand",brandnewObj);
                        brandnewDialogObj = new brandnewDialog();
                        brandnewDialogObj.setbrandSubmitListener(brandnewSubmitListenerObj);
                        brandnewDialogObj.setArguments(bundle);
                        brandnewDialogObj.show(getFragmentManager(), "carrer");
                    }
                }
            }
        });
    }

    /**
     * Builds a dialog from transfer_coupon_dialog in which the retailer card, Cancel and Submit
     * each only dismiss it.
     */
    public void customSpinner(){
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_coupon_dialog, null);
        final android.app.AlertDialog typeDialog = new android.app.AlertDialog.Builder(getActivity()).create();
        typeDialog.setView(view);

        view.findViewById(R.id.cvRetailer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.dismiss();
            }
        });

        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.dismiss();
            }
        });

        view.findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                typeDialog.dismiss();
            }
        });

        typeDialog.show();
    }

    /**
     * Fetches home data for the brand and keeps the "balancecoupon" value of the first entry in
     * "schemes", both in the balance field and in preferences as "brandbalance"; a false status or
     * JSON error leaves balance unchanged.
     */
    private void getHome(String brand) {
        showProgressDialog();

        Api.getInstance().getHomedatanew(brand,userId,usertype,new Api.ApiCallback() {
            @Override
            public void done(Object response, ServerError e) {
                dismissProgressDialog();
                if (response != null && e == null) {
                    try {
                        JSONObject obj = new JSONObject(response.toString());
                        if (obj.getBoolean("status")) {
                            JSONArray array = obj.getJSONArray("schemes");
                            JSONObject jobj = array.getJSONObject(0);
                            SharedPreferences.Editor editor = prefs.edit();
                            editor.putString("brandbalance", jobj.getString("balancecoupon"));
                            editor.commit();
                            balance=  jobj.getString("balancecoupon");

                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * One progress dialog is created lazily and reused by all requests, so when two run together,
     * as after a brand choice, the first to finish hides it while the other is still pending.
     * Exceptions from creating or showing it are swallowed.
     */
    private void showProgressDialog() {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.setMessage("Loading. Please wait...");
                progressDialog.setIndeterminate(false);
                progressDialog.setCancelable(true);
            }
            progressDialog.show();
        } catch (Exception e) {

        }
    }

    /**
     * Only dismisses when showing, so extra dismiss calls have no effect; exceptions are swallowed
     * as in showProgressDialog.
     */
    private void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {

        }
    }
}
