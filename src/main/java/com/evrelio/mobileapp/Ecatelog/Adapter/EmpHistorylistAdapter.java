/*
 * Shows employee order history rows in pages. Each row has a mobile number, contact person, name,
 * code, date, enquiry number and one combined colour, size and quantity line. The adapter only
 * binds data and sets no click handlers. Paging uses a scroll listener that calls
 * OnLoadMoreListener once the last visible row comes within visibleThreshold of the list end. It
 * then sets isLoading to block repeats and relies on setLoaded to re-arm. A null element in
 * received stands for a loading footer drawn as an indeterminate progress bar.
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
import com.evrelio.mobileapp.Pojo.employeeOrderDetails;
import com.evrelio.mobileapp.R;

import io.realm.Realm;

import java.util.List;

public class EmpHistorylistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    /**
     * Refreshed from the layout manager on every scroll event and used only in the load-more
     * check.
     */
    private int lastVisibleItem, totalItemCount;

    /**
     * Held by reference, so the caller must notify the adapter after adding, removing or replacing
     * elements.
     */
    private final List<employeeOrderDetails> received;
    private Dialog dialogval;
    private final FragmentManager manager;

    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;

    private final String usertype;
    private final SharedPreferences prefs;
    private final Realm realmObj;

    public EmpHistorylistAdapter(FragmentActivity context, RecyclerView recyclerView, FragmentManager manage,
                                 List<employeeOrderDetails> items, String usertype, SharedPreferences prefs, Realm realmObj) {
        this.context = context;
        manager = manage;
        received = items;
        this.usertype = usertype;
        this.prefs = prefs;
        this.realmObj = realmObj;
        // Paging is wired only for a LinearLayoutManager or a subclass set before construction;
        // otherwise no load-more request ever fires.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {

            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView
                    .getLayoutManager();

            recyclerView
                    .addOnScrollListener(new RecyclerView.OnScrollListener() {
                        @Override
                        public void onScrolled(RecyclerView recyclerView,
                                               int dx, int dy) {
                            super.onScrolled(recyclerView, dx, dy);

                            totalItemCount = linearLayoutManager.getItemCount();

                            lastVisibleItem = linearLayoutManager
                                    .findLastVisibleItemPosition();
                            // Example: 30 rows with row 24 last visible gives 30 <= 29, which is
                            // false. At row 25 it gives 30 <= 30, true, so one load fires and
                            // isLoading blocks more.
                            if (!isLoading
                                    && totalItemCount <= (lastVisibleItem + visibleThreshold)) {

                                if (mOnLoadMoreListener != null) {
                                    mOnLoadMoreListener.onLoadMore();
                                }
                                isLoading = true;
                            }
                        }
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null maps to VIEW_PROG and any real record to VIEW_ITEM.
        return received.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // A null context sends every row to the progress layout, whatever its view type.
        if (viewType == VIEW_ITEM && context != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.emphistory_row, parent, false);
            vh = new ItemViewHolder(v);
        } else {
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.bottom_progress, parent, false);
            vh = new ProgressViewHolder(v);
        }
        return vh;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Text is built by string concatenation, so a null field shows as the word null. For
        // example, colour Red, size 8 and quantity 3 produce "Color : Red Size : 8 Qty : 3".
        if (holder instanceof ItemViewHolder) {

            ((EmpHistorylistAdapter.ItemViewHolder) holder).tvMoble.setText("Ph : "+received.get(position).getMobile());
            ((EmpHistorylistAdapter.ItemViewHolder) holder).tvContactName.setText(received.get(position).getContactPerson());
            ((EmpHistorylistAdapter.ItemViewHolder) holder).tvName.setText(received.get(position).getName());
            ((EmpHistorylistAdapter.ItemViewHolder) holder).tvCode.setText(received.get(position).getCode());
            ((EmpHistorylistAdapter.ItemViewHolder) holder).tvDate.setText(received.get(position).getAddedon());
            ((EmpHistorylistAdapter.ItemViewHolder) holder).tvEnquiryno.setText(received.get(position).getEnquiryNo());
            ((EmpHistorylistAdapter.ItemViewHolder) holder).tvColorSizeQty.setText("Color : "+received.get(position).getColor()+" Size : "+received.get(position).getSize()+" Qty : "+received.get(position).getQuantity());

        } else {
            ((EmpHistorylistAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return received.size();
    }

    /**
     * Replaces any earlier listener. If none is set, reaching the end only flips isLoading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Call after each page arrives or fails; until then the scroll listener requests nothing more.
     */
    public void setLoaded() {
        isLoading = false;
    }


    /**
     * Looks up the row's views once per inflated emphistory_row, so recycled rows only need their
     * text reset.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvMoble,tvContactName,tvName,tvCode,tvDate,tvEnquiryno,tvColorSizeQty;
        private final LinearLayout llData;

        public ItemViewHolder(View itemView) {

            super(itemView);
            tvCode = itemView.findViewById(R.id.tvCode);
            tvName = itemView.findViewById(R.id.tvName);
            tvContactName = itemView.findViewById(R.id.tvContactName);
            tvMoble = itemView.findViewById(R.id.tvMoble);
            llData = itemView.findViewById(R.id.llData);
            tvEnquiryno = itemView.findViewById(R.id.tvEnquiryno);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvColorSizeQty = itemView.findViewById(R.id.tvColorSizeQty);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    /**
     * Builds a new dialog each time and overwrites dialogval, so a dialog shown earlier can no
     * longer be reached by dismissDialog. Errors are ignored.
     */
    public void showDialog(Context activity) {
        try {
            dialogval = new Dialog(activity);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();

        } catch (Exception ignore) {
        }

    }

    /**
     * Has no effect when no dialog exists or it is not showing; exceptions are printed, not
     * thrown.
     */
    public void dismissDialog() {
        try {
            if (dialogval != null && dialogval.isShowing()) {
                dialogval.dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
