/*
 * Shows a product's colours as swatches in a RecyclerView and reports the one the user picks. Each
 * swatch is filled from its colour code, and the highlight strip takes that code too when the
 * item's highlight flag is set, white otherwise. Tapping a swatch moves the flag to that item
 * alone and redraws every row. It then detaches the adapter from the size list passed in and hands
 * the colour's name, images, brochure, id, wishlist flag and index to the sizeData callback, which
 * can fill the size list again.
 */
package com.evrelio.mobileapp.Adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Pojo.ProductDetailsAttributePojo;
import com.evrelio.mobileapp.Pojo.ProductDetailsImagePojo;
import com.evrelio.mobileapp.Pojo.Success;
import com.evrelio.mobileapp.R;

import java.util.List;

public class ProductcolorAdapter extends RecyclerView.Adapter<ProductcolorAdapter.cartViewHolder> {

    public sizeData sizeDataObj;
    private final FragmentActivity context;
    /**
     * Size list whose adapter is cleared on every colour tap, so the previous colour's sizes are
     * gone before the callback runs.
     */
    private final RecyclerView rvSize;
    private final List<ProductDetailsAttributePojo> colors;


    private Success confirmObj;
    private Success deleteObj;
    private String status = "";

    /**
     * Callback receiving the chosen colour's data and its index in the list.
     */
    public interface sizeData {
        void onColor(String color, List<ProductDetailsImagePojo> images, String brochure, String colorId, Boolean wishlist, int position);
    }

    public ProductcolorAdapter(FragmentActivity context, List<ProductDetailsAttributePojo> colors, sizeData sizeDataObj, RecyclerView rvSize) {
        this.context = context;
        this.colors = colors;
        this.sizeDataObj=sizeDataObj;
        this.rvSize=rvSize;
    }

    @NonNull
    @Override
    public cartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.color_row, parent, false);
        return new cartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final cartViewHolder holder, final int position) {
        // Color.parseColor throws on a null or unrecognised code; the exception is swallowed,
        // leaving the strip with whatever background the recycled row had.
        if(colors.get(position).getHighlite()){
            try{
                holder.llHighlite.setBackgroundColor(Color.parseColor(colors.get(position).getColorCode()));
            }catch (Exception e){
            }

        }else {
            holder.llHighlite.setBackgroundColor(Color.WHITE);
        }
        try{
            System.out.println("colors.get(position).getBrochure()"+colors.get(position).getBrochure());

            // Same parsing for the swatch: a bad code leaves its previous background in place.
            holder.ivProduct.setBackgroundColor(Color.parseColor(colors.get(position).getColorCode()));
        }catch (Exception e){}



        holder.ivProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All flags are cleared first, so at most one colour is highlighted after the tap.
                for(int i=0;i<colors.size();i++){
                    colors.get(i).setHighlite(false);
                }
                colors.get(position).setHighlite(true);
                // A full refresh is used because the previously highlighted row can be at any
                // index.
                notifyDataSetChanged();
                rvSize.setAdapter(null);
                sizeDataObj.onColor(colors.get(position).getColor(),colors.get(position).getImages(),colors.get(position).getBrochure(),colors.get(position).getColorId(),colors.get(position).getWishlist(),position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    public class cartViewHolder extends RecyclerView.ViewHolder {
        private final TextView ivProduct;
        private final TextView tvTitle;
        private final LinearLayout llHighlite;



        public cartViewHolder(@NonNull View itemView) {
            super(itemView);

            ivProduct = itemView.findViewById(R.id.ivProduct);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            llHighlite = itemView.findViewById(R.id.llHighlite);


        }
    }
}
