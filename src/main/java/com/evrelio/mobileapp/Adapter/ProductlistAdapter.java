/*
 * Shows catalogue products as rows, with a loading row at the end of the list, and pages in more
 * of them as the user scrolls. When the RecyclerView uses a LinearLayoutManager, the constructor
 * adds a scroll listener that calls the load-more listener once the last visible row is within
 * visibleThreshold of the end. It then sets isLoading, which blocks further requests until the
 * caller calls setLoaded. A tap on the heart calls saveWishlist, which removes or adds the item
 * through Api according to the first attribute's current flag. On a true "status" it updates the
 * icon, that flag and the activity's wishlist count. A tap on the row opens
 * ProductDetailsNewFragment in fl_container.
 */
package com.evrelio.mobileapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Ecatelog.Fragments.ProductDetailsNewFragment;
import com.evrelio.mobileapp.Pojo.Attribute;
import com.evrelio.mobileapp.Pojo.CatelogProductDetails;
import com.evrelio.mobileapp.Pojo.ProductImages;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;

import java.util.List;

import org.json.JSONObject;

/**
 * Lists catalogue products with a wishlist toggle. A null entry in products is shown as the bottom
 * loading row. The list is held by reference, so callers add or remove entries in it and then
 * notify the adapter.
 */
public class ProductlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final FragmentManager manager;
    private final List<CatelogProductDetails> products;
    private final boolean wishlist;
    private final String usercode;
    private final String usertype;
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    /**
     * Sent as the user argument of both wishlist calls.
     */
    private String userId = "";
    /**
     * How many rows from the end the last visible row may be before the next page is requested.
     */
    private int visibleThreshold = 5;
    private int totalItemCount;
    private int lastVisibleItem;
    /**
     * Set after each request by the scroll listener and cleared only by setLoaded, so a fling that
     * keeps firing onScrolled asks for a page once.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Kept so that onDetachedFromRecyclerView can remove the same listener instance.
     */
    private RecyclerView.OnScrollListener scrollListener;
    /**
     * The most recent progress dialog from showDialog, which dismissDialog closes.
     */
    private Dialog dialogval;

    public ProductlistAdapter(Context context, RecyclerView recyclerView, FragmentManager manager, List<CatelogProductDetails> products, boolean wishlist, String usercode, String usertype, String userId) {
        this.context = context;
        this.manager = manager;
        this.products = products;
        this.wishlist = wishlist;
        this.usercode = usercode;
        this.usertype = usertype;
        this.userId = userId;

        // Paging is wired only for a LinearLayoutManager. With any other layout manager the
        // load-more listener is never called.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            recyclerView.addOnScrollListener(scrollListener = new RecyclerView.OnScrollListener() {
                                                 @Override
                                                 public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                                     super.onScrolled(recyclerView, dx, dy);
                                                     totalItemCount = linearLayoutManager.getItemCount();
                                                     lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                                                     // Example: with 20 rows and row 15 the last visible,
                                                     // 20 <= 15 + 5 holds and a page is requested. With
                                                     // row 14 last visible, 20 <= 19 fails and nothing
                                                     // happens.
                                                     if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                                                         if (mOnLoadMoreListener != null) {
                                                             mOnLoadMoreListener.onLoadMore();
                                                         }
                                                         // Set even when no listener is registered, so a
                                                         // listener added later gets nothing until setLoaded
                                                         // is called.
                                                         isLoading = true;
                                                     }
                                                 }
                                             }
            );
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Without a context, a product row is inflated as the loading row, and onBindViewHolder
        // then takes its progress branch.
        if (viewType == VIEW_ITEM && context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.products_row, parent, false);
            return new ProductlistAdapter.ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_progress, parent, false);
            return new ProductlistAdapter.ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemViewHolder) {

            // usertype must not be null, since equals is called on it. Both branches make the
            // heart visible.
            if (usertype.equals("employee")) {
                ((ItemViewHolder) holder).ivWish.setVisibility(View.VISIBLE);
            } else {
                ((ItemViewHolder) holder).ivWish.setVisibility(View.VISIBLE);
            }

            ((ItemViewHolder) holder).tvTitle.setText(products.get(position).getName());
            ((ItemViewHolder) holder).tvPrice.setText("MRP : " + products.get(position).getMrp());
            ((ItemViewHolder) holder).tvArtno.setText(products.get(position).getArtNo());

            // The thumbnail is the second image of the first attribute, and it is loaded only when
            // that image and its URL exist; otherwise the row shows none, not a reused row's.
            // Every product needs at least one attribute, because get(0) throws on an empty list.
            if (products.get(position).getAttributes().get(0).getImages()!=null&&products.get(position).getAttributes().get(0).getImages().size() > 1 && products.get(position).getAttributes().get(0).getImages().get(1) != null && products.get(position).getAttributes().get(0).getImages().get(1).getImage() != null) {
                Glide.with(context).load(products.get(position).getAttributes().get(0).getImages().get(1).getImage()).apply(new RequestOptions().fitCenter()).into(((ItemViewHolder) holder).ivProduct);
            } else {
                Glide.with(context).clear(((ItemViewHolder) holder).ivProduct);
            }

            // The icon is set on every bind because holders are reused, and a recycled row would
            // otherwise keep the previous product's heart.
            if (products.get(position).getAttributes().get(0).getWishlist()) {
               ((ItemViewHolder) holder).ivWish.setImageResource(R.mipmap.ic_icon_wish_select_fill);
            } else {
                ((ItemViewHolder) holder).ivWish.setImageResource(R.mipmap.ic_icon_wish_select);
            }

            ((ItemViewHolder) holder).ivWish.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        // The wishlist flag is read at tap time, not at bind
                                                                        // time, so each tap sends the opposite of the
                                                                        // current state. position is the one captured when
                                                                        // the row was bound.
                                                                        saveWishlist(products.get(position).getId(), ((ItemViewHolder) holder).ivWish, position, products.get(position).getAttributes().get(0).getId(), products.get(position).getAttributes().get(0).getColor_id(), products.get(position).getAttributes().get(0).getWishlist(), products.get(position).getAttributes().get(0).getId());

                                                                    }
                                                                }

            );

            ((ItemViewHolder) holder).llContainer.setOnClickListener(new View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(View view) {
                                                                             try {
                                                                                 ProductDetailsNewFragment detailsFragment = new ProductDetailsNewFragment();
                                                                                 Bundle bundle = new Bundle();
                                                                                 // A failed transaction is swallowed by the empty
                                                                                 // catch, and the tap then does nothing.
                                                                                 bundle.putSerializable("details", products.get(position));
                                                                                 detailsFragment.setArguments(bundle);

                                                                                 // The details screen replaces the list in
                                                                                 // fl_container and goes on the back stack, so Back
                                                                                 // returns to the list.
                                                                                 manager.beginTransaction().replace(R.id.fl_container, detailsFragment).addToBackStack("").commit();

                                                                             } catch (Exception e) {
                                                                             }

                                                                         }
                                                                     }
            );

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * exists chooses the request: true removes the item and false adds it. The icon and the model
     * change only after a successful response.
     */
    private void saveWishlist(String productId, ImageView ivWish, int position, String attiId, String colorId, boolean exists, String variantId) {
        // The dialog goes up before the request and is dismissed first in each callback, whatever
        // the outcome.
        showDialog(context);

        if (exists) {

            Api.getInstance().removeWishlist(usertype, userId, productId, colorId, new Api.ApiCallback() {
                @Override
                public void done(Object result, ServerError e) {
                    dismissDialog();

                    // On an error or a null result only the dialog is dismissed, and both the icon
                    // and the flag keep their old state.
                    if (result != null && e == null) {
                        try {
                            JSONObject obj = new JSONObject(result.toString());
                            // The response must be JSON with a boolean "status". A missing key or
                            // a body that is not JSON throws, and the catch below prints the
                            // exception.
                            if (obj.getBoolean("status")) {
                                Toast.makeText(context, "Item removed from wish list", Toast.LENGTH_SHORT).show();
                                ivWish.setImageResource(R.mipmap.ic_icon_wish_select);
                                // Updating the model keeps the heart correct when the row is
                                // rebound. The next line needs the context to be an
                                // eCatelogContainer, or the cast throws into the catch below.
                                products.get(position).getAttributes().get(0).setWishlist(false);
                                ((eCatelogContainer) context).updateWishlistCount();
                            } else {
                                Toast.makeText(context, "There is some problem.Try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            });

        } else {
            // Unlike removeWishlist, this call takes the product id first and the user type third.
            Api.getInstance().addWishlist(productId, userId, usertype, colorId, new Api.ApiCallback() {
                @Override
                public void done(Object result, ServerError e) {
                    dismissDialog();

                    if (result != null && e == null) {
                        try {
                            JSONObject obj = new JSONObject(result.toString());
                            if (obj.getBoolean("status")) {
                                Toast.makeText(context, "Item added to the wish list", Toast.LENGTH_SHORT).show();
                                ivWish.setImageResource(R.mipmap.ic_icon_wish_select_fill);
                                // Flags the attribute so that a later tap sends a remove request.
                                products.get(position).getAttributes().get(0).setWishlist(true);
                                ((eCatelogContainer) context).updateWishlistCount();
                            } else {
                                Toast.makeText(context, "There is some problem.Try again", Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e2) {

                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts null entries too, so the loading row takes one position.
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading row, and onCreateViewHolder inflates bottom_progress for it.
        if (products.get(position) != null)
            return VIEW_ITEM;
        else
            return VIEW_PROG;
    }

    /**
     * Called from the scroll listener each time the end of the list comes within the threshold.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /** An adapter replaced on the list, or taken off it, no longer asks for pages. */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        recyclerView.removeOnScrollListener(scrollListener);
    }

    /**
     * The caller must call this after it appends a page and takes out the null row. Otherwise no
     * further page is requested.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Finds the products_row views once per holder, so binding does no lookups.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivWish;
        private final ImageView ivProduct;
        private final TextView tvTitle;
        private final TextView tvArtno;
        private final TextView tvPrice;
        private final LinearLayout llContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);
            ivWish = itemView.findViewById(R.id.ivWish);
            ivProduct = itemView.findViewById(R.id.ivProduct);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvArtno = itemView.findViewById(R.id.tvArtno);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            llContainer = itemView.findViewById(R.id.llContainer);

        }
    }

    /**
     * Holds the bottom_progress bar, which is set indeterminate on every bind.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    /**
     * Each call builds a new cancellable dialog without a title. Any exception while showing it is
     * ignored, so the request goes ahead with no dialog.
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

    /**
     * Closes the dialog only while it is showing. The user may already have cancelled it, because
     * it is cancellable.
     */
    public void dismissDialog() {

        try {
            if (dialogval != null && dialogval.isShowing())
                dialogval.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
