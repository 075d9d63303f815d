/*
 * Lists confirmation records in pages, showing name, date, enquiry number, article number, colour
 * and size. A tap on a row's confirm view goes to the Confirmation callback with the record's id
 * and row position. Paging uses a scroll listener: when the last visible row is within
 * visibleThreshold of the end, it calls OnLoadMoreListener. It then holds off through isLoading
 * until setLoaded is called. Null list elements become progress footer rows, and showDialog and
 * dismissDialog drive one shared progress dialog.
 */
package com.evrelio.mobileapp.Ecatelog.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Adapter.OnLoadMoreListener;
import com.evrelio.mobileapp.Pojo.confirmationDetailsPojo;
import com.evrelio.mobileapp.R;

import io.realm.Realm;

import java.util.List;

public class ConfirmationlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    /**
     * Overwritten on every scroll event with the layout manager's current counts, then compared
     * against visibleThreshold.
     */
    private int lastVisibleItem, totalItemCount;

    /**
     * Held by reference, so binding and getItemCount see the caller's changes only after the
     * caller notifies the adapter.
     */
    private final List<confirmationDetailsPojo> received;
    private Dialog dialogval;
    private final FragmentManager manager;

    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;

    private final String usertype;
    private final SharedPreferences prefs;
    private final Realm realmObj;
    /**
     * Receives every confirm tap; it gets the row position along with the id so the caller knows
     * which row was acted on.
     */
    private final Confirmation confirmInterfaceObj;

    /**
     * id is the record's getId() and pos is the adapter position captured when the row was bound.
     */
    public interface Confirmation {
        void onConfirmation(String id,int pos);
    }


    /**
     * The RecyclerView should already have its layout manager, because the check below runs once,
     * at construction time.
     */
    public ConfirmationlistAdapter(FragmentActivity context, RecyclerView recyclerView, FragmentManager manage,
                                   List<confirmationDetailsPojo> items, String usertype, SharedPreferences prefs, Realm realmObj,Confirmation confirmInterfaceObj) {
        this.context = context;
        manager = manage;
        received = items;
        this.usertype = usertype;
        this.prefs = prefs;
        this.realmObj = realmObj;
        this.confirmInterfaceObj = confirmInterfaceObj;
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
                            // Example: with 10 rows loaded and row 5 last visible, 10 <= 5 + 5
                            // fires a load. Further scrolling does nothing until setLoaded clears
                            // isLoading.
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
        // Null elements become VIEW_PROG footer rows; any other element becomes a confirmation
        // row.
        return received.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // When context is null even data rows inflate the progress layout, and binding then only
        // starts its spinner.
        if (viewType == VIEW_ITEM && context != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.confirmation_row, parent, false);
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
        // Every text field is read afresh from received at this position, so a recycled holder
        // shows only the new record's values.
        if (holder instanceof ItemViewHolder) {

            ((ConfirmationlistAdapter.ItemViewHolder) holder).tvName.setText(received.get(position).getName());
            ((ConfirmationlistAdapter.ItemViewHolder) holder).tvDate.setText(received.get(position).getAddedon());
            ((ConfirmationlistAdapter.ItemViewHolder) holder).tvOrderId.setText(received.get(position).getEnquiryNo());
            ((ConfirmationlistAdapter.ItemViewHolder) holder).tvArticleno.setText(received.get(position).getArtNo());
            ((ConfirmationlistAdapter.ItemViewHolder) holder).tvGents.setText(received.get(position).getName());
            ((ConfirmationlistAdapter.ItemViewHolder) holder).tvColor.setText(received.get(position).getColor());
            ((ConfirmationlistAdapter.ItemViewHolder) holder).tvSize.setText(received.get(position).getSize());
            ((ItemViewHolder) holder).tvConfirmed.setOnClickListener(new View.OnClickListener() {
                // position is captured at bind time, so the callback reports the index the row had
                // when it was last bound.
                @Override
                public void onClick(View v) {
                    confirmInterfaceObj.onConfirmation(received.get(position).getId(),position);
                }
            });

        } else {
            ((ConfirmationlistAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return received.size();
    }

    /**
     * Replaces any earlier listener. Without one, reaching the end only sets isLoading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Re-arms paging; call it after each page load completes or fails, or no further page is
     * requested.
     */
    public void setLoaded() {
        isLoading = false;
    }


    /**
     * Finds each of the row's text views once per inflated confirmation_row, so rebinding a
     * recycled row only sets text and a listener.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvName,tvDate,tvOrderId,tvGents,tvArticleno,tvColor,tvSize,tvConfirmed;

        public ItemViewHolder(View itemView) {

            super(itemView);
            tvName = itemView.findViewById(R.id.tvName);
            tvDate = itemView.findViewById(R.id.tvDate);
            tvOrderId = itemView.findViewById(R.id.tvOrderId);
            tvArticleno = itemView.findViewById(R.id.tvArticleno);
            tvGents = itemView.findViewById(R.id.tvGents);
            tvColor = itemView.findViewById(R.id.tvColor);
            tvSize = itemView.findViewById(R.id.tvSize);
            tvConfirmed = itemView.findViewById(R.id.tvConfirmed);
        }
    }

    /**
     * Static because it needs nothing from the adapter; it only holds the footer's progress bar.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    /**
     * Creates a fresh dialog on each call and overwrites dialogval, so only the latest one can be
     * dismissed. Failures are silently ignored.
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
     * Safe to call when no dialog exists or it is already hidden; exceptions are printed and not
     * rethrown.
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
