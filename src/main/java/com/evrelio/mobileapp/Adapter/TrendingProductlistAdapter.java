/*
 * Shows the trending products held by a Catelogdata object, one products_row per product, with a
 * null entry standing for a bottom progress row. Each row shows the name, article number, the
 * first attribute's MRP and image, and a wish icon; tapping the row opens
 * ProductDetailsNewFragment on the back stack. Tapping a hollow wish icon calls Api.addWishlist
 * behind a progress dialog held in dialogval. On success it fills the icon and marks the first
 * attribute as wishlisted in the catalogue, so later binds keep the icon filled.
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
import com.evrelio.mobileapp.Pojo.Catelogdata;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;


//Extending RecyclerView.Adapter
public class TrendingProductlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //Catalog Data
    private final Catelogdata catalogue;
    //Context
    private final Context context;
    //View types
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    /**
     * Sent with every wishlist request together with usertype.
     */
    private final String usercode;
    private final String usertype;
    private final FragmentManager manager;
    private final boolean wishlist;
    private OnLoadMoreListener mOnLoadMoreListener;
    //Values for load more
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    /**
     * The progress dialog most recently built by showDialog; dismissDialog closes only this
     * instance.
     */
    private Dialog dialogval;

    //Constructor
    public TrendingProductlistAdapter(FragmentActivity activity, RecyclerView recyclerView, FragmentManager manager, Catelogdata catalogue, boolean wishlist, String usercode, String usertype) {
        // The user type is kept to be sent with wishlist requests.
        this.context = activity;
        this.manager = manager;
        this.catalogue = catalogue;
        this.wishlist = wishlist;
        this.usercode = usercode;
        this.usertype = usertype;

    }

    // inflating relevant views
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null context falls through to the progress layout.
        if (viewType == VIEW_ITEM && context != null) {
            //Inflating the layout
            View layoutView = LayoutInflater.from(context).inflate(R.layout.products_row, parent, false);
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
            itemViewHolder.tvTitle.setText(catalogue.getTrendingproduct().get(position).getName());
            // MRP comes from the product's first attribute and is only set when that attribute
            // exists; otherwise it is cleared, as is the image below without a second image.
            if (catalogue.getTrendingproduct() != null && catalogue.getTrendingproduct().get(position) != null && catalogue.getTrendingproduct().get(position).getAttributes() != null && catalogue.getTrendingproduct().get(position).getAttributes().size() > 0) {
                // Reads the MRP of index 0 only, so prices of other attributes are not shown.
                itemViewHolder.tvPrice.setText("MRP : " + catalogue.getTrendingproduct().get(position).getAttributes().get(0).getMrp());
            } else {
                itemViewHolder.tvPrice.setText("");
            }
            itemViewHolder.tvArtno.setText(catalogue.getTrendingproduct().get(position).getArtNo());
            System.out.println("link....." + catalogue.getTrendingproduct().get(position).getImage1() + "...." + catalogue.getTrendingproduct().get(position).getImage2() + "...." + catalogue.getTrendingproduct().get(position).getImage3());
            // The image is taken from index 1 of the first attribute's image list, when that list
            // has at least two entries.
            if (catalogue.getTrendingproduct().get(position).getAttributes() != null && catalogue.getTrendingproduct().get(position).getAttributes().size() > 0 && catalogue.getTrendingproduct().get(position).getAttributes().get(0).getImages() != null && catalogue.getTrendingproduct().get(position).getAttributes().get(0).getImages().size() > 1) {
                // Glide fits the image inside the view without cropping. Clearing it in the else
                // branch stops a recycled view from showing another product's image.
                Glide.with(context).load(catalogue.getTrendingproduct().get(position).getAttributes().get(0).getImages().get(1).getImage()).apply(new RequestOptions().fitCenter()).into(itemViewHolder.ivProduct);
            } else {
                Glide.with(context).clear(itemViewHolder.ivProduct);
            }
            // Both branches set the icon because row views are recycled; without the else, a row
            // could keep another product's filled icon.
            if (catalogue.getTrendingproduct().get(position).getAttributes() != null && catalogue.getTrendingproduct().get(position).getAttributes().size() > 0 && catalogue.getTrendingproduct().get(position).getAttributes().get(0).getWishlist()) {
                itemViewHolder.ivWish.setImageResource(R.mipmap.ic_icon_wish_select_fill);
            } else
                itemViewHolder.ivWish.setImageResource(R.mipmap.ic_icon_wish_select);
            itemViewHolder.ivWish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only an attribute not yet on the wish list triggers a request, so tapping a
                    // filled icon does nothing. The product id, the first attribute's id and its
                    // colour id are passed along, with the position the row had when it was bound.
                    if (catalogue.getTrendingproduct().get(position).getAttributes() != null && catalogue.getTrendingproduct().get(position).getAttributes().size() > 0 && !catalogue.getTrendingproduct().get(position).getAttributes().get(0).getWishlist()) {
                        saveWishlist(catalogue.getTrendingproduct().get(position).getId(), itemViewHolder.ivWish, position, catalogue.getTrendingproduct().get(position).getAttributes().get(0).getId(), catalogue.getTrendingproduct().get(position).getAttributes().get(0).getColor_id());
                    }
                }
            });

            //Click Listener
            itemViewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any exception while building or committing the transaction is swallowed,
                    // leaving the current screen in place.
                    try {
                        ProductDetailsNewFragment frag = new ProductDetailsNewFragment();
                        Bundle bundle = new Bundle();
                        // The product object is passed as a Serializable, so its class must
                        // implement Serializable for the bundle to accept it.
                        bundle.putSerializable("detailshome", catalogue.getTrendingproduct().get(position));
                        frag.setArguments(bundle);
                        // Added to the back stack under an empty name, so Back returns to this
                        // list.
                        manager.beginTransaction().replace(R.id.fl_container, frag).addToBackStack("").commit();
                    } catch (Exception ignored) {
                    }
                }
            });
        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    //Saving wishlist
    private void saveWishlist(String productId, final ImageView ivWish, final int position, String attributeId, String colorId) {
        //Initializing Progress Dialog
        showDialog(context);
        //Hitting Api
        Api.getInstance().addWishlist(productId, usercode, usertype, colorId, new Api.ApiCallback() {
            // saveWishlist shows the progress dialog before the request and sends the product id,
            // user code, user type and colour id. The callback closes the dialog first, whatever
            // the outcome.
            @Override
            public void done(Object result, ServerError error) {
                //Dismissing Progress Dialog
                dismissDialog();
                //Analyzing Results
                if (result != null && error == null) {
                    // Success needs a non-null result and no error. On any other outcome the
                    // dialog is closed and nothing else changes.
                    try {
                        Toast.makeText(context, "Item added to the wish list", Toast.LENGTH_SHORT).show();
                        ivWish.setImageResource(R.mipmap.ic_icon_wish_select_fill);
                        // Updating the model keeps the filled icon after the row is rebound. Any
                        // exception here, such as the list having shrunk, is ignored.
                        catalogue.getTrendingproduct().get(position).getAttributes().get(0).setWishlist(true);
                    } catch (Exception ignored) {

                    }


                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts null placeholder entries too, since each one becomes a progress row.
        return catalogue.getTrendingproduct().size();
    }

    @Override
    public int getItemViewType(int position) {
        if (catalogue.getTrendingproduct().get(position) != null) {
            return VIEW_ITEM;
        } else {
            return VIEW_PROG;
        }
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
        private final ImageView ivWish, ivProduct;
        private final TextView tvTitle, tvArtno, tvPrice;
        private final LinearLayout llContainer;

        public ItemViewHolder(View itemView) {
            super(itemView);

            //Getting Layout Views
            ivWish = itemView.findViewById(R.id.ivWish);
            ivProduct = itemView.findViewById(R.id.ivProduct);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvArtno = itemView.findViewById(R.id.tvArtno);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            llContainer = itemView.findViewById(R.id.llContainer);
        }
    }

    //OnloadMore
    public void setLoaded() {
        isLoading = false;
    }

    /**
     * Builds a new untitled dialog from custom_progress and stores it in dialogval, replacing the
     * previous reference. Any failure while building or showing it is ignored, so the request
     * still goes ahead.
     */
    public void showDialog(Context context) {
        try {
            //Initializing dialog
            dialogval = new Dialog(context);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the user can close it with Back while the request is still running.
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);

            //Showing Dialog
            dialogval.show();
        } catch (Exception ignored) {

        }
    }

    public void dismissDialog() {
        try {
            // Checks isShowing so that a dialog already cancelled by the user, or never shown, is
            // left alone.
            if (dialogval != null && dialogval.isShowing()) {
                dialogval.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
