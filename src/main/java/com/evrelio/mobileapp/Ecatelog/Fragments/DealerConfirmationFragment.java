/*
 * Shows a paged list of enquiries from the server and lets the user confirm entries one at a time.
 * onCreateView reads user details from the default shared preferences, builds the confirmation
 * callback for the adapter, and calls getEnquiries for page 0. The adapter's load-more listener
 * then calls getmoreReceived with a growing page counter, and each page's rows are appended to
 * confirmationObj's data list, which was handed to the adapter. Confirming a row asks yes or no,
 * calls the confirm endpoint, and on success removes that row by position. showDialog and
 * dismissDialog share one progress dialog field.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Adapter.OnLoadMoreListener;
import com.evrelio.mobileapp.Ecatelog.Adapter.ConfirmationlistAdapter;
import com.evrelio.mobileapp.Pojo.confirmationPojo;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import io.realm.Realm;

public class DealerConfirmationFragment extends Fragment {
    private TabLayout tabs;
    private ImageView ivSearch;
    private RecyclerView rvApprovedata;

    /**
     * Zero-based page index, sent to the server as a string; getEnquiries resets it to 0 and each
     * load-more adds one.
     */
    private int currentPage = 0;
    private SharedPreferences prefs;
    private String usercode, state, usertype, type, keyword = "", userId = "";
    private Realm realmObj;
    /**
     * Holds the first page's response; its data list is passed to the adapter and later changed by
     * load-more and by confirmation before the adapter is notified.
     */
    private confirmationPojo confirmationObj;
    private ConfirmationlistAdapter _listAdapter;
    private Dialog dialog;

    /**
     * Built in onCreateView before getEnquiries runs, so it is set by the time the adapter is
     * constructed.
     */
    private ConfirmationlistAdapter.Confirmation confirmInterfaceObj;

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_dealer_confirmation, null);
        ((eCatelogContainer) getActivity()).setTopTitle("Enquiry");
        ((eCatelogContainer) getActivity()).setImage("na");
        ((eCatelogContainer) getActivity()).setHideVisible(true);
        ((eCatelogContainer) getActivity()).setBottamVisible(false);
        ((eCatelogContainer) getActivity()).topLogoVisibility(false);

        realmObj = Realm.getDefaultInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        type = prefs.getString("usertype", null);
        state = prefs.getString("state", null);
        usercode = prefs.getString("code", null);
        usertype = prefs.getString("usertype", null);
        userId = prefs.getString("userid", null);

        tabs = v.findViewById(R.id.tabs);
        ivSearch = v.findViewById(R.id.ivSearch);
        rvApprovedata = v.findViewById(R.id.rvApprovedata);
        rvApprovedata.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The adapter calls this with a row id and its position; only the "Yes" button goes on to
        // the server call.
        confirmInterfaceObj = new ConfirmationlistAdapter.Confirmation() {
            @Override
            public void onConfirmation(final String idval, final int position) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setMessage("Are you sure");
                builder.setCancelable(true);

                builder.setPositiveButton(
                        "Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // The position was captured when the dialog opened and is used
                                // after the response to pick the row to remove.
                                saveConfirmation(idval, position);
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

                builder.create().show();
            }
        };

        getEnquiries();

        return v;
    }

    /**
     * The progress dialog is dismissed on every response; the row is removed only when the
     * response parses and reports a true status.
     */
    private void saveConfirmation(String idval, final int position) {
        showDialog(getActivity());
        Api.getInstance().catlog_newlaunch_dealer_confirm(idval, new Api.ApiCallback() {
            @Override
            public void done(Object responseNode, ServerError e) {
                dismissDialog();
                // The getActivity check skips all UI work once the fragment is detached.
                if (responseNode != null && e == null && getActivity() != null) {
                    confirmationPojo confirmObj = GsonUtils.getInstance().fromJson(responseNode.toString(), confirmationPojo.class);
                    if (confirmObj.getStatus()) {
                        // List.remove(int) removes by index: confirming position 2 of 5 rows
                        // leaves 4, and the former rows 3 and 4 move to positions 2 and 3.
                        confirmationObj.getData().remove(position);
                        _listAdapter.notifyDataSetChanged();
                        Toast.makeText(getActivity(), "Successfully Confirmed", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    private void getEnquiries() {
        // Paging restarts at page 0, and the adapter is cleared so no old rows show while the
        // request is running.
        currentPage = 0;
        System.out.println("calling......");
        rvApprovedata.setAdapter(null);
        showDialog(getActivity());
        // Requests page currentPage with a page size of "10", a fixed "retailer" value, the
        // current keyword, user id, user type and "0".
        Api.getInstance().catlog_view_enquiry(currentPage + "", "10", "retailer", keyword, userId, usertype, "0", new Api.ApiCallback() {
            @Override
            public void done(Object responseNode, ServerError e) {
                dismissDialog();
                if (responseNode != null && e == null) {
                    try {
                        if (getActivity() != null) {
                            confirmationObj = GsonUtils.getInstance().fromJson(responseNode.toString(), confirmationPojo.class);

                            // The adapter and its load-more listener are created only when the
                            // first page has at least one row; otherwise a toast is shown and no
                            // later pages are ever requested.
                            if (confirmationObj.getStatus() && confirmationObj.getData() != null && confirmationObj.getData().size() > 0) {
                                _listAdapter = new ConfirmationlistAdapter(getActivity(), rvApprovedata,
                                        getFragmentManager(), confirmationObj.getData(), usertype, prefs, realmObj, confirmInterfaceObj);
                                rvApprovedata.setAdapter(_listAdapter);
                                _listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        // A null entry serves as a loading-row placeholder and is
                                        // added only once. The refresh is posted to a Handler so
                                        // it runs on a later pass of the main looper rather than
                                        // inside the listener call.
                                        if (!confirmationObj.getData().contains(null)) {
                                            confirmationObj.getData().add(null);
                                            new Handler().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    _listAdapter.notifyDataSetChanged();
                                                }
                                            });
                                            // Both branches advance the page before fetching, so
                                            // the first load-more asks for page 1 and the next
                                            // asks for page 2.
                                            currentPage = currentPage + 1;
                                            getmoreReceived(currentPage);

                                        } else {
                                            currentPage = currentPage + 1;
                                            getmoreReceived(currentPage);
                                        }
                                    }
                                });

                            } else {
                                Toast.makeText(getActivity(), "No items found", Toast.LENGTH_LONG).show();
                            }
                        }
                    } catch (Exception ex) {
                    }
                }
            }
        });
    }

    private void getmoreReceived(int pageNo) {
        // remove(Object) drops only the first match, so the loop clears every null placeholder
        // before the request; the adapter is not notified until the response arrives.
        while (confirmationObj.getData().contains(null)) {
            confirmationObj.getData().remove(null);
        }
        Api.getInstance().catlog_view_enquiry(pageNo + "", "10", "retailer", keyword, userId, usertype, "0", new Api.ApiCallback() {
            @Override
            public void done(Object responseNode, ServerError e) {
                if (responseNode != null && e == null && getActivity() != null) {
                    confirmationPojo confirmObj = GsonUtils.getInstance().fromJson(responseNode.toString(), confirmationPojo.class);
                    if (confirmObj != null && confirmObj.getStatus() && confirmObj.getData() != null) {
                        // New rows go onto the same list the adapter shows. setLoaded is called
                        // only on a successful response; on an error or a false status nothing is
                        // appended.
                        confirmationObj.getData().addAll(confirmObj.getData());
                        _listAdapter.notifyDataSetChanged();
                        _listAdapter.setLoaded();
                    }
                }
            }
        });

    }

    /**
     * Each call creates a new dialog and stores it in the field that dismissDialog closes; an
     * exception while creating or showing it is ignored.
     */
    public void showDialog(Context ctx) {
        try {
            dialog = new Dialog(ctx);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Because the dialog can be cancelled, the user can close it while the request goes
            // on, and the callback still runs.
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.custom_progress);
            dialog.show();
        } catch (Exception e) {

        }


    }

    public void dismissDialog() {
        try {

            // The checks make this call do nothing when no dialog exists or it is already closed,
            // such as after the user cancelled it.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();

            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


}
