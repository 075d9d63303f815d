/*
 * Lists subdealers or retailers in pages of ten, with a keyword search, inside the eCatalog
 * container activity. onCreateView sets the container's title and bars, opens the default Realm
 * and reads the state and user type from shared preferences. It then loads page 0. getUsers always
 * restarts at page 0 with a fresh adapter. The adapter's load-more callback appends a null
 * progress row and raises currentPage, and getmoreReceived removes that row and appends the next
 * page into the same list. priorityObj, currentPage and _listAdapter are shared across these
 * steps.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Adapter.OnLoadMoreListener;
import com.evrelio.mobileapp.Ecatelog.Adapter.RetailerlistAdapter;
import com.evrelio.mobileapp.Pojo.Priority;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import io.realm.Realm;

public class SubdealerRetailerListFragment extends Fragment {

    private RecyclerView rvRetailerlist;
    /**
     * Its data list is the adapter's backing list; later pages are appended to it in place, so the
     * adapter sees them after a notify.
     */
    private Priority priorityObj;
    /**
     * Zero-based page number, sent to the server as a string.
     */
    private int currentPage = 0;
    private RetailerlistAdapter _listAdapter;
    private EditText etKeyword;
    private ImageView ivSearch;
    private SharedPreferences prefs;
    private String state, usercode,usertype;
    /**
     * Sent with every page request; it changes only when the search icon is tapped, so paging
     * keeps using the last searched term.
     */
    String keyword = "";
    private Dialog dialog;
    /**
     * The default Realm instance, handed to the adapter.
     */
    private Realm realmObj;
    private String selectedUserType = "";
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retailerlist,null);

        ((eCatelogContainer) getActivity()).setTopTitle("Retailer List");
        ((eCatelogContainer) getActivity()).setImage("na");
        ((eCatelogContainer) getActivity()).setHideVisible(true);
        ((eCatelogContainer) getActivity()).setBottamVisible(false);
        ((eCatelogContainer) getActivity()).topLogoVisibility(false);

        // Opened each time the view is created.
        realmObj = Realm.getDefaultInstance();

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        state = prefs.getString("state", null);
        usercode = prefs.getString("code", null);
        usertype = prefs.getString("usertype", null);

        this.selectedUserType = prefs.getString("empselectedtype", "");
        // An "empselectedtype" of exactly "subdealer" or "retailer" replaces the stored user type
        // for the requests; any other value keeps the "usertype" preference.
        if (selectedUserType != "" && selectedUserType.equals("subdealer")) {
            usertype = "subdealer";
        } else if (selectedUserType != "" && selectedUserType.equals("retailer")) {
            usertype = "retailer";
        }

        etKeyword = view.findViewById(R.id.etKeyword);
        ivSearch = view.findViewById(R.id.ivSearch);

        rvRetailerlist = view.findViewById(R.id.rvRetailerlist);

        rvRetailerlist.setLayoutManager(new LinearLayoutManager(getActivity()));

        ((eCatelogContainer) getActivity()).setCount();

        // Initial load with an empty keyword.
        getUsers();

        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                keyword = etKeyword.getText().toString();
                getUsers();
            }
        });

        return view;
    }

    private void getUsers() {
        // A search restarts paging from page 0.
        currentPage = 0;
        System.out.println("calling......");
        // Clearing the adapter removes old results at once, and the list stays empty if the new
        // search finds nothing.
        rvRetailerlist.setAdapter(null);
        showDialog(getActivity());
        // Page size is fixed at "10"; the same size is used for the later pages.
        Api.getInstance().emp_view_users(""+currentPage, "10", usertype, state,keyword,new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError err) {
                dismissDialog();
                if (result!=null && err==null ) {
                    try {
                        // Skips the response if the fragment is no longer attached to an activity.
                        if (getActivity()!=null) {
                            priorityObj = GsonUtils.getInstance().fromJson(result.toString(), Priority.class);
                            if (priorityObj.getStatus() && priorityObj.getData() !=null && priorityObj.getData().size()>0) {
                                // A new adapter is built for each fresh load, so the load-more
                                // listener always belongs to the current result list.
                                _listAdapter = new RetailerlistAdapter(getActivity(),rvRetailerlist,
                                        getFragmentManager(), priorityObj.getData(), usertype, prefs, realmObj);
                                rvRetailerlist.setAdapter(_listAdapter);

                                _listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                    @Override
                                    public void onLoadMore() {
                                        // A null item is the progress row. If one is already
                                        // present, only the page advances. Example: after page 0
                                        // the first scroll to the end adds the row and requests
                                        // page 1.
                                        if (!priorityObj.getData().contains(null)) {
                                            // add progress item
                                            priorityObj.getData().add(null);
                                            // The notify is posted to the main looper, so it runs
                                            // after the current load-more callback returns.
                                            new Handler().post(new Runnable() {
                                                public void run() {
                                                    _listAdapter.notifyDataSetChanged();
                                                }
                                            });
                                            currentPage = currentPage + 1;
                                            getmoreReceived(currentPage);
                                        }else {
                                            currentPage = currentPage+1;
                                            getmoreReceived(currentPage);
                                        }
                                    }
                                });
                            }else {
                                Toast.makeText(getActivity(), "No items found", Toast.LENGTH_LONG).show();
                            }
                        }
                    }catch (Exception e) {

                    }

                }
            }
        });
    }


    private void getmoreReceived(int pageNo) {
        // remove(null) drops one placeholder per call, so the loop repeats until none remain,
        // before the next page is requested.
        while (priorityObj.getData().contains(null)) {
            priorityObj.getData().remove(null);
        }
        Api.getInstance().emp_view_users(""+pageNo, "10", usertype, state,keyword, new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError err) {
                if (result!=null && err==null && getActivity()!=null) {
                    Priority obj = GsonUtils.getInstance().fromJson(result.toString(), Priority.class);
                    if (obj!=null) {
                        if (obj.getStatus() && obj.getData()!=null) {
                            // New rows are added after the existing ones in the shared list.
                            // setLoaded then lets the adapter call onLoadMore again for the
                            // following page.
                            priorityObj.getData().addAll(obj.getData());
                            _listAdapter.notifyDataSetChanged();
                            _listAdapter.setLoaded();
                        }
                    }
                }
            }
        });
    }


    /**
     * Shows a title-less progress dialog and keeps it in dialog for dismissDialog; errors while
     * showing it are ignored.
     */
    public void showDialog(Context con) {
        try {
            dialog = new Dialog(con);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.custom_progress);
            dialog.show();
        } catch (Exception e) {
        }
    }

    /**
     * Does nothing unless the stored dialog exists and is showing.
     */
    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
