/*
 * Shows a paged history of received entries for a scheme, with a floating button that opens a
 * filter dialog and a back image that pops the back stack. getHistory loads page 0 with page size
 * 10 and installs a new adapter. The adapter's load-more callback appends a null loading row and
 * calls getmoreReceived, which strips the nulls and appends the next page to the same list held by
 * receivedObj. Filter values from the dialog are kept in fields and sent with every request, and
 * submitting the dialog restarts from page 0.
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
import com.evrelio.mobileapp.Adapter.ReceivedAdapter;
import com.evrelio.mobileapp.Dialog.RecivedFilterDialog;
import com.evrelio.mobileapp.Pojo.ReceiverMain;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

public class Receivedcoupon extends Fragment implements View.OnClickListener {
    private RecyclerView _rvHistory;
    private ImageView _image_back;
    private FloatingActionButton _fbBtn;
    private RecivedFilterDialog dialog;
    /**
     * Built once in onCreateView and handed to each new filter dialog opened in onClick.
     */
    private RecivedFilterDialog.receivedsearchSubmitListener receivedListener;
    /**
     * fromDate, toDate and selectType stay null until the filter dialog is submitted, and are sent
     * as null until then.
     */
    private String schemId,toDate,fromDate,selectType,code;
    private FragmentManager fm;
    private ReceiverMain receivedObj;
    private ReceivedAdapter _receiveAdapter;
    /**
     * Index of the last requested page; reset to 0 by getHistory and raised by one before each
     * load-more request.
     */
    private int currentPage;
    private String userId;
    private String type;
    private String state;
    private SharedPreferences prefs;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_details, null);
        _rvHistory = view.findViewById(R.id.rvHistory);
        _fbBtn = view.findViewById(R.id.fbBtn);
        _fbBtn.setOnClickListener(this);

        _image_back = view.findViewById(R.id.image_back_btn);
        _image_back.setOnClickListener(this);

        _rvHistory.setLayoutManager(new LinearLayoutManager(getActivity()));
        // schemId stays null when the fragment is created without arguments.
        if (getArguments() != null) {
            schemId = getArguments().getString("schemId");
        }

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("userid", null);
        type = prefs.getString("usertype", null);
        state = prefs.getString("state", null);
        code = prefs.getString("code", null);

         receivedListener = new RecivedFilterDialog.receivedsearchSubmitListener() {
            @Override
            public void receivedSubmit(String from_Date, String to_Date, String select_Type) {
                fromDate = from_Date;
                toDate = to_Date;
                // Dialog labels map to request values: "Retailer" to "retailer" and "Sub Dealer"
                // to "subdealer". Any other label keeps the previous selectType, which is null at
                // first.
                if (select_Type.equals("Retailer")) {
                    selectType = "retailer";
                }else if (select_Type.equals("Sub Dealer")) {
                    selectType = "subdealer";
                }
                // getHistory restarts at page 0 and builds a new adapter, so filtered results
                // replace the list instead of being appended.
                getHistory();
                // Closes the dialog most recently opened from onClick, which is the one that
                // called this listener.
                dialog.dismiss();
            }
        };
        fm = getFragmentManager();
        getHistory();
        return view;

    }

    private void getHistory() {
        // Reset here so that the first load more after this fetch asks for page 1.
        currentPage = 0;
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        // Page number "0" and page size "10" are sent as strings, along with the current filter
        // fields.
        Api.getInstance().getReceived(schemId,state,userId,code,type,"0","10",fromDate,toDate,selectType, new Api.ApiCallback() {
            @Override
            public void done(Object object, ServerError e) {
                progressDialog.dismiss();
                System.out.println("response........"+object);
                // The reply is dropped when the fragment has no activity or is not visible, and
                // the previous adapter, if any, stays in place.
                if (object != null && e == null && getActivity() != null && isVisible()) {
                    receivedObj = GsonUtils.getInstance().fromJson(object.toString(), ReceiverMain.class);
                    if (receivedObj.getStatus()) {
                        // The adapter is built on the very list inside receivedObj. Later add,
                        // remove and addAll calls on that list are what it shows after
                        // notifyDataSetChanged.
                        _receiveAdapter = new ReceivedAdapter(getActivity(), _rvHistory, fm, receivedObj.getReceived());
                        _rvHistory.setAdapter(_receiveAdapter);
                        _receiveAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                            @Override
                            public void onLoadMore() {
                                // A null entry acts as the loading row while the next page is fetched
                                if (!receivedObj.getReceived().contains(null)) {
                                    receivedObj.getReceived().add(null);
                                    // The notify is posted to run later on this thread's looper
                                    // rather than inside the load-more call itself.
                                    new Handler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            _receiveAdapter.notifyDataSetChanged();
                                        }
                                    });
                                    // For example, after the initial page 0, the first load more
                                    // requests page "1" and the next one requests page "2".
                                    currentPage = currentPage + 1;
                                    getmoreReceived(currentPage);
                                } else {
                                    currentPage = currentPage + 1;
                                    getmoreReceived(currentPage);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    private void getmoreReceived(int pageNumber) {
        // "" + pageNumber turns the int into the string form the request uses; page size stays
        // "10" and the current filters are resent.
        Api.getInstance().getReceived(schemId,state,userId,code,type,"" + pageNumber, "10",fromDate,toDate,selectType, new Api.ApiCallback() {
            @Override
            public void done(Object object, ServerError e) {
                // The loading row shows until the reply comes. List.remove(null) removes only one
                // occurrence per call, so the loop clears every placeholder row.
                while (receivedObj.getReceived().contains(null)) {
                    receivedObj.getReceived().remove(null);
                }
                // Runs before the reply checks, so the loading row disappears even when the
                // request fails.
                _receiveAdapter.notifyDataSetChanged();
                if (object != null && e == null && getActivity() != null && isVisible()) {
                    ReceiverMain nextPage = GsonUtils.getInstance().fromJson(object.toString(), ReceiverMain.class);
                    // Gson can return null, for example for an empty body; then nothing is
                    // appended.
                    if (nextPage != null) {
                        if (nextPage.getStatus()) {
                            receivedObj.getReceived().addAll(nextPage.getReceived());
                            _receiveAdapter.notifyDataSetChanged();
                            // Reached only for a page with a true status; on failure or a false
                            // status setLoaded is not called.
                            _receiveAdapter.setLoaded();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fbBtn:
                // A new dialog is made on each tap and given the same listener, and the dialog
                // field then points to it.
                dialog = new RecivedFilterDialog();
                dialog.setreceiversearchSubmitListener(receivedListener);
                dialog.show(getFragmentManager(), "filter");
                break;
            case R.id.image_back_btn:
                System.out.println("imageclick");
                // Pops this fragment synchronously, returning to the previous back-stack entry.
                getFragmentManager().popBackStackImmediate();
                break;
        }
    }


}
