/*
 * Shows a paged list of catalog upload records with brand, title, description and a Glide-loaded
 * image, plus a download action that passes each record's attachment and id to a downloadFile
 * callback. Paging works through a scroll listener: once the last visible row comes within
 * visibleThreshold of the end, it calls the OnLoadMoreListener. It then sets isLoading, so it does
 * not fire again until the caller calls setLoaded. A null list element marks a loading row and is
 * drawn as an indeterminate progress bar. showDialog and dismissDialog manage a single progress
 * dialog held in dialogval.
 */
package com.evrelio.mobileapp.Ecatelog.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrelio.mobileapp.Adapter.OnLoadMoreListener;
import com.evrelio.mobileapp.Pojo.catelog_uploadDetails;
import com.evrelio.mobileapp.R;

import java.util.List;

public class CatalogDownloadlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * True from the moment a load-more request fires until setLoaded is called, which blocks
     * repeat requests while the next page is fetched.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;

    private final List<catelog_uploadDetails> received;
    private Dialog dialogval;
    private final FragmentManager manager;

    public downloadFile downloadListener;

    /**
     * View type codes returned by getItemViewType: 1 for a real record and 0 for a null
     * placeholder drawn as the progress footer.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;

    public interface downloadFile {
        void onDownload(String url, String id);
    }

    public CatalogDownloadlistAdapter(Context context, RecyclerView recyclerView, FragmentManager manage,
                                      List<catelog_uploadDetails> items, downloadFile downloadListener) {
        this.context = context;
        manager = manage;
        received = items;
        this.downloadListener = downloadListener;

        // The listener is attached only when the layout manager is a LinearLayoutManager or a
        // subclass such as GridLayoutManager. With any other layout manager, or none set yet,
        // paging never triggers.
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
                            // Example: with 20 items and row 15 last visible, 20 <= 15 + 5 holds
                            // and a page is requested; with row 14 last visible, 20 <= 19 fails.
                            // isLoading is set even when no listener is registered.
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
        // A null element maps to VIEW_PROG, which onCreateViewHolder turns into the progress
        // footer.
        return received.get(position) != null ? VIEW_ITEM : VIEW_PROG;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh;
        // When context is null every row inflates the progress layout, and onBindViewHolder then
        // treats it as a ProgressViewHolder.
        if (viewType == VIEW_ITEM && context != null) {
            View v = LayoutInflater.from(context).inflate(R.layout.download_row, parent, false);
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
        if (holder instanceof ItemViewHolder) {

            ((ItemViewHolder) holder).tvBrand.setText(received.get(position).getBrandname());
            ((ItemViewHolder) holder).tvTitle.setText(received.get(position).getTitle());
            ((ItemViewHolder) holder).tvDesc.setText(received.get(position).getDescription());
            // Glide loads the image asynchronously into ivImage, tied to the lifecycle of the
            // adapter's context.
            Glide.with(context).load(received.get(position).getImage()).into(((ItemViewHolder) holder).ivImage);
            ((ItemViewHolder) holder).tvDownload.setOnClickListener(new View.OnClickListener() {
                // The position captured here is the one from bind time, so the callback reads
                // received at that index when the row is tapped.
                @Override
                public void onClick(View v) {
                    System.out.println("ddddddddd");
                    // Passes the attachment and id to the downloadFile callback. downloadListener must be
                    // set before any row is tapped.
                    downloadListener.onDownload(received.get(position).getAttachment(), received.get(position).getId());

                }
            });


        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public int getItemCount() {
        return received.size();
    }

    /**
     * Replaces any earlier listener. Until one is set, reaching the end of the list only sets
     * isLoading.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
        this.mOnLoadMoreListener = onLoadMoreListener;
    }

    /**
     * Must be called after each page arrives or fails; otherwise isLoading stays true and the
     * scroll listener never requests another page.
     */
    public void setLoaded() {
        isLoading = false;
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvBrand,tvTitle,tvDesc,tvDownload;
        private final ImageView ivImage;

        public ItemViewHolder(View itemView) {

            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvBrand = itemView.findViewById(R.id.tvBrand);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvDesc = itemView.findViewById(R.id.tvDesc);
            tvDownload = itemView.findViewById(R.id.tvDownload);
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
     * Each call builds a new Dialog and overwrites dialogval, so dismissDialog closes only the
     * most recent one. Any exception while building or showing it is swallowed.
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
     * Does nothing when no dialog was shown or the dialog is already closed; errors are printed
     * instead of thrown.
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
