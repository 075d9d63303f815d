/*
 * Shows Recieved records in a RecyclerView, where a null entry in the list stands for a bottom
 * progress row rather than a data row. When the RecyclerView uses a LinearLayoutManager, the
 * constructor attaches a scroll listener that calls the registered OnLoadMoreListener once the
 * last visible position comes within visibleThreshold of the item count. It then sets isLoading so
 * further scrolling does not fire again until the owner calls setLoaded. getItemViewType picks the
 * item or progress layout for each position, and onBindViewHolder fills the invoice fields, hiding
 * the company and name views when they are empty.
 */
package com.evrelio.mobileapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Pojo.Recieved;
import com.evrelio.mobileapp.R;

import java.util.List;

public class ReceivedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<Recieved> received;
    private final FragmentManager manager;
    private final Context context;

    /**
     * Set to true right after a load-more trigger and cleared only by setLoaded, so while it is
     * true scrolling cannot request another page.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Snapshots taken from the layout manager on every onScrolled call; they are not kept in step
     * with the list between scrolls.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * View type codes returned by getItemViewType: 1 for a data row and 0 for a null placeholder
     * shown as a progress bar.
     */
    public  final int VIEW_ITEM = 1;
    public  final int VIEW_PROG = 0;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;


    public ReceivedAdapter(Context context, RecyclerView recyclerView, FragmentManager manager, List<Recieved> received) {
        this.context = context;
        this.manager = manager;
        this.received = received;

        // load more
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The listener is attached only for a LinearLayoutManager; with any other layout
                // manager onLoadMore is never called.
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);

                        totalItemCount = linearLayoutManager.getItemCount();
                        lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                        // With 20 items and a threshold of 5, this fires once the last visible
                        // position reaches 15, since 20 <= 15 + 5.
                        if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                            // End has been reached

                            if (mOnLoadMoreListener != null) {
                                mOnLoadMoreListener.onLoadMore();
                            }
                            // isLoading is set even when no listener is registered, so setLoaded
                            // must still be called before a later scroll can trigger.
                            isLoading = true;
                        }
                    }
                });
            }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A data row is inflated only when the adapter's context is non-null; otherwise control
        // falls through and a progress row is created instead.
        if (viewType == VIEW_ITEM) {

            if (context != null){
                View view    = LayoutInflater.from(context)
                        .inflate(R.layout.history_row, parent, false);
                return new ItemViewHolder(view);
            }
        }
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_progress, parent, false);
            return new ProgressViewHolder(v);


    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The holder's class, not the view type, decides how to bind; progress rows only switch
        // their bar to indeterminate.
        if (holder instanceof ItemViewHolder){

            // The != "" test compares references, so the length check is what actually rejects an
            // empty company string.
            if (received.get(position).getCompany()!=null&& received.get(position).getCompany()!= ""&&received.get(position).getCompany().length()>0){
                ((ItemViewHolder) holder)._tvName.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder)._tvName.setText(received.get(position).getCompany());
            }
            else {
                ((ItemViewHolder) holder)._tvName.setVisibility(View.GONE);
            }

            if (received.get(position).getName()!=null&& received.get(position).getName()!= ""&&received.get(position).getName().length()>0){
                ((ItemViewHolder) holder)._tvRetailerName.setVisibility(View.VISIBLE);
                ((ItemViewHolder) holder)._tvRetailerName.setText(received.get(position).getName());
            }
            else {
                ((ItemViewHolder) holder)._tvRetailerName.setVisibility(View.GONE);
            }

            ((ItemViewHolder) holder)._tvDate.setText(":"+received.get(position).getInvoicedate());
            ((ItemViewHolder) holder)._tvNumber.setText(":"+received.get(position).getInvoiceno());
            ((ItemViewHolder) holder)._tvQuantity.setText(":"+received.get(position).getSales());
            ((ItemViewHolder) holder)._tvScheme.setText(":"+received.get(position).getScheme());
            ((ItemViewHolder) holder)._tvPoint.setText(received.get(position).getPoint());
            ((ItemViewHolder) holder)._tvCode.setText(received.get(position).getCode());
            ((ItemViewHolder) holder)._tvBrand.setText(":"+received.get(position).getBrand());
        }else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }


    }

    @Override
    public int getItemCount() {
        // The count includes null placeholder entries, each of which renders as one progress row.
        return received.size();
    }


    @Override
    public int getItemViewType(int position) {
        // A null list entry is the only way to get a progress row.
        return received.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final TextView _tvName;
        private final TextView _tvDate;
        private final TextView _tvNumber;
        private final TextView _tvQuantity;
        private final TextView _tvScheme;
        private final TextView _tvPoint;
        private final TextView _tvCode;
        private final TextView _tvBrand;
        private final TextView _tvRetailerName;

        public ItemViewHolder(View v) {
            super(v);
            _tvName = v.findViewById(R.id.tvName);
            _tvDate = v.findViewById(R.id.tvDate);
            _tvNumber = v.findViewById(R.id.tvNumber);
            _tvQuantity = v.findViewById(R.id.tvQuantity);
            _tvScheme = v.findViewById(R.id.tvScheme);
            _tvPoint = v.findViewById(R.id.tvPoint);
            _tvCode = v.findViewById(R.id.tvCode);
            _tvBrand = v.findViewById(R.id.tvBrand);
            _tvRetailerName = v.findViewById(R.id.tvRetailerName);
        }
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * The owner calls this after a page has loaded, so that the next scroll near the end can call
     * onLoadMore again.
     */
    public void setLoaded() {
        isLoading = false;
    }

}
