/*
 * Shows a paged list of transferred-coupon transactions for the user saved in default shared
 * preferences, optionally narrowed by a schemId argument and a date range. getHistory fetches page
 * 0 with page size 10 and, when the reply's status is true, builds a new adapter on transferObj's
 * transaction list. The adapter's load-more callback adds a null loading row, advances currentPage
 * and calls getmoreHistory, which appends the next page to that same list. The filter button opens
 * a dialog whose submit stores the dates and restarts paging through getHistory.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.evrelio.mobileapp.Adapter.OnLoadMoreListener;
import com.evrelio.mobileapp.Adapter.TransferedAdapter;
import com.evrelio.mobileapp.Dialog.FilterDialog;
import com.evrelio.mobileapp.Pojo.TransferMain;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

public class Transferedcoupon extends Fragment implements View.OnClickListener {

    private RecyclerView _rvHistory;
    private TransferedAdapter _transferAdapter;
    private FloatingActionButton _fbBtn;

    /**
     * Given to every FilterDialog this fragment opens; its callback keeps only the two dates and
     * ignores the transId argument.
     */
    private FilterDialog.transfersearchSubmitListener transferListener;
    private SharedPreferences prefs;
    /**
     * fromDate and toDate stay null until a filter is submitted, and every page request sends them
     * as they are.
     */
    private String userId, type, state, code, schemId, fromDate, toDate;
    private TransferMain transferObj;
    private ImageView _image_back;
    private FragmentManager fm;
    /**
     * Zero-based index of the last page requested; getHistory resets it to 0 and each load-more
     * adds one.
     */
    private int currentPage;

    public Transferedcoupon() {
        // Required empty public constructor
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, null);
        _rvHistory = view.findViewById(R.id.rvHistory);
        _image_back = view.findViewById(R.id.image_back_btn);
        _fbBtn = view.findViewById(R.id.fbBtn);
        _fbBtn.setOnClickListener(this);
        _image_back.setOnClickListener(this);
        _rvHistory.setLayoutManager(new LinearLayoutManager(getActivity()));

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("userid", null);
        type = prefs.getString("usertype", null);
        state = prefs.getString("state", null);
        code = prefs.getString("code", null);
        transferListener = new FilterDialog.transfersearchSubmitListener() {
            @Override
            public void transferSubmit(String fromDate,
                                       String toDate, String transId) {
                Transferedcoupon.this.fromDate = fromDate;
                Transferedcoupon.this.toDate = toDate;
                getHistory();
            }
        };
        fm = getFragmentManager();
        if (getArguments() != null) {
            schemId = getArguments().getString("schemId");
        }
        // This first load runs before any filter is chosen, so both dates are still null.
        getHistory();
        return view;
    }

    private void getHistory() {
        // Resetting here means a filter submit starts again from page 0 with a new adapter, not
        // from the old page count.
        currentPage = 0;
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        // Page number and page size go as strings: page "0", 10 rows.
        Api.getInstance().getTransfered(schemId, userId, code, type, "0", "10", fromDate, toDate
                , state, new Api.ApiCallback() {
                    @Override
                    public void done(Object result, ServerError err) {
                        progressDialog.dismiss();
                        // Replies that arrive after the fragment is detached or hidden touch no
                        // views, but the progress dialog is dismissed first in every case.
                        if (result != null && err == null && getActivity() != null && isVisible()) {
                            transferObj = GsonUtils.getInstance().fromJson(result.toString(), TransferMain.class);
                            // On a false status the previous adapter and list, if any, stay on
                            // screen.
                            if (transferObj.getStatus()) {
                                _transferAdapter = new TransferedAdapter(getActivity(), _rvHistory, fm, transferObj.getTransactions());
                                _rvHistory.setAdapter(_transferAdapter);
                                _transferAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        // If a placeholder is already present because an earlier
                                        // page is still pending, the next page is requested
                                        // without adding a second loading row.
                                        if (!transferObj.getTransactions().contains(null)) {
                                            // null entry shows the loading row
                                            transferObj.getTransactions().add(null);
                                            // The refresh is posted to the main looper, not called
                                            // inside the load-more callback.
                                            new Handler().post(new Runnable() {
                                                public void run() {
                                                    _transferAdapter.notifyDataSetChanged();
                                                }
                                            });
                                            // Example: after the first load currentPage is 0, so
                                            // the first load-more asks for page 1 and the next for
                                            // page 2.
                                            currentPage = (currentPage + 1);
                                            getmoreHistory(currentPage);
                                        } else {
                                            currentPage = (currentPage + 1);
                                            getmoreHistory(currentPage);
                                        }
                                    }
                                });
                            }
                        }
                    }
                });
    }

    private void getmoreHistory(int pageNumber) {
        // Sends the same user, scheme and date values as getHistory, so later pages follow the
        // filter in force.
        Api.getInstance().getTransfered(schemId, userId, code, type, pageNumber + "", "10", fromDate, toDate
                , state, new Api.ApiCallback() {
                    @Override
                    public void done(Object result, ServerError err) {
                        // The loading row shows until the reply comes. remove(null) drops only the
                        // first null, so loop until every loading placeholder is gone before new
                        // rows are appended after it.
                        while (transferObj.getTransactions().contains(null)) {
                            transferObj.getTransactions().remove(null);
                        }
                        _transferAdapter.notifyDataSetChanged();
                        // The placeholders are already gone by this point, so a failed or late
                        // reply leaves no loading row behind.
                        if (result != null && err == null && getActivity() != null && isVisible()) {
                            TransferMain nextPage = GsonUtils.getInstance().fromJson(result.toString(), TransferMain.class);
                            // A reply whose status is false adds nothing, and setLoaded is not
                            // called.
                            if (nextPage != null && nextPage.getStatus()) {
                                // The new rows go to the end of transferObj's list, the same list
                                // passed to the adapter in getHistory.
                                transferObj.getTransactions().addAll(nextPage.getTransactions());
                                _transferAdapter.notifyDataSetChanged();
                                _transferAdapter.setLoaded();
                            }
                        }
                    }
                });
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.fbBtn) {
            FilterDialog fd = new FilterDialog();
            // A new dialog is built on each tap, so the listener must be attached again every
            // time.
            fd.settransfersearchSubmitListener(transferListener);
            fd.show(getFragmentManager(), "filter");
        } else if (viewId == R.id.image_back_btn) {
            // Pops this fragment off the back stack at once rather than scheduling the pop.
            getFragmentManager().popBackStackImmediate();
        }
    }
}
