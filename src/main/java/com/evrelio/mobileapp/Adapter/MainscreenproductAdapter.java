/*
 * Shows catalogue products in the same home_products_row layout as the home product list, with
 * name, MRP, art number and first image. Every row tap, whichever product it shows, replaces the
 * content of fl_container with RegisterScreen and adds the step to the back stack. The wish icon
 * is looked up but never given an image or listener here, so it shows whatever the layout defines.
 */
package com.evrelio.mobileapp.Adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrelio.mobileapp.Fragments.RegisterScreen;
import com.evrelio.mobileapp.Pojo.CatelogProductDetails;
import com.evrelio.mobileapp.R;

import java.util.List;

public class MainscreenproductAdapter extends RecyclerView.Adapter<MainscreenproductAdapter.cartViewHolder> {
    private final List<CatelogProductDetails> product;
    private final FragmentActivity context;
    private final FragmentManager manager;

    public MainscreenproductAdapter(List<CatelogProductDetails> product, FragmentActivity context, FragmentManager manager) {
        this.product = product;
        this.context = context;
        this.manager = manager;
    }

    @NonNull
    @Override
    public cartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_products_row, parent, false);
        return new cartViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull cartViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // An exception anywhere in this block is only logged; text set before the failing line
        // stays in the row.
        try {

            holder.tvTitle.setText(product.get(position).getName());
            // The MRP is shown as-is, with no currency prefix, and the art number has no label,
            // unlike the home product rows.
            holder.tvPrice.setText(product.get(position).getMrp());
            holder.tvArtno.setText(product.get(position).getArtNo());
            // No error drawable is set here, so a failed image load falls back to Glide's default
            // behaviour for this view.
            Glide.with(context)
                    .load(product.get(position).getImage1())
                    .apply(new RequestOptions()
                            .fitCenter())
                    .into(holder.ivProduct);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Opening a product from the main screen leads to registration
        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RegisterScreen is created without arguments, so which product was tapped is not
                // passed on.
                manager.beginTransaction().replace(R.id.fl_container, new RegisterScreen()).addToBackStack("").commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows the list size directly; an empty list shows no rows.
        return product.size();
    }


    /**
     * Same view ids as the home product row, since both adapters inflate the same layout.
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
