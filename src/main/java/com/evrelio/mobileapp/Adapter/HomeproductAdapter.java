/*
 * Lists products with name, price, art number, an image and a wishlist heart. Tapping a row opens
 * ProductDetailsNewFragment with the whole Product as an argument. Tapping an empty heart calls
 * Api.addWishlist while a progress dialog is up. On success the heart is filled and the first
 * attribute's wishlist flag is set in the list, so later binds of that product keep it filled.
 * showDialog and dismissDialog share the dialogval field, so each request opens the dialog before
 * the call and closes it in the callback.
 */
package com.evrelio.mobileapp.Adapter;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrelio.mobileapp.Ecatelog.Fragments.ProductDetailsNewFragment;
import com.evrelio.mobileapp.Pojo.Product;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;

import io.realm.Realm;

import java.util.List;

public class HomeproductAdapter extends RecyclerView.Adapter<HomeproductAdapter.cartViewHolder> {
    private final List<Product> product;
    private final FragmentActivity context;
    private final Realm realmObj;
    private final String usercode;
    private final String usertype;
    private final FragmentManager manager;
    /**
     * Holds the dialog from the latest showDialog call; dismissDialog only acts on this reference.
     */
    private Dialog dialogval;
    /**
     * Sent with every wishlist request together with usertype.
     */
    private String userId = "";


    public HomeproductAdapter(Realm realmObj, List<Product> product, FragmentActivity context, String usercode, String usertype, FragmentManager manager, String userId) {
        this.realmObj = realmObj;
        this.product = product;
        this.context = context;
        this.usercode = usercode;
        this.usertype = usertype;
        this.manager = manager;
        this.userId = userId;
    }

    @NonNull
    @Override
    public cartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_products_row, parent, false);
        return new cartViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull cartViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        try {

            holder.tvTitle.setText(product.get(position).getName());
            // The price is the R.string.Rs text, a space, then the MRP; an MRP of 499 shows as
            // that text followed by " 499".
            holder.tvPrice.setText(context.getResources().getString(R.string.Rs) + " " + product.get(position).getMrp());
            holder.tvArtno.setText("Art No: " + product.get(position).getArtNo());

            // The image shown is index 1 of the first attribute's image list. A product without
            // it shows no image, not a reused row's. Any exception in this block is caught below;
            // text set before the failure stays.
            if (product.get(position).getAttributes() != null && product.get(position).getAttributes().size() > 0 && product.get(position).getAttributes().get(0) != null && product.get(position).getAttributes().get(0).getImages() != null && product.get(position).getAttributes().get(0).getImages().size() > 1 && product.get(position).getAttributes().get(0).getImages().get(1) != null && product.get(position).getAttributes().get(0).getImages().get(1).getImage() != null) {
                Glide.with(context)
                        .load(product.get(position).getAttributes().get(0).getImages().get(1).getImage())
                        .apply(new RequestOptions()
                                .fitCenter()
                                .error(R.drawable.ic_splash))
                        .into(holder.ivProduct);
            } else {
                // Clearing cancels any pending load into this recycled view and empties it, so a
                // product with no image never shows another row's picture.
                Glide.with(context).clear(holder.ivProduct);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The filled heart reflects the wishlist flag of the first attribute only; a product
        // without attributes shows the empty heart.
        if (product.get(position).getAttributes() != null && product.get(position).getAttributes().size() > 0 && product.get(position).getAttributes().get(0).getWishlist()) {
            holder.ivWish.setImageResource(R.mipmap.ic_icon_wish_select_fill);
        } else {
            holder.ivWish.setImageResource(R.mipmap.ic_icon_wish_select);
        }

        holder.ivWish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an empty heart acts on a tap, and only for a product with at least one
                // attribute; a filled heart ignores taps.
                if (product.get(position).getAttributes() != null && product.get(position).getAttributes().size() > 0 && !product.get(position).getAttributes().get(0).getWishlist()) {
                    // The product id and the first attribute's ids are read at tap time from the
                    // list, so a flag changed by an earlier success is seen here.
                    saveWishlist(product.get(position).getId(), holder.ivWish, position, product.get(position).getAttributes().get(0).getId(), product.get(position).getAttributes().get(0).getColor_id());
                }
            }
        });
        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Fragment fragment = new ProductDetailsNewFragment();
                    Bundle args = new Bundle();
                    // The whole Product is passed under "detailshome". If the transaction
                    // throws, the empty catch swallows it and no navigation happens.
                    args.putSerializable("detailshome", product.get(position));
                    fragment.setArguments(args);
                    manager.beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
                } catch (Exception e) {

                }
            }
        });
    }


    /**
     * Shows the progress dialog, then sends product id, user id, user type and color id
     * asynchronously. The callback always closes the dialog. Only a non-null service with no error
     * updates the heart and the model; any other outcome just closes the dialog with no message.
     */
    private void saveWishlist(String productId, ImageView ivWish, int position, String attribute_id, String color_id) {
        showDialog(context);

        Api.getInstance().addWishlist(productId, userId, usertype, color_id, new Api.ApiCallback() {
            @Override
            public void done(Object service, ServerError errorObj) {
                dismissDialog();
                if (service != null && errorObj == null) {
                    try {
                        Toast.makeText(context, "Item added to the wish list", Toast.LENGTH_SHORT).show();
                        // ivWish is the view captured when the heart was tapped.
                        ivWish.setImageResource(R.mipmap.ic_icon_wish_select_fill);
                        // Setting the flag in the list is what makes the next bind of this
                        // position draw the filled heart.
                        product.get(position).getAttributes().get(0).setWishlist(true);
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return product.size();
    }

    /**
     * The dialog is cancelable, so the user can close it before the callback; dismissDialog then
     * finds it not showing and does nothing. Any exception while building or showing it is
     * ignored.
     */
    public void showDialog(Context context) {
        try {
            dialogval = new Dialog(context);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();
        } catch (Exception ignored) {
        }
    }

    public void dismissDialog() {
        try {
            // The null and isShowing checks make a dismiss after a user cancel, or a second
            // dismiss, do nothing.
            if (dialogval != null && dialogval.isShowing()) {
                dialogval.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Caches the row's heart, image, three text views and the clickable container.
     */
    public class cartViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivWish;
        private final ImageView ivProduct;
        private final TextView tvTitle;
        private final TextView tvPrice;
        private final TextView tvArtno;
        private final RelativeLayout rlContainer;

        public cartViewHolder(View itemView) {
            super(itemView);
            ivWish = itemView.findViewById(R.id.ivWish);
            ivProduct = itemView.findViewById(R.id.ivProduct);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            tvArtno = itemView.findViewById(R.id.tvArtno);
            rlContainer = itemView.findViewById(R.id.rlContainer);
        }
    }
}
