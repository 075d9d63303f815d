/*
 * Binds wishlist products into a RecyclerView, one row per product, and lets the user open each
 * one or remove it. Binding a product row also downloads each colour's brochure image and writes
 * it to external storage as ecatalog/<id>_<colour id>.jpg. A removal the server confirms deletes
 * that same file. Removing a product sends one server request per colour, and each request gets
 * its own progress dialog, held for a moment in the shared dialogval field. Paging is driven by
 * the caller: the scroll listener calls onLoadMore, then waits for setLoaded before it can fire
 * again.
 */
package com.evrelio.mobileapp.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Ecatelog.Fragments.ProductDetailsNewFragment;
import com.evrelio.mobileapp.Pojo.CatelogProductDetails;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the wishlist. A null entry in products becomes a bottom progress row, and any other entry
 * becomes a product row. The scroll listener asks the caller for the next page.
 */
public class WishlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View type codes returned by getItemViewType and read back in onCreateViewHolder to pick the
     * layout.
     */
    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    private final Context context;
    private String userId = "", usertype = "", usercode = "";
    private final FragmentManager manager;
    /**
     * How many rows may remain beyond the last visible one before the next page is requested.
     */
    private int visibleThreshold = 5;
    /**
     * Recomputed on every scroll event and read only inside the scroll listener.
     */
    private int lastVisibleItem, totalItemCount;
    /**
     * True from the moment a page is requested until the caller calls setLoaded.
     */
    private boolean isLoading;
    private OnLoadMoreListener mOnLoadMoreListener;
    private final List<CatelogProductDetails> products;
    /**
     * The most recently shown progress dialog; showDialog overwrites it, and dismissDialog closes
     * whatever it holds at that moment.
     */
    private Dialog dialogval;

    public WishlistAdapter(final Context context, RecyclerView recyclerView, FragmentManager manager, List<CatelogProductDetails> products, final String usertype, String usercode, final String userId) {
        this.context = context;
        this.manager = manager;
        this.products = products;
        this.usertype = usertype;
        this.usercode = usercode;
        this.userId = userId;


        // Paging is wired only for a LinearLayoutManager; with any other layout manager the
        // adapter never asks for more items.
        if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);

                    totalItemCount = linearLayoutManager.getItemCount();
                    lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition();
                    // Fires when the last visible position is within visibleThreshold of the end:
                    // with 20 items and the last visible at 15, 20 <= 15 + 5 triggers, while at 14
                    // it does not. isLoading is set even when no listener is attached, so nothing
                    // fires again until setLoaded.
                    if (!isLoading && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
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
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A null context also produces the progress row, whatever the view type.
        if (viewType == VIEW_ITEM && context != null) {
            View view = LayoutInflater.from(context).inflate(R.layout.products_row_wishlist, parent, false);

            return new ItemViewHolder(view);
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_progress, parent, false);

            return new ProgressViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

            // The price text is the Rs string resource, a space and the first attribute's MRP.
            itemViewHolder.tvTitle.setText(products.get(position).getName());
            itemViewHolder.tvPrice.setText(context.getResources().getString(R.string.Rs) + " " +products.get(position).getAttributes().get(0).getMrp());
            itemViewHolder.tvArtno.setText("Art No." + products.get(position).getArtNo());

            if (products.get(position).getAttributes() != null) {
                // Each attribute is one colour of the product; for each one the loop loads its
                // picture and saves its brochure.
                for (int i = 0; i < products.get(position).getAttributes().size(); i++) {
                    // An attribute with an empty image list throws on get(0); the catch skips only
                    // that image, and the brochure step below still runs.
                    try {
                        if (products.get(position).getAttributes().get(i).getImages().get(0) != null && products.get(position).getAttributes().get(i).getImages().get(0).getImage() != null) {
                            // Each attribute's first image is loaded into the same ImageView in
                            // turn.
                            Glide.with(context).asBitmap().load(products.get(position).getAttributes().get(i).getImages().get(0).getImage()).into(itemViewHolder.ivProduct);
                            System.out.println("image..." + products.get(position).getAttributes().get(i).getImages().get(0).getImage());
                        }
                    } catch (Exception e){}
                    if (products.get(position).getAttributes().get(i).getBrochure() != null && products.get(position).getAttributes().get(i).getBrochure() != "") {
                        // The name is the product id and the colour id plus ".jpg", e.g. product 3
                        // in colour 12 gives 3_12.jpg, one file per wishlisted colour.
                        final String filename = products.get(position).getId() + "_" + products.get(position).getAttributes().get(i).getColor_id() + ".jpg";

                            // Save the brochure image to external storage under ecatalog/<product id>_<color id>.jpg
                            Glide.with(context).asBitmap().load(products.get(position).getAttributes().get(i).getBrochure()).into(new SimpleTarget<Bitmap>()
                            {

                                // Runs once Glide has decoded the brochure; the bitmap is written
                                // as a JPEG at quality 100 and replaces any earlier file of the
                                // same name.
                                @Override
                                public void onResourceReady(@NonNull Bitmap bitmap, @Nullable Transition<? super Bitmap> transition) {

                                    try {
                                        File folder = new File(Environment.getExternalStorageDirectory(), "ecatalog");
                                        boolean success = true;

                                        // If the folder is missing and mkdirs fails, success stays
                                        // false and nothing is written.
                                        if (!folder.exists()) {
                                            success = folder.mkdirs();
                                        }
                                        System.out.println("successsadapter" + success);
                                        if (success) {
                                            File file = new File(folder, filename);

                                            try {
                                                // A write failure is only printed; the row still
                                                // binds normally.
                                                OutputStream outStream = new FileOutputStream(file);
                                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                                                outStream.close();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onLoadCleared(@Nullable Drawable placeholder) { }
                            });
                    }
                }
            }

            // Every row in this list is wishlisted, so the wish icon is set filled
            // unconditionally.
            itemViewHolder.ivWish.setImageResource(R.mipmap.ic_icon_wish_select_fill);

            itemViewHolder.ivWish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // One removeWishlist call per colour, so a product in three colours sends
                    // three requests and opens three dialogs.
                    for (int i = 0; i < products.get(position).getAttributes().size(); i++) {
                        removeWishlist(products.get(position), i,position);
                    }
                }
            });

            itemViewHolder.llContainer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        Fragment fragment = new ProductDetailsNewFragment();
                        Bundle args = new Bundle();
                    // The product travels under the key "details".
                    args.putSerializable("details", products.get(position));
                    fragment.setArguments(args);
                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                    // Adding the transaction to the back stack lets Back return from the details
                    // screen to this list.
                    fragmentTransaction.replace(R.id.fl_container, fragment).addToBackStack("");
                    fragmentTransaction.commit();
                } catch (Exception e) {
                }
                }
            });

        } else {
            ((ProgressViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    /**
     * attributeIndex indexes the product's attributes to pick the colour to remove. Each call opens a
     * progress dialog that its own callback closes.
     */
    private void removeWishlist(final CatelogProductDetails details, int attributeIndex, final int pos){
        // showDialog replaces dialogval, so the new dialog is copied into a local before another
        // call can overwrite the field.
        showDialog(context);
        final Dialog dialog = dialogval;
        // The colour's page of the PDF catalogue, saved as the row was bound.
        final File page = new File(new File(Environment.getExternalStorageDirectory(), "ecatalog"), details.getId() + "_" + details.getAttributes().get(attributeIndex).getColor_id() + ".jpg");
        Api.getInstance().removeWishlist(usertype, userId, details.getId(), details.getAttributes().get(attributeIndex).getColor_id(), new Api.ApiCallback() {
            @Override
            public void done(Object response, ServerError e) {
                // Puts this call's dialog back into the shared field, so dismissDialog closes this
                // request's dialog and not one opened by a later call.
                dialogval = dialog;
                dismissDialog();
                // A null response or a server error only closes the dialog; no message is shown
                // and the list stays unchanged.
                if (response != null && e == null) {
                    try {
                        JSONObject jsonObject = new JSONObject(response.toString());
                        // The body must be JSON with a boolean status; a parse failure or a
                        // missing key is caught below and ignored.
                        if (jsonObject.getBoolean("status")) {
                            Toast.makeText(context,"Item removed from wish list",Toast.LENGTH_SHORT).show();
                            // The result of delete is not checked, so a missing file does not stop
                            // the removal.
                            page.delete();
                            // One call per colour; the product must leave the list only once
                            products.remove(details);
                            // A full refresh rebinds every row with its new position. The context
                            // must be an eCatelogContainer, or the cast throws inside the try and
                            // the count is not updated.
                            notifyDataSetChanged();
                            ((eCatelogContainer) context).updateWishlistCount();
                        }else{
                            Toast.makeText(context,"There is some problem.Try again",Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception ex) {}
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count includes null progress entries, since each one is a row too.
        return products.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null entry is the loading placeholder at the foot of the list.
        if (this.products.get(position) != null) {
            return VIEW_ITEM;
        } else {
            return VIEW_PROG;
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    /**
     * The caller must call this after each page arrives, or the scroll listener will never request
     * another.
     */
    public void setLoaded() {
        isLoading = false;
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivWish, ivProduct;
        private final TextView tvTitle, tvPrice, tvArtno;
        private final LinearLayout llContainer;

        public ItemViewHolder(final View v) {
            super(v);

            ivWish = v.findViewById(R.id.ivWish);
            ivProduct = v.findViewById(R.id.ivProduct);
            tvTitle = v.findViewById(R.id.tvTitle);
            tvArtno = v.findViewById(R.id.tvArtno);
            tvPrice = v.findViewById(R.id.tvPrice);
            llContainer = v.findViewById(R.id.llContainer);
        }
    }

    /**
     * Holds the bar of the bottom_progress row that stands for a null entry.
     */
    public static class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View v) {
            super(v);
            progressBar = v.findViewById(R.id.bottom_progress_bar);
        }
    }

    public void showDialog(Context context) {
        try {
            dialogval = new Dialog(context);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Cancelable, so the user can close it with Back before the request finishes.
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();
        } catch (Exception e) {
        }
    }

    public void dismissDialog() {
        try {
            // Dismisses only a dialog that is showing, so one already closed with Back is left
            // alone.
            if (dialogval != null && dialogval.isShowing()) {
                dialogval.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
