/*
 * Lists retailers in a paged RecyclerView and records the one the user taps as the current
 * selection. The constructor adds a scroll listener that asks OnLoadMoreListener for the next page
 * as the list nears its end. It then stays quiet until setLoaded is called. Null entries in the
 * list are drawn as a progress row. Tapping a retailer other than the stored one empties the Realm
 * cart, writes that retailer's details to SharedPreferences and pops the back stack. showDialog
 * and dismissDialog share dialogval to show and hide a progress dialog.
 */
package com.evrelio.mobileapp.Ecatelog.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Adapter.OnLoadMoreListener;
import com.evrelio.mobileapp.Pojo.PriorityDetails;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Realm.cartDetails;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

public class RetailerlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
private  Dialog dialogval;
    private final FragmentManager manager;
    private final List<PriorityDetails> received;
    private final String usertype;
    private final SharedPreferences prefs;
    private final Realm realmObj;
    /**
     * May be null, in which case reaching the end only sets the loading flag.
     */
    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * True from the moment a load-more is triggered until setLoaded clears it, so the many scroll
     * events that follow do not trigger repeat loads.
     */
    private boolean isLoading;

    /**
     * How many rows before the end the next page is requested.
     */
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * Row types returned by getItemViewType: a non-null entry is VIEW_ITEM and a null entry is
     * VIEW_PROG.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;

    public RetailerlistAdapter(FragmentActivity context, RecyclerView recyclerView, FragmentManager manager, List<PriorityDetails> received, String usertype, SharedPreferences prefs, Realm realmObj) {

        this.context = context;
        this.manager = manager;
        this.received = received;
        this.usertype = usertype;
        this.prefs = prefs;
        this.realmObj = realmObj;

        // The listener is added only for a LinearLayoutManager, because it needs
        // findLastVisibleItemPosition; with any other layout manager load-more never fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();
                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Example: with 20 items and the last visible position at 15, 20 <= 15
                            // + 5 holds and a page is requested; at position 14, 20 <= 19 fails.
                            if (!isLoading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                if (mOnLoadMoreListener != null) {
                                    mOnLoadMoreListener.onLoadMore();
                                }
                                // Set even when no listener is registered, so setLoaded must run
                                // before another request can fire.
                                isLoading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null context also falls through to the progress layout, whatever the view type.
        if (viewType == VIEW_ITEM && this.context != null) {

            View view = LayoutInflater.from(context).inflate(R.layout.retailers_row, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_progress, parent, false);
            return new RetailerlistAdapter.ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       if (holder instanceof ItemViewHolder) {
            ItemViewHolder itemHolder = (ItemViewHolder) holder;
            itemHolder.tvMoble.setText("Ph : " + received.get(position).getMobile());
            itemHolder.tvContactName.setText(received.get(position).getContactPerson());
            itemHolder.tvName.setText(received.get(position).getName());
            itemHolder.tvCode.setText(received.get(position).getCode());
            itemHolder.llData.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only a tap on a retailer whose id differs from the stored selection does
                    // anything; tapping the current retailer leaves cart and prefs untouched.
                    if (!prefs.getString("empselectedid", "").equals(received.get(position).getId())) {
                        // Selecting a different retailer clears the current cart
                        RealmResults<cartDetails> list = realmObj.where(cartDetails.class).findAll();
                        // Realm deletes need an open write transaction; if one is already open,
                        // the deletes run inside it and the commit ends it.
                        if (!realmObj.isInTransaction()) {
                            realmObj.beginTransaction();
                            list.deleteAllFromRealm();
                            realmObj.commitTransaction();
                        } else {

                            list.deleteAllFromRealm();
                            realmObj.commitTransaction();
                        }
                        // Each key is committed synchronously in its own edit, so all five are on
                        // disk before the back-stack pop.
                        prefs.edit().putString("empselectedtype", received.get(position).getType()).commit();
                        prefs.edit().putString("empselectedname", received.get(position).getName()).commit();
                        prefs.edit().putString("empselectedid", received.get(position).getId()).commit();
                        prefs.edit().putString("empselectedcode", received.get(position).getCode()).commit();
                        prefs.edit().putString("empselectedcontactname", received.get(position).getContactPerson()).commit();
                        // Leaves this screen at once, so the previous screen resumes with the new
                        // selection already in prefs.
                        manager.popBackStackImmediate();
                    }
                }
            });
        } else {
            ((RetailerlistAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }


    }

    @Override
    public int getItemCount() {
        return received.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null placeholder entry in the list is what produces the bottom progress row.
        return received.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Must be called after each page has been added, otherwise scrolling never requests another
     * page.
     */
    public void setLoaded() {
        this.isLoading = false;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvName;
        private final TextView tvContactName;
        private final TextView tvCode;
        private final TextView tvMoble;
        private final LinearLayout llData;

        public ItemViewHolder(View itemView) {
            super(itemView);
            tvCode = itemView.findViewById(R.id.tvCode);
            tvName = itemView.findViewById(R.id.tvName);
            tvContactName = itemView.findViewById(R.id.tvContactName);
            tvMoble = itemView.findViewById(R.id.tvMoble);
            llData=itemView.findViewById(R.id.llData);
        }
    }


    /**
     * Each call builds a new Dialog and overwrites dialogval, so dismissDialog can close only the
     * latest one. Exceptions while creating or showing it are swallowed silently.
     */
    public void showDialog(Context context) {
        try {
            dialogval = new Dialog(context);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();
        } catch (Exception e) {

        }

    }
    public void dismissDialog() {
        try {
            // The null and isShowing checks let this run before any showDialog call, or a second
            // time, without effect.
            if (dialogval != null && dialogval.isShowing()) {
                dialogval.dismiss();
                }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
