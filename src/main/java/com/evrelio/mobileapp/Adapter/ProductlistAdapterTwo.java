/*
 * Shows the products of a Catelogdata as rows in the same layout as ProductlistAdapter, with a
 * null product shown as the loading row. It reads catalogue.getProduct() on every call, so the
 * rows follow whatever list that returns. The heart only adds to the wishlist: a tap does nothing
 * when the first attribute is already flagged. A successful add fills the heart and flags that
 * attribute. A tap on the row opens ProductDetailsNewFragment in fl_container.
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

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrelio.mobileapp.Ecatelog.Fragments.ProductDetailsNewFragment;
import com.evrelio.mobileapp.Pojo.Attribute;
import com.evrelio.mobileapp.Pojo.Catelogdata;
import com.evrelio.mobileapp.Pojo.Product;
import com.evrelio.mobileapp.Pojo.ProductImages;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;


/**
 * Uses the same row layout as ProductlistAdapter, backed by catalogue.getProduct(). A null product
 * is shown as the loading row.
 */
public class ProductlistAdapterTwo extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    private final FragmentManager manager;
    /**
     * The adapter keeps no copy of the products. Callers change the list behind getProduct() and
     * then notify the adapter.
     */
    private final Catelogdata catalogue;
    private final boolean wishlist;
    private final String usercode;
    private final String usertype;
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;

    private int visibleThreshold = 5;
    private int totalItemCount;
    private int lastVisibleItem;
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private Dialog dialogval;

    /**
     * The activity serves as the context for inflating rows, loading images with Glide, showing
     * toasts and building the dialog.
     */
    public ProductlistAdapterTwo(FragmentActivity activity, RecyclerView recyclerView, FragmentManager manager, Catelogdata catalogue, boolean wishlist, String usercode, String usertype) {
        this.context = activity;
        this.manager = manager;
        this.catalogue = catalogue;
        this.wishlist = wishlist;
        this.usercode = usercode;
        this.usertype = usertype;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Without a context, a product row is inflated as the loading row and bound as one.
        if (viewType == VIEW_ITEM && context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.products_row, parent, false);
            return new ItemViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_progress, parent, false);
            return new ProductlistAdapterTwo.ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemViewHolder) {

            ((ItemViewHolder) holder).tvTitle.setText(catalogue.getProduct().get(position).getName());
            // The price, the image and the filled heart are shown only when attributes exist.
            if (catalogue.getProduct().get(position).getAttributes()!=null&&catalogue.getProduct().get(position).getAttributes().size()>0)
            {
                ((ItemViewHolder) holder).tvPrice.setText("MRP : " + catalogue.getProduct().get(position).getAttributes().get(0).getMrp());
            } else {
                ((ItemViewHolder) holder).tvPrice.setText("");
            }

            ((ItemViewHolder) holder).tvArtno.setText(catalogue.getProduct().get(position).getArtNo());

            // Writes the product's three image links to standard output on each bind.
            System.out.println("link....."+catalogue.getProduct().get(position).getImage1()+"...."+catalogue.getProduct().get(position).getImage2()+"...."+catalogue.getProduct().get(position).getImage3());

            // The first image of the first attribute; without one the row shows none, not a
            // reused row's.
            if (catalogue.getProduct().get(position).getAttributes()!=null&&catalogue.getProduct().get(position).getAttributes().size()>0&&catalogue.getProduct().get(position).getAttributes().get(0).getImages()!=null&&catalogue.getProduct().get(position).getAttributes().get(0).getImages().size()>0) {
                Glide.with(context).load(catalogue.getProduct().get(position).getAttributes().get(0).getImages().get(0).getImage()).apply(new RequestOptions().fitCenter()).into(((ItemViewHolder) holder).ivProduct);
            } else {
                Glide.with(context).clear(((ItemViewHolder) holder).ivProduct);
            }

            // Outlined unless a first attribute exists and is flagged. It is set on every bind so
            // that reused holders drop the previous row's state.
            if (catalogue.getProduct().get(position).getAttributes()!=null&&catalogue.getProduct().get(position).getAttributes().size()>0&&catalogue.getProduct().get(position).getAttributes().get(0).getWishlist()) {
                ((ItemViewHolder) holder).ivWish.setImageResource(R.mipmap.ic_icon_wish_select_fill);
            } else {
                ((ItemViewHolder) holder).ivWish.setImageResource(R.mipmap.ic_icon_wish_select);
            }

            ((ItemViewHolder) holder).ivWish.setOnClickListener(new View.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(View view) {
                                                                        // The flag is checked at tap time. A product with no
                                                                        // attributes, or one already on the wishlist, gets
                                                                        // no request.
                                                                        if (catalogue.getProduct().get(position).getAttributes()!=null&&catalogue.getProduct().get(position).getAttributes().size()>0&&!catalogue.getProduct().get(position).getAttributes().get(0).getWishlist()) {
                                                                            saveWishlist(catalogue.getProduct().get(position).getId(), ((ItemViewHolder) holder).ivWish, position, catalogue.getProduct().get(position).getAttributes().get(0).getId(), catalogue.getProduct().get(position).getAttributes().get(0).getColor_id());
                                                                        }
                                                                    }
                                                                }

            );

            ((ItemViewHolder) holder).llContainer.setOnClickListener(new View.OnClickListener() {
                                                                         @Override
                                                                         public void onClick(View view) {
                                                                             try {
                                                                                 ProductDetailsNewFragment detailsFragment = new ProductDetailsNewFragment();
                                                                                 Bundle bundle = new Bundle();
                                                                                 // The product is stored under "detailshome", whereas
                                                                                 // ProductlistAdapter uses "details".
                                                                                 bundle.putSerializable("detailshome", catalogue.getProduct().get(position));
                                                                                 detailsFragment.setArguments(bundle);

                                                                                 // The details screen replaces the list and goes on
                                                                                 // the back stack, so Back returns here.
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
     * Sends usercode as the user argument. attiId is passed along but not sent.
     */
    private void saveWishlist(String productId, ImageView ivWish, int position, String attiId, String colorId) {
        // The dialog is dismissed first in the callback, whatever the result.
        showDialog(context);
        Api.getInstance().addWishlist(productId, usercode, usertype, colorId, new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError e) {
                dismissDialog();

                // Any non-null result without an error counts as success. The body is not parsed
                // for a status as it is in ProductlistAdapter.
                if (result != null && e == null) {
                    try {
                        Toast.makeText(context, "Item added to the wish list", Toast.LENGTH_SHORT).show();
                        ivWish.setImageResource(R.mipmap.ic_icon_wish_select_fill);
                        // With the flag set, a rebind keeps the heart filled and the check in the
                        // click listener blocks a second add.
                        catalogue.getProduct().get(position).getAttributes().get(0).setWishlist(true);
                    } catch (Exception e2) {

                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts null loading entries as rows.
        return catalogue.getProduct().size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null product is the loading row, and onCreateViewHolder inflates bottom_progress for
        // it.
        if (catalogue.getProduct().get(position) != null)
            return VIEW_ITEM;
        else
            return VIEW_PROG;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * Only clears isLoading.
     */
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Looks up the products_row views once per holder.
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
     * Holds the bottom_progress bar.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    /**
     * Builds a new cancellable dialog without a title on each call. Any exception is ignored, and
     * the request still goes ahead.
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
     * Closes the dialog only while it is showing, since the user may already have cancelled it.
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
