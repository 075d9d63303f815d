/*
 * Home fragment that reads the logged-in user's details from the default SharedPreferences and
 * loads home data through Api. It stores the first scheme's id and coupon balance back into
 * preferences and passes the scheme id and the display-scheme flag to the HomeContainer activity.
 * For retailers it also checks the gift status and, when none is recorded as received, asks yes or
 * no and posts the answer. After login it can ask once whether the retailer joins the display
 * scheme, saving the "popup" preference so the question is not repeated. When opened with
 * from="notification" it immediately opens the Notification fragment on top of itself.
 */
package com.evrelio.mobileapp.container_scheme_ecatelog;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.evrelio.mobileapp.Activity.HomeContainer;
import com.evrelio.mobileapp.Dialog.usersDialog;
import com.evrelio.mobileapp.Fragments.Notification;
import com.evrelio.mobileapp.Pojo.Usermain;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen_new_scheme_layout extends Fragment {
    private HorizontalBarChart barChart;
    private String userId, usercode, usertype, type, state, name, scheme_id, from_page;
    private Usermain userObj;

    private SharedPreferences prefs;

    private JSONArray jsonDetailsarray;

    ArrayList<String> labels = new ArrayList<String>();
    ArrayList<BarEntry> entries = new ArrayList<>();

    private usersDialog usersDialogObj;
    private usersDialog.usersSubmitListener usersSubmitListenerObj;
    /**
     * Starts true and is cleared after the redirect to Notification, so if this same instance
     * creates its view again, for example when Back returns here, the redirect is not repeated.
     */
    private Boolean notificationclicked = true;
   /**
    * Mirrors the "popup" preference, which is true once either answer to the display-scheme
    * question has been given.
    */
   private boolean popup=false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_homescreen_new, null);
        Initialize_Components(view);
        Setup_Listeners();
        // from_page stays null when the fragment has no arguments, and neither the redirect nor
        // the scheme question then happens.
        Bundle bundle = getArguments();
        if (getArguments() != null && bundle != null) {
            from_page = bundle.getString("from");
        }
        // usertype and type both come from the "usertype" key; usertype has equals called on it
        // below, so a stored value is required.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("userid", null);
        usertype = prefs.getString("usertype", null);
        state = prefs.getString("state", null);
        usercode = prefs.getString("code", null);
        name = prefs.getString("name", null);
        type = prefs.getString("usertype", null);
        popup = prefs.getBoolean("popup",false);

        getHome();
        if (usertype.equals("retailer")) {
            getretailer_registration_giftstatus();
        }

        // The Notification fragment replaces this one in fl_main_container and is put on the back
        // stack, so Back returns to this screen.
        if (from_page != null && from_page != "" && from_page.equals("notification") && notificationclicked) {
            getFragmentManager().beginTransaction().replace(R.id.fl_main_container, new Notification()).addToBackStack("").commit();
            notificationclicked = false;
        }

        return view;
    }

    /**
     * Asks the server for this user's gift status and shows the yes/no dialog when status is true
     * and gift_status is "Not Received" or empty, e.g. {"status":true,"gift_status":""}. Error
     * responses and bad JSON show nothing.
     */
    private void getretailer_registration_giftstatus() {
        Api.getInstance().retailer_registration_giftstatus(userId, new Api.ApiCallback() {
            @Override
            public void done(Object response, ServerError exception) {
                if (response != null && exception == null) {
                    try {
                        JSONObject data = new JSONObject(response.toString());
                        if(data.getBoolean("status") && (data.getString("gift_status").equals("Not Received") || data.getString("gift_status") == "" || data.getString("gift_status").length()==0))
                        {
                            showGiftReciveDialog();
                        }


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Loads home data for the user. The progress dialog is dismissed in the callback whatever the
     * outcome. Only schemes[0] is read, and an empty array or a missing key throws JSONException,
     * which is caught, so the steps after it are skipped.
     */
    private void getHome() {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        Api.getInstance().getHomedata(userId, usertype, new Api.ApiCallback() {
            @Override
            public void done(Object response, ServerError e) {

                progressDialog.dismiss();
                if (response != null && e == null) {

                    try {
                        userObj = GsonUtils.getInstance().fromJson(response.toString(), Usermain.class);
                        JSONObject jobj = new JSONObject(response.toString());

                        if (jobj.getBoolean("status")) {
                            JSONArray schemeArr = jobj.getJSONArray("schemes");
                            JSONObject schemeobj = schemeArr.getJSONObject(0);
                            if (schemeobj.getString("schemeid") != null) {

                                SharedPreferences.Editor editor = prefs.edit();
                                // commit writes synchronously, so "scheme_id" is stored before
                                // show_count runs and before ShowAlertBox receives the same id.
                                editor.putString("scheme_id", schemeobj.getString("schemeid"));

                                editor.commit();
                                scheme_id = schemeobj.getString("schemeid");
                                System.out.println(scheme_id + "........scheme_id....m");
                                // The activity check skips the HomeContainer call when the reply
                                // arrives after the fragment is detached.
                                if (getActivity() != null)
                                    ((HomeContainer) getActivity()).show_count(scheme_id);

                            } else {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("selecteddealer", "");
                                editor.putString("selecteddealerid", "");
                                editor.commit();
                            }
                            // The display-scheme choice applies only to retailers whose scheme has
                            // both coupon keys; display_scheme "1" turns the activity flag on and,
                            // if the question was never answered, asks it.
                            if (usertype.equals("retailer") && schemeobj.has("totalcoupon") && schemeobj.has("balancecoupon")) {
                                if (schemeobj.getString("display_scheme").equals("1")) {

                                    if (!popup)
                                        ShowAlertBox(scheme_id);

                                    if (getActivity() != null)
                                        ((HomeContainer) getActivity()).SetDisplayscheme(true);
                                } else {
                                    if (getActivity() != null)
                                        ((HomeContainer) getActivity()).SetDisplayscheme(false);
                                }
                            }
                            // Stored under "balance"; if "balancecoupon" is absent, getString
                            // throws and the catch skips the write.
                            if (schemeobj.getString("balancecoupon") != null) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("balance", schemeobj.getString("balancecoupon"));

                                editor.commit();
                            }
                        } else {
                            // When the server reports status false, the selected dealer is reset
                            // to empty strings for every user type except employee.
                            if (!usertype.equals("employee")) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("selecteddealer", "");
                                editor.putString("selecteddealerid", "");

                                editor.commit();
                            }
                        }


                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }

                }
            }
        });


    }

    /**
     * Either button posts its answer and closes the dialog; dismissing it any other way sends
     * nothing.
     */
    private void showGiftReciveDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Gift Receive");
        builder.setMessage("Did you receive gift from VKC");

        // add the buttons
        builder.setPositiveButton(Html.fromHtml("<font color='#000'>Yes</font>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                giftstatusUpdat("Received");
                dialog.cancel();
            }
        });
        builder.setNegativeButton(Html.fromHtml("<font color='#000'>No</font>"), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                giftstatusUpdat("Not Received");
                dialog.cancel();
            }
        });
        // create and show the alert dialog
        builder.show();
    }
    /**
     * Posts "Received" or "Not Received" and, when the server answers status true, shows its
     * "Message" as a toast; the activity check avoids a toast after the fragment is detached.
     */
    private void giftstatusUpdat(String giftStatus) {
        final ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage("Loading");
        dialog.show();
        Api.getInstance().sendGiftReceive(userId,giftStatus, new Api.ApiCallback() {
            @Override
            public void done(Object response, ServerError exception) {
                dialog.dismiss();
                if (response != null && exception == null && getActivity() != null) {

                    try {
                        JSONObject jobj = new JSONObject(response.toString());
                        if (jobj.getBoolean("status")) {
                            Toast.makeText(getActivity(), jobj.getString("Message"), Toast.LENGTH_LONG).show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }

    /**
     * Asks the question only when the fragment was opened from login by a retailer. Both buttons
     * set and persist popup before sending the request, so the question is not asked again even if
     * the request fails. The two answers differ only in the "Yes" or "No" string sent with
     * scheme_id.
     */
    private void ShowAlertBox(final String scheme_id) {
        if (from_page != null && from_page.equals("login") && type.equals("retailer")) {
            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setTitle("Scheme");
            builder.setMessage("Are you participating in the VKC display scheme?");
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {
                    popup = true;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("popup",popup);
                    editor.commit();
                    final ProgressDialog dialog = new ProgressDialog(getActivity());
                    dialog.setMessage("Loading");
                    dialog.show();
                    Api.getInstance().getSceme(userId, "No", scheme_id, new Api.ApiCallback() {
                        @Override
                        public void done(Object response, ServerError exception) {
                            dialog.dismiss();
                            if (response != null && exception == null && getActivity() != null) {

                                try {
                                    JSONObject jobj = new JSONObject(response.toString());
                                    if (jobj.getBoolean("status")) {
                                        Toast.makeText(getActivity(), jobj.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialogInterface, int which) {

                    popup = true;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("popup",popup);
                    editor.commit();

                    final ProgressDialog dialog = new ProgressDialog(getActivity());
                    dialog.setMessage("Loading");
                    dialog.show();
                    Api.getInstance().getSceme(userId, "Yes", scheme_id, new Api.ApiCallback() {
                        @Override
                        public void done(Object response, ServerError exception) {
                            dialog.dismiss();
                            if (response != null && exception == null && getActivity() != null) {

                                try {
                                    JSONObject jobj = new JSONObject(response.toString());
                                    if (jobj.getBoolean("status")) {
                                        Toast.makeText(getActivity(), jobj.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
            // Not cancelable, so the dialog closes only through one of the two buttons, and each
            // of them records an answer.
            builder.setCancelable(false);
            builder.show();
        }
    }


    private void Initialize_Components(View view) {
    }

    private void Setup_Listeners() {
    }


}
