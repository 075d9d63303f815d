/*
 * Shows brand logos with their names, loading each logo with Glide. Tapping a logo replaces the
 * content of fl_container with ProductlistFragment, passing that brand's id and name as arguments.
 * The transaction is not added to the back stack, so back does not return to this list through the
 * fragment back stack. Only the brand list and fragment manager take part in binding.
 */
package com.evrelio.mobileapp.Adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.evrelio.mobileapp.Ecatelog.Fragments.ProductlistFragment;
import com.evrelio.mobileapp.Pojo.CatBrand;
import com.evrelio.mobileapp.Pojo.Success;
import com.evrelio.mobileapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class HomebrandAdapter extends RecyclerView.Adapter<HomebrandAdapter.cartViewHolder> {
    private final FragmentActivity context;
    private final List<CatBrand> brands;
    private final FragmentManager fragmentManager;
    private Success confirmObj;
    private Success deleteObj;
    private String status = "";


    public HomebrandAdapter(FragmentActivity context, List<CatBrand> brands, FragmentManager fragmentManager) {
        this.context = context;
        this.brands = brands;
        this.fragmentManager = fragmentManager;

        // brands.size() is called here, so a null list fails when the adapter is built, not when it
        // is bound.
        System.out.println("workss......"+brands.size());
    }

    @NonNull
    @Override
    public cartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.home_logo_row, parent, false);
        return new cartViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull cartViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        System.out.println("news.get(position).getLogo()"+brands.get(position).getLogo());
        // The logo is fit inside the circular view; when loading fails, ic_splash is drawn
        // instead. Glide.with(context) ties the request to the activity's lifecycle.
        Glide.with(context)
                .load(brands.get(position).getLogo())
                .apply(new RequestOptions()
                        .fitCenter()
                        .error(R.drawable.ic_splash))
                .into(holder.ivProduct);
        holder.txtName.setText(brands.get(position).getName());

        // Only the logo reacts to taps; the name text has no listener.
        holder.ivProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    Fragment fragment=new ProductlistFragment();
                    Bundle args = new Bundle();
                    // The "brandid" and "name" keys are what the opened fragment receives in its
                    // arguments.
                    args.putString("brandid", brands.get(position).getId());
                args.putString("name", brands.get(position).getName());
                    fragment.setArguments(args);
                    fragmentManager.beginTransaction().replace(R.id.fl_container, fragment).commit();

            }
        });
    }



    @Override
    public int getItemCount() {
        // Called before any bind, so the list must be non-null for the whole adapter's life.
        return brands.size();
    }


    /**
     * Holds the round logo view and the brand name label for one row.
     */
    public class cartViewHolder extends RecyclerView.ViewHolder {
        private final CircleImageView ivProduct;
        private final TextView txtName;


        public cartViewHolder(View itemView) {
            super(itemView);
            ivProduct  = itemView.findViewById(R.id.ivProduct);
            txtName  = itemView.findViewById(R.id.txtName);

        }
    }
}
