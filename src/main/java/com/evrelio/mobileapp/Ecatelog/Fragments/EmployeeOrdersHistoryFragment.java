/*
 * Shows the signed-in employee's order history in a paged list, with one tab for sub-dealer orders
 * and one for retailer orders. onCreateView reads the user id from default shared preferences and
 * loads tab 0. Each tab selection or reselection calls getOrders, which resets paging, fetches
 * page 0 and installs a fresh EmpHistorylistAdapter over employeeOrderObj's data list. When the
 * adapter asks for more, onLoadMore appends a null marker row, and getmoreReceived fetches the
 * next page and appends it to that same list. Both replies are dropped if the fragment has
 * detached or the tab's user type has changed in the meantime.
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
import com.evrelio.mobileapp.Ecatelog.Adapter.EmpHistorylistAdapter;
import com.evrelio.mobileapp.Pojo.employeeOrder;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import io.realm.Realm;

public class EmployeeOrdersHistoryFragment extends Fragment{
    private TabLayout tabs;
    private ImageView ivSearch;
    private RecyclerView rvRetailerlist;
    /**
     * Zero-based page index, sent with each request as a string. getOrders resets it to 0 and each
     * load-more raises it by one.
     */
    private int currentPage = 0;
    /**
     * Search keyword sent with every request; nothing shown here changes it.
     */
    private String keyword = "";
    private EmpHistorylistAdapter _listAdapter;
    private Realm realmObj;
    private SharedPreferences prefs;
    /**
     * Parsed first page. Its data list is what the adapter shows, and later pages and the null
     * loading marker are added to it, so it must be set before any load-more runs.
     */
    private employeeOrder employeeOrderObj;
    private String type,state,usercode,usertype,userId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The casts that follow require the fragment to be hosted by eCatelogContainer; any other
        // host throws ClassCastException.
        View view=inflater.inflate(R.layout.fragment_emp_historylist,null);
        ((eCatelogContainer)getActivity()).setTopTitle("Order History");
        ((eCatelogContainer)getActivity()).setImage("na");
        ((eCatelogContainer)getActivity()).setHideVisible(true);
        ((eCatelogContainer)getActivity()).setBottamVisible(false);
        ((eCatelogContainer)getActivity()).topLogoVisibility(false);
        // This Realm instance is handed to each adapter that getOrders creates.
        realmObj = Realm.getDefaultInstance();
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        type = prefs.getString("usertype",null);
        state = prefs.getString("state",null);
        usercode = prefs.getString("code",null);
        // This value is only a starting value, because getOrders overwrites it with the tab's
        // type before any request.
        usertype= prefs.getString("usertype",null);
        userId = prefs.getString("userid",null);
        tabs=view.findViewById(R.id.tabs);
        ivSearch=view.findViewById(R.id.ivSearch);
        rvRetailerlist=view.findViewById(R.id.rvRetailerlist);
        rvRetailerlist.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((eCatelogContainer)getActivity()).setCount();
        // Loads the first tab before the tab listener is added, so the initial tab gets its data
        // without a selection event.
        getOrders(0);
        ivSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Selecting and reselecting both reload from page 0, so tapping the current tab again
        // refreshes it. Positions other than 0 and 1 are ignored.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition()==0){
                getOrders(0);
                }else if (tab.getPosition()==1){
                getOrders(1);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
             }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                if (tab.getPosition()==0){
                    getOrders(0);
                }else if (tab.getPosition()==1){
                    getOrders(1);
                }
            }
        });
        return view;
    }

    /**
     * Takes a tab position: 0 maps to "subdealer" and 1 to "retailer"; any other
     * value keeps the previous type. Paging restarts at 0, and the old adapter is removed so stale
     * rows are not shown while loading.
     */
    private void getOrders(int tabPosition) {
        currentPage=0;
        if (tabPosition==0){
            usertype="subdealer";
        }else if (tabPosition==1){
            usertype="retailer";
        }
        System.out.println("calling......");
        rvRetailerlist.setAdapter(null);
        showDialog(getActivity());
        // Captured so the callback can compare the type it asked for with the field's value when
        // the reply arrives.
        final String requestedType = usertype;
        Api.getInstance().catlog_view_enquiryhistory(currentPage+"","10", usertype, userId, keyword, new Api.ApiCallback() {
            @Override
            public void done(Object data, ServerError error) {
                // The dialog is closed whatever the outcome, before any of the checks below.
                dismissDialog();
                if (data!=null && error==null){
                    try {
                        // The reply can arrive after the fragment has detached, or after another
                        // tab was picked; nothing is touched then.
                        if (getActivity()==null || !requestedType.equals(usertype)){
                            return;
                        }
                        employeeOrderObj=GsonUtils.getInstance().fromJson(data.toString(),employeeOrder.class);
                        // A false status, a null list or an empty list all end in the toast,
                        // leaving the recycler view without an adapter since getOrders cleared it.
                        if (employeeOrderObj.getStatus() && employeeOrderObj.getData()!=null && employeeOrderObj.getData().size()>0){
                            _listAdapter=new EmpHistorylistAdapter(getActivity(),rvRetailerlist,getFragmentManager(),employeeOrderObj.getData(),usertype,prefs,realmObj);
                            rvRetailerlist.setAdapter(_listAdapter);
                            _listAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
                                @Override
                                public void onLoadMore() {
                                    // The null entry is a marker at the end of the list. Checking
                                    // first stops repeated load-more calls from adding a second
                                    // one, while both branches still request the next page.
                                    if (!employeeOrderObj.getData().contains(null)) {
                                        employeeOrderObj.getData().add(null);
                                        // The refresh is posted to the main-thread queue and runs
                                        // later, rather than inside onLoadMore.
                                        new Handler().post(new Runnable() {
                                            public void run() {
                                                _listAdapter.notifyDataSetChanged();
                                            }
                                        });
                                        // Example: after the first page (page 0), the first
                                        // load-more requests page 1 and the next one page 2.
                                        currentPage=currentPage+1;
                                        getmoreReceived(currentPage);
                                    }else {
                                        currentPage=currentPage+1;
                                        getmoreReceived(currentPage);
                                    }
                                }
                            });
                        }else {
                            Toast.makeText(getActivity(),"No items found",Toast.LENGTH_LONG).show();
                        }
                    }catch (Exception ignored){ }

                }
            }
        });


    }

    /**
     * Strips every null marker before requesting the page; the loop is needed because
     * List.remove(Object) deletes only the first match. The parameter shadows the field and
     * carries the same value.
     */
    private void getmoreReceived(int currentPage) {
        while (employeeOrderObj.getData().contains(null)){
            employeeOrderObj.getData().remove(null);
        }
        final String requestedType = usertype;
        Api.getInstance().catlog_view_enquiryhistory(currentPage+"","10", usertype, userId, keyword, new Api.ApiCallback() {
            @Override
            public void done(Object data, ServerError error) {
                if (data!=null && error==null){
                    if (getActivity()==null || !requestedType.equals(usertype)){
                        return;
                    }
                    employeeOrder _obj=GsonUtils.getInstance().fromJson(data.toString(),employeeOrder.class);
                    // New rows are appended after the existing ones, then setLoaded is called on
                    // the adapter. If the status is false or the data is null, neither the refresh
                    // nor setLoaded runs.
                    if (_obj!=null && _obj.getStatus() && _obj.getData()!=null){
                        employeeOrderObj.getData().addAll(_obj.getData());
                        _listAdapter.notifyDataSetChanged();
                        _listAdapter.setLoaded();
                    }
                }
            }
        });

    }


    /**
     * Only the most recent dialog is kept, because showDialog overwrites this field on each call.
     */
    private Dialog dialog;
    public void showDialog(Context context) {
        try {
            dialog =new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the back key can close the dialog before the reply arrives.
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.custom_progress);
            dialog.show();
        } catch (Exception ignored) {
        }
    }
    public void dismissDialog() {
        try {
            // The isShowing check skips a dialog that was already cancelled or never shown.
            if (dialog != null && dialog.isShowing())
                dialog.dismiss();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
