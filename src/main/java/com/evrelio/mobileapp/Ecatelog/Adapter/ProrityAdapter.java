/*
 * Shows a list of catalogue products in which a null entry is drawn as a bottom progress spinner
 * and any other entry as a row built from prority_row. When the list uses a LinearLayoutManager,
 * the constructor adds a scroll listener that calls the load-more listener once the user nears the
 * end, then blocks further calls until setLoaded is called. saveWishlist adds or removes a
 * wishlist item through Api, showing a progress dialog until the callback arrives. On success it
 * swaps the heart icon, flips the first attribute's wishlist flag and asks the hosting
 * eCatelogContainer to refresh its wishlist count.
 */
package com.evrelio.mobileapp.Ecatelog.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Adapter.OnLoadMoreListener;
import com.evrelio.mobileapp.Pojo.Attribute;
import com.evrelio.mobileapp.Pojo.CatelogProductDetails;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;

import java.util.List;

import org.json.JSONObject;

public class ProrityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;

    private final boolean wishlist;
    private final String usercode;
    private final String usertype;
    private final Context context;
    private final List<CatelogProductDetails> received;
    private final FragmentManager manager;

    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    /**
     * Refreshed on every scroll event from the layout manager.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * Set true once load-more fires and cleared only by setLoaded, so the listener fires once per
     * page even while scrolling continues.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private Dialog dialogval;


    public ProrityAdapter(Context context, RecyclerView recyclerView,
                          FragmentManager manager, List<CatelogProductDetails> products, boolean wishlist, String usercode, String usertype) {
        this.context = context;
        this.manager = manager;
        this.received = products;
        this.wishlist = wishlist;
        this.usercode = usercode;
        this.usertype = usertype;

        // The listener is only added for LinearLayoutManager, which GridLayoutManager extends; any
        // other layout manager gets no paging.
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
                            // Example: 20 items with item 15 last visible gives 20 <= 15 + 5, so
                            // loading starts; isLoading is set even when no listener is
                            // registered.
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
        // A null entry in the list marks the progress footer slot.
        if (received.get(position) != null) {
            return VIEW_ITEM;
        } else {
            return VIEW_PROG;
        }
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                      int viewType) {
        RecyclerView.ViewHolder vh;
        // With a null context, an item view type still falls back to the progress layout.
        if (viewType == VIEW_ITEM && context != null) {

            View v = LayoutInflater.from(context)
                    .inflate(R.layout.prority_row, parent, false);

            vh = new ItemViewHolder(v);

        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.bottom_progress, parent, false);

            vh = new ProgressViewHolder(v);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {


        // Only progress rows are changed here, with the spinner set to indeterminate; item rows
        // are bound as inflated.
        if (!(holder instanceof ProrityAdapter.ItemViewHolder)) {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }
    /**
     * wishlist true means the item is currently in the wish list, so the remove call is made;
     * otherwise the add call is made.
     */
    private void saveWishlist(String productId, ImageView ivWish, int position,String categoryID,String catalogueId,boolean wishlist,String colorId) {
        // The dialog opens before the request, and both callbacks dismiss it first, whatever the
        // outcome.
        showDialog(context);
        if (wishlist) {
            Api.getInstance().removeWishlist(usertype, usercode, productId,catalogueId, new Api.ApiCallback() {

                @Override
                public void done(Object response, ServerError er) {
                    dismissDialog();
                    // The body must be JSON with a boolean "status"; parsing errors and a missing
                    // key throw and are caught below, leaving the icon and flag unchanged.
                    if (response != null && er == null) {
                        try {

                            JSONObject orderReponse = new JSONObject(response
                                    .toString());
                            if (orderReponse.getBoolean("status")) {
                                Toast.makeText(context,
                                        "Item removed from wish list",
                                        Toast.LENGTH_SHORT).show();

                                // The flag is updated on attribute index 0 of the item at
                                // position, and the cast needs the context to be an
                                // eCatelogContainer.
                                ivWish.setImageResource(R.mipmap.ic_icon_wish_select);
                                {
                                    received.get(position).getAttributes().get(0).setWishlist(false);
                                }
                                ((eCatelogContainer) context).updateWishlistCount();


                            } else {
                                Toast.makeText(context,
                                        "There is some problem.Try again",
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                    }
                }


            });
        } else {
            // addWishlist takes the product id first, while removeWishlist takes the user type
            // first.
            Api.getInstance().addWishlist(productId, usercode, usertype,catalogueId, new Api.ApiCallback() {

                @Override
                public void done(Object response, ServerError er) {
                    dismissDialog();
                    if (response != null && er == null) {
                        try {

                            JSONObject orderReponse = new JSONObject(response
                                    .toString());
                            if (orderReponse.getBoolean("status")) {
                                Toast.makeText(context,
                                        "Item added to the wish list",
                                        Toast.LENGTH_SHORT).show();

                                // Mirrors the remove branch, with the filled icon and the flag set
                                // to true.
                                ivWish.setImageResource(R.mipmap.ic_icon_wish_select_fill);
                                {
                                    received.get(position).getAttributes().get(0).setWishlist(true);
                                }
                                ((eCatelogContainer) context).updateWishlistCount();


                            } else {
                                Toast.makeText(context,
                                        "There is some problem.Try again",
                                        Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception ex) {
                        }

                    }
                }


            });
        }
    }





    @Override
    public int getItemCount() {
        return received.size();
    }

    /**
     * The listener set here is the one the scroll listener calls when nearing the end.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    /**
     * Called once the next page has arrived, re-arming the scroll trigger.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Each call builds a new cancelable, untitled dialog and replaces dialogval; any failure while
     * showing it is ignored.
     */
    public void showDialog(Context context) {
        try {
            dialogval = new Dialog(context);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();
        } catch (Exception ex) {

        }
    }

    /**
     * Dismisses only a dialog that exists and is still showing, so repeated calls do nothing.
     */
    public void dismissDialog() {
        try {
            if (dialogval != null && dialogval.isShowing()) {
                dialogval.dismiss();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Holds the checkbox from prority_row; onBindViewHolder does not set it.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder{
        private final CheckBox cbName;


        public ItemViewHolder(View v) {
            super(v);
            cbName=v.findViewById(R.id.cbName);

        }


    }

}
