/*
 * Shows a list of size labels, each with its own add button for choosing a quantity. Every bind
 * sets the row's label from the list of strings and resets that row's button to quantity 0, so a
 * quantity shown in a recycled row does not carry over to the next size bound there.
 */
package com.evrelio.mobileapp.Ecatelog.Adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Pojo.Success;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Realm.cartDetails;
import com.evrelio.mobileapp.Utils.EcatelogAddButton;

import io.realm.Realm;

import java.util.List;

public class ProductDetailsSizeAdapter extends RecyclerView.Adapter<ProductDetailsSizeAdapter.cartViewHolder> {

    private final FragmentActivity context;

    private final List<String> products;
    private final Realm realmObj;
    private final cartDetails cartDataObj;
    private cartDetails cartdatabaseObj;
    private String status = "";
    private Success deleteObj;
    private Success confirmObj;

    public ProductDetailsSizeAdapter(FragmentActivity context, List<String> products, Realm realmObj,
                                     cartDetails cartDataObj) {
        this.context = context;
        this.products = products;
        this.realmObj = realmObj;
        this.cartDataObj = cartDataObj;
    }

    @NonNull
    @Override
    public cartViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.details_size_row, viewGroup, false);
        return new cartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final cartViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        holder.tvSize.setText(products.get(position));
        // Runs on every bind, so scrolling a row out and back in shows zero again rather than a
        // quantity picked earlier.
        holder.addbtn.setQuantity(0);
    }

    @Override
    public int getItemCount() {
        // One row per string in the list, so an empty list shows no rows.
        return products.size();
    }

    /**
     * Caches the add button and size label found once per inflated row view.
     */
    public class cartViewHolder extends RecyclerView.ViewHolder {
        private final EcatelogAddButton addbtn;
        private final TextView tvSize;

        public cartViewHolder(@NonNull View itemView) {
            super(itemView);
            addbtn = itemView.findViewById(R.id.addbtn);
            tvSize = itemView.findViewById(R.id.tvSize);
        }
    }


}
