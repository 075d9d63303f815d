/*
 * Shows a paged list of Transaction records, one history_row per record, with a null entry
 * standing for a bottom progress row. A scroll listener added in the constructor calls the
 * registered OnLoadMoreListener once the last visible row comes within five rows of the end. It
 * then sets a loading flag that blocks further calls until setLoaded clears it. The adapter never
 * changes the list, so adding or removing the null placeholder and new records is left to whoever
 * holds it.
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

import com.evrelio.mobileapp.Pojo.Transaction;
import com.evrelio.mobileapp.R;

import java.util.List;

//Extending RecyclerView.Adapter
public class TransferedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Kept as given, not copied; getItemCount and the view type are read straight from it.
     */
    private final List<Transaction> transactionsObj;
    //Context
    private final Context context;
    //View types
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    private final FragmentManager manager;
    /**
     * Stays null until setOnLoadMoreListener is called, but scroll events before that still set
     * isLoading.
     */
    private OnLoadMoreListener mOnLoadMoreListener;
    //Values for load more
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    //Constructor
    public TransferedAdapter(Context context, RecyclerView recyclerView, FragmentManager manager, List<Transaction> items) {
        this.context = context;
        this.manager = manager;
        this.transactionsObj = items;

        // Only a LinearLayoutManager, or a subclass such as GridLayoutManager, gets the load-more
        // listener, and it must already be set on the RecyclerView when this constructor runs.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            //Add scroll listener to listen it
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // With 20 items, a last visible position of 15 gives 20 <= 15 + 5 and triggers
                    // a load. A position of 14 gives 20 <= 19 and does not.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        if (mOnLoadMoreListener != null) {
                            mOnLoadMoreListener.onLoadMore();
                        }
                        // Set even when no listener is registered, so no further load is requested
                        // until setLoaded is called.
                        isLoading = true;
                    }
                }
            });
        }
    }

    // inflating relevant views
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // A null context also falls through to the progress layout, which is inflated with the
        // parent's context instead.
        if (viewType == VIEW_ITEM && context != null) {
            //Inflating the layout
            View layoutView = LayoutInflater.from(context).inflate(R.layout.history_row, parent, false);
            return new ItemViewHolder(layoutView);
        }

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_progress, parent, false);
        return new ProgressViewHolder(v);
    }

    // binding data with relevant views
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ItemViewHolder) {

            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            //Setting Values
                itemViewHolder._tvName.setText(transactionsObj.get(position).getName());
                // Date, invoice number, sales and scheme are shown with a leading colon, while
                // name, point, code and brand are set as given.
                itemViewHolder._tvDate.setText(":"+transactionsObj.get(position).getInvoicedate());
                itemViewHolder._tvNumber.setText(":"+transactionsObj.get(position).getInvoiceno());
                itemViewHolder._tvQuantity.setText(":"+transactionsObj.get(position).getSales());
                itemViewHolder._tvScheme.setText(":"+transactionsObj.get(position).getScheme());
            itemViewHolder._tvPoint.setText(transactionsObj.get(position).getPoint());
            itemViewHolder._tvCode.setText(transactionsObj.get(position).getCode());
            itemViewHolder._tvBrand.setText(transactionsObj.get(position).getBrand());
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return transactionsObj.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loading footer, and any non-null Transaction is a normal row.
        return transactionsObj.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    //Iloadmore
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    //Progress View
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    //Actual Viewholder
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        //Layout Views
        private final TextView _tvName;
        private final TextView _tvDate;
        private final TextView _tvNumber;
        private final TextView _tvQuantity;
        private final TextView _tvScheme;
        private final TextView _tvPoint;
        private final TextView _tvCode;
        private final TextView _tvBrand;

        public ItemViewHolder(View itemView) {
            super(itemView);

            //Getting Layout Views
            _tvName = itemView.findViewById(R.id.tvName);
            _tvDate = itemView.findViewById(R.id.tvDate);
            _tvNumber = itemView.findViewById(R.id.tvNumber);
            _tvQuantity = itemView.findViewById(R.id.tvQuantity);
            _tvScheme = itemView.findViewById(R.id.tvScheme);
            _tvPoint = itemView.findViewById(R.id.tvPoint);
            _tvCode = itemView.findViewById(R.id.tvCode);
            _tvBrand= itemView.findViewById(R.id.tvBrand);
        }
    }

    //OnloadMore
    public void setLoaded() {
        // Must be called after each load finishes, or the scroll listener will never request
        // another page.
        isLoading = false;
    }
}
