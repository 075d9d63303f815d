/*
 * Shows the signed-in account's home summary. The header comes from default shared preferences,
 * and the scheme name, dates and coupon figures come from the server through getHome; a retailer
 * panel or a dealer/sub-dealer panel is shown by user type. For dealers, tapping the profile image
 * or the account row opens a users dialog listing the first scheme's details; picking one
 * overwrites the stored account keys, refreshes the header and calls getHome again. Retailers also
 * get a gift-status query that can lead to a yes/no dialog, and a one-time display-scheme question
 * when they arrive from login. The network callbacks read userId, usertype and popup when they
 * run, so those fields must be loaded before any call.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.data.BarEntry;
import com.evrelio.mobileapp.Activity.HomeContainer;
import com.evrelio.mobileapp.Dialog.usersDialog;
import com.evrelio.mobileapp.Pojo.Usermain;
import com.evrelio.mobileapp.Pojo.userDetail;
import com.evrelio.mobileapp.Pojo.userScheme;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeScreen extends Fragment {

    private CircleImageView _profile_image;
    private TextView _tvCode, _tvName, _tvlocation, _tvschemename, _tvschemedate, _tvPoint, _tvtransferred, _tvBalance, _tvClaimed, _tvClaimedretailer, _tvPointretailer,
            _tvBalanceretailer;
    private RecyclerView _rvScheme;
    private LinearLayout _llRetailer, _llDealer_SubDealer, llAccount;
    private TextView tvAccount;
    /**
     * Account identity read from preferences; type and usertype both come from the "usertype" key
     * and are set together in onCreateView and usersSubmit, so they hold the same value.
     */
    private String userId, usertype, state, type, usercode, name, from_page;
    /**
     * Set by getHome from the first scheme's schemeid and passed to ShowAlertBox; it stays null
     * until a successful home response arrives.
     */
    private String scheme_id;
    /**
     * The whole home response parsed by Gson; the position the users dialog reports is looked up
     * in schemes[0].details of this same object.
     */
    private Usermain userObj;
    private usersDialog usersDialogObj;
    private usersDialog.usersSubmitListener usersSubmitListenerObj;
    private HorizontalBarChart barChart;
    ArrayList<String> labels = new ArrayList<String>();
    ArrayList<BarEntry> entries = new ArrayList<BarEntry>();
    /**
     * Lets the jump to the Notification screen happen at most once per fragment instance, even
     * when onCreateView runs again after returning from the back stack.
     */
    private Boolean notificationclicked = true;
    /**
     * Mirrors the "popup" preference; once the display-scheme question is answered it becomes true
     * and is stored, so ShowAlertBox is not called again.
     */
    private boolean popup = false;
    private SharedPreferences prefs;
    private JSONArray jsonDetailsarray;

    @Override
    public @Nullable
    View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // With a null root the inflater returns the layout unattached; the fragment manager adds
        // it to the container after this method returns.
        View view = inflater.inflate(R.layout.fragment_home, null);

        // Views must be bound before anything below sets text, visibility or listeners on them.
        Initialize_Components(view);

        Setup_Listeners();

        // The "from" argument says where the user came from: "login" enables the display-scheme
        // question and "notification" forwards straight to the Notification screen.
        Bundle bundle = getArguments();
        if (getArguments() != null && bundle != null) {
            from_page = bundle.getString("from");
        }
        // The default preferences hold the logged-in account; usertype is dereferenced below
        // without a null check, so a stored "usertype" is a precondition for this screen.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        userId = prefs.getString("userid", null);
        usertype = prefs.getString("usertype", null);
        state = prefs.getString("state", null);
        usercode = prefs.getString("code", null);
        name = prefs.getString("name", null);
        type = prefs.getString("usertype", null);
        popup = prefs.getBoolean("popup", false);

        _tvCode.setText(usercode);
        _tvName.setText(name);
        _tvlocation.setText(state);

        // Only an exact "retailer" gets the retailer panel; every other value gets the
        // dealer/sub-dealer panel.
        if (usertype.equals("retailer")) {
            _llRetailer.setVisibility(View.VISIBLE);
            _llDealer_SubDealer.setVisibility(View.GONE);
        } else {
            _llRetailer.setVisibility(View.GONE);
            _llDealer_SubDealer.setVisibility(View.VISIBLE);
        }

        // The account label is shown only for an exact "dealer", while the click handlers below
        // compare ignoring case.
        if (usertype.equals("dealer")) {
            tvAccount.setVisibility(View.VISIBLE);
        } else {
            tvAccount.setVisibility(View.GONE);
        }

        // Called by the users dialog with the index of the chosen entry; it makes that entry the
        // current account for the whole app by rewriting the stored keys, then reloads the home
        // data.
        usersSubmitListenerObj = new usersDialog.usersSubmitListener() {
            @Override
            public void usersSubmit(int usersposition) {

                // The index refers to the first scheme's details list, the same list the click
                // handlers check is non-empty before opening the dialog.
                userDetail object = userObj.getSchemes().get(0).getDetails().get(usersposition);

                SharedPreferences.Editor editor = prefs.edit();
                editor.putString("userid", object.getId());
                editor.putString("usertype", object.getType());
                editor.putString("state", object.getState());
                editor.putString("code", object.getCode());
                editor.putString("name", object.getName());
                editor.putString("country", object.getCountry());
                editor.putString("contact_person", object.getContactPerson());
                editor.putString("mobile", object.getMobile());
                editor.putString("landline", object.getLandline());
                editor.putString("email", object.getEmail());
                editor.putString("district", object.getDistrict());
                editor.putString("pincode", object.getPincode());
                editor.putString("location", object.getLocation());
                editor.putString("address", object.getAddress());
                // Dealer name and id are only written when non-empty, so a previously selected
                // dealer survives switching to an account that has none.
                if (object.getDealer_name() != null && object.getDealer_name() != "" && object.getDealer_name().length() != 0) {
                    editor.putString("selecteddealer", object.getDealer_name());
                }
                if (object.getDealer_id() != null && object.getDealer_id() != "" && object.getDealer_id().length() != 0) {
                    editor.putString("selecteddealerid", object.getDealer_id());
                }
                // commit writes synchronously, so reading the keys back right below sees the new
                // values.
                editor.commit();

                // Fields are reloaded from preferences rather than from object, so they hold
                // exactly what was stored; popup is re-read too, so an answer already given stays
                // in effect.
                userId = prefs.getString("userid", null);
                usertype = prefs.getString("usertype", null);
                state = prefs.getString("state", null);
                usercode = prefs.getString("code", null);
                name = prefs.getString("name", null);
                type = prefs.getString("usertype", null);
                popup = prefs.getBoolean("popup", false);


                _tvCode.setText(usercode);
                _tvName.setText(name);
                _tvlocation.setText(state);
                // The chosen account may be of another type: its panel shows, as on creation.
                _llRetailer.setVisibility(usertype.equals("retailer") ? View.VISIBLE : View.GONE);
                _llDealer_SubDealer.setVisibility(usertype.equals("retailer") ? View.GONE : View.VISIBLE);

                // getHome now uses the new userId and usertype, refreshing scheme and coupon
                // figures for the chosen account.
                getHome();

            }
        };


        // Dealers tap the profile image to switch account; nothing happens for other types, or
        // before a home response with at least one scheme detail has arrived.
        _profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (usertype.equalsIgnoreCase("dealer")) {

                    // These checks keep the dialog closed while userObj is still null (getHome
                    // pending or failed) or has no scheme details, because usersSubmit reads
                    // schemes[0].details.
                    if (userObj != null && userObj.getSchemes() != null && userObj.getSchemes().size() > 0 && userObj.getSchemes().get(0).getDetails() != null && userObj.getSchemes().get(0).getDetails().size() > 0) {


                        Bundle bundle = new Bundle();
                        // The whole parsed home response travels to the dialog by serialization
                        // under the key "jsonDetails".
                        bundle.putSerializable("jsonDetails", userObj);
                        usersDialogObj = new usersDialog();
                        usersDialogObj.setusersSubmitListener(usersSubmitListenerObj);
                        usersDialogObj.setArguments(bundle);
                        usersDialogObj.show(getFragmentManager(), "carrer");
                    }
                }
            }
        });

        // The account row opens the same switcher under the same conditions as the profile image.
        llAccount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (usertype.equalsIgnoreCase("dealer")) {

                    if (userObj != null && userObj.getSchemes() != null && userObj.getSchemes().size() > 0 && userObj.getSchemes().get(0).getDetails() != null && userObj.getSchemes().get(0).getDetails().size() > 0) {


                        Bundle bundle = new Bundle();
                        bundle.putSerializable("jsonDetails", userObj);
                        usersDialogObj = new usersDialog();
                        usersDialogObj.setusersSubmitListener(usersSubmitListenerObj);
                        usersDialogObj.setArguments(bundle);
                        usersDialogObj.show(getFragmentManager(), "carrer");
                    }
                }
            }
        });

        // First load for the stored account; results arrive asynchronously, so userObj and
        // scheme_id are not yet set when the code below runs.
        getHome();

        System.out.println("usertype" + usertype);

        //Gift Receive Api
        if (usertype.equals("retailer"))
            getretailer_registration_giftstatus();

        // Arriving from a notification replaces this screen in the main container with the
        // Notification screen and adds it to the back stack, so Back returns here; the flag stops
        // it repeating when this view is recreated on return.
        if (from_page != null && from_page != "" && from_page.equals("notification") && notificationclicked) {
            getFragmentManager().beginTransaction().replace(R.id.fl_main_container, new Notification()).addToBackStack("").commit();
            notificationclicked = false;
        }

        return view;
    }

    /**
     * Asks the server whether the retailer's registration gift was received. When status is true
     * and gift_status is "Not Received" or empty, the question dialog opens; any other answer, a
     * server error or a JSON failure leaves the screen as it is.
     */
    private void getretailer_registration_giftstatus() {
        Api.getInstance().retailer_registration_giftstatus(userId, new Api.ApiCallback() {
            @Override
            public void done(Object obj, ServerError error) {
                // A body and no error are both required; failed calls are dropped without a
                // message.
                if (obj != null && error == null) {
                    try {
                        JSONObject object = new JSONObject(obj.toString());
                        if (object.getBoolean("status")) {

                            if (object.getString("gift_status").equals("Not Received")||object.getString("gift_status")==""||object.getString("gift_status").length()==0)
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
     * Loads the home data for userId and usertype behind a progress dialog and parses the body
     * twice: once with Gson into userObj for the account switcher, and once as raw JSON to fill
     * the views from the first scheme. It also stores scheme_id and balance in preferences, tells
     * HomeContainer the scheme id and whether the display scheme applies, and may ask the
     * display-scheme question.
     */
    private void getHome() {
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        Api.getInstance().getHomedata(userId, usertype, new Api.ApiCallback() {
            @Override
            public void done(Object obj, ServerError error) {
                // Dismissed before any check, so a failed call does not leave the spinner up.
                progressDialog.dismiss();
                if (obj != null && error == null) {
                    try {
                        // userObj is replaced before status is checked, so even a false-status
                        // response replaces the previous one.
                        userObj = GsonUtils.getInstance().fromJson(obj.toString(), Usermain.class);
                        JSONObject jsonObject = new JSONObject(obj.toString());
                        if (jsonObject.getBoolean("status")) {
                            JSONArray schemearray = jsonObject.getJSONArray("schemes");

                            // Only the first scheme is shown; an empty array throws JSONException,
                            // which is caught below and leaves the views unchanged.
                            JSONObject object = schemearray.getJSONObject(0);

                            _tvschemename.setText(object.getString("schemename"));
                            _tvschemedate.setText(object.getString("schemefrom") + " - " + object.getString("schemeto"));

                            if (object.getString("schemeid") != null) {
                                // The scheme id is stored for other screens and passed to
                                // HomeContainer.show_count.
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("scheme_id", object.getString("schemeid"));
                                editor.commit();
                                scheme_id = object.getString("schemeid");
                                System.out.println(scheme_id + "........scheme_id....m");
                                // The response may land after the fragment was detached, when
                                // getActivity returns null; the cast assumes the host activity is
                                // HomeContainer.
                                if (getActivity() != null) {
                                    ((HomeContainer) getActivity()).show_count(scheme_id);
                                }
                            } else {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("selecteddealer", "");
                                editor.putString("selecteddealerid", "");
                                editor.commit();
                            }


                            // The retailer total and balance are guarded with has(), so those two
                            // may be absent. display_scheme and totalclaimed are read with
                            // getString and throw if missing, which abandons the rest of the
                            // update, including the stored balance.
                            if (usertype.equals("retailer")) {
                                if (object.has("totalcoupon"))
                                    _tvPointretailer.setText(object.getString("totalcoupon"));
                                if (object.has("balancecoupon"))
                                    _tvBalanceretailer.setText(object.getString("balancecoupon"));

                                // A display_scheme of "1" asks the question only if it was not
                                // answered before, and HomeContainer is told the result either
                                // way.
                                if (object.getString("display_scheme").equals("1")) {

                                    if (!popup) {
                                        ShowAlertBox(scheme_id);
                                    }
                                    if (getActivity() != null) {
                                        ((HomeContainer) getActivity()).SetDisplayscheme(true);
                                    }
                                } else {
                                    if (getActivity() != null) {
                                        ((HomeContainer) getActivity()).SetDisplayscheme(false);

                                    }
                                }

                                _tvClaimedretailer.setText(object.getString("totalclaimed"));
                            } else {
                                // The other types expect all four counters; a missing key throws
                                // and skips the stored balance below.
                                _tvPoint.setText(object.getString("totalcoupon"));
                                _tvtransferred.setText(object.getString("distributedcoupon"));
                                _tvBalance.setText(object.getString("balancecoupon"));
                                _tvClaimed.setText(object.getString("totalclaimed"));
                            }

                            // The balance is kept in preferences under "balance".
                            if (object.getString("balancecoupon") != null) {
                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("balance", object.getString("balancecoupon"));
                                editor.commit();
                            }

                        } else {
                            // On a false status the selected dealer is cleared for every type
                            // except employee; the empty strings overwrite any values saved by
                            // usersSubmit.
                            if (!usertype.equals("employee")) {

                                SharedPreferences.Editor editor = prefs.edit();
                                editor.putString("selecteddealer", "");
                                editor.putString("selecteddealerid", "");
                                editor.commit();
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Yes/No question about the registration gift; each answer posts a status string through
     * giftstatusUpdat. The builder stays cancelable, so dismissing the dialog sends nothing.
     */
    private void showGiftReciveDialog() {

        AlertDialog.Builder alertBuilderupdate = new AlertDialog.Builder(getActivity());
        alertBuilderupdate.setTitle("Gift Receive");
        alertBuilderupdate.setMessage("Did you receive gift from VKC");
        // Html.fromHtml colors the button labels black.
        alertBuilderupdate.setPositiveButton(Html.fromHtml("<font color='#000'>Yes</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                giftstatusUpdat("Received");
                dialog.cancel();
            }
        });
        alertBuilderupdate.setNegativeButton(Html.fromHtml("<font color='#000'>No</font>"), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                giftstatusUpdat("Not Received");
                dialog.cancel();
            }
        });
        alertBuilderupdate.show();
    }

    /**
     * Sends "Received" or "Not Received" for userId and shows the server's Message on success; the
     * activity check skips the toast once the fragment is detached.
     */
    private void giftstatusUpdat(String giftStatus) {

        final ProgressDialog dialogprogress = new ProgressDialog(getActivity());
        dialogprogress.setMessage("Loading");
        dialogprogress.show();
        Api.getInstance().sendGiftReceive(userId, giftStatus, new Api.ApiCallback() {
            @Override
            public void done(Object obj, ServerError error) {
                dialogprogress.dismiss();
                if (obj != null && error == null && getActivity() != null) {
                    try {
                        JSONObject object = new JSONObject(obj.toString());
                        if (object.getBoolean("status")) {
                            Toast.makeText(getActivity(), object.getString("Message"), Toast.LENGTH_LONG).show();

                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        });
    }

    /**
     * Asks the display-scheme question only when the screen was opened from login and the type is
     * retailer. Either answer sets popup in memory and in preferences before the request, so the
     * question is not asked again even if the request fails.
     */
    private void ShowAlertBox(final String scheme_id) {
        if (from_page != null && from_page.equals("login") && type.equals("retailer")) {

            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity());
            builder.setTitle("Scheme");
            builder.setMessage("Are you participating in the VKC display scheme?");
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    popup = true;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("popup", popup);
                    editor.commit();
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Loading");
                    progressDialog.show();
                    // The answer is sent together with the scheme id that getHome passed in.
                    Api.getInstance().getSceme(userId, "No", scheme_id, new Api.ApiCallback() {
                        @Override
                        public void done(Object obj, ServerError error) {
                            progressDialog.dismiss();
                            if (obj != null && error == null && getActivity() != null) {
                                try {
                                    JSONObject object = new JSONObject(obj.toString());
                                    if (object.getBoolean("status")) {
                                        Toast.makeText(getActivity(), object.getString("Message"), Toast.LENGTH_LONG).show();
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
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    popup = true;
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("popup", popup);
                    editor.commit();
                    final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                    progressDialog.setMessage("Loading");
                    progressDialog.show();
                    Api.getInstance().getSceme(userId, "Yes", scheme_id, new Api.ApiCallback() {
                        @Override
                        public void done(Object obj, ServerError error) {
                            progressDialog.dismiss();
                            if (obj != null && error == null && getActivity() != null) {
                                try {
                                    JSONObject object = new JSONObject(obj.toString());
                                    if (object.getBoolean("status")) {
                                        Toast.makeText(getActivity(), object.getString("Message"), Toast.LENGTH_LONG).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    });
                }
            });
            // Not cancelable, so the user must pick Yes or No.
            builder.setCancelable(false);
            builder.show();
        }
    }

    /**
     * Binds the views the rest of the class uses; the scheme date text view comes from
     * R.id.schemedate.
     */
    private void Initialize_Components(View view) {
        llAccount = view.findViewById(R.id.llAccount);
        tvAccount = view.findViewById(R.id.tvAccount);
        _rvScheme = view.findViewById(R.id.rvScheme);
        _tvCode = view.findViewById(R.id.tvCode);
        _tvName = view.findViewById(R.id.tvName);
        _tvlocation = view.findViewById(R.id.tvlocation);
        _tvPoint = view.findViewById(R.id.tvPoint);
        _tvtransferred = view.findViewById(R.id.tvtransferred);
        _tvBalance = view.findViewById(R.id.tvBalance);
        _tvClaimed = view.findViewById(R.id.tvClaimed);
        _tvClaimedretailer = view.findViewById(R.id.tvClaimedretailer);
        _tvschemename = view.findViewById(R.id.tvschemename);
        _tvschemedate = view.findViewById(R.id.schemedate);
        _llRetailer = view.findViewById(R.id.llRetailer);
        _tvPointretailer = view.findViewById(R.id.tvPointretailer);
        _tvBalanceretailer = view.findViewById(R.id.tvBalanceretailer);
        _llDealer_SubDealer = view.findViewById(R.id.llDealer_SubDealer);
        _profile_image = view.findViewById(R.id.profile_image);
    }

    /**
     * Has no body; the click listeners are attached in onCreateView.
     */
    private void Setup_Listeners() {

    }

}
