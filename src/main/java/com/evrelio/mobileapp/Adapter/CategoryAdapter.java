/*
 * Shows constructionDetails items as rows with a name and an image loaded by Glide, and opens a
 * product list for the tapped item. A tap builds a ProductlistFragment whose arguments carry the
 * item's id under "subcatid" and its name under "name". The FragmentManager given in the
 * constructor then replaces the content of fl_container with that fragment. The transaction goes
 * on the back stack, so Back returns to this list.
 */
package com.evrelio.mobileapp.Adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrelio.mobileapp.Ecatelog.Fragments.ProductlistFragment;
import com.evrelio.mobileapp.Pojo.constructionDetails;
import com.evrelio.mobileapp.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    private final FragmentActivity context;
    private final FragmentManager fm;
    private final List<constructionDetails> data;

    public CategoryAdapter(FragmentActivity context, FragmentManager fm, List<constructionDetails> data) {
        this.context = context;
        this.fm = fm;
        this.data = data;
    }

    @NonNull
    @Override
    public CategoryAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.row_category, parent, false);
        return new CategoryAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryAdapter.ViewHolder holder, int position) {
        holder.tvcategory.setText(data.get(position).getName());
        // Glide loads whatever getImage returns into ivImage asynchronously, tied to the
        // activity's lifecycle.
        Glide.with(context).load(data.get(position).getImage()).into(holder.ivImage);

        // The whole llContainer is the tap target, not just the text or the image.
        holder.llContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductlistFragment productlistFragment = new ProductlistFragment();
                Bundle bundle = new Bundle();
                // These keys are what ProductlistFragment reads from its arguments to know which
                // item was chosen.
                bundle.putString("subcatid", data.get(position).getId());
                bundle.putString("name", data.get(position).getName());
                productlistFragment.setArguments(bundle);
                try {
                    // commitAllowingStateLoss lets the commit go ahead even after the activity has
                    // saved its state, though such a transaction can be lost if that state is
                    // restored. Any exception here is swallowed, and the list simply stays on
                    // screen.
                    fm.beginTransaction()
                            .replace(R.id.fl_container, productlistFragment)
                            .addToBackStack("")
                            .commitAllowingStateLoss();
                } catch (Exception ignored) {

                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvcategory;
        private final ImageView ivImage;
        private final RelativeLayout rlAll;
        private final LinearLayout llContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvcategory = itemView.findViewById(R.id.tvcategory);
            ivImage = itemView.findViewById(R.id.ivImage);
            rlAll = itemView.findViewById(R.id.rlAll);
            llContainer = itemView.findViewById(R.id.llContainer);
        }
    }
}
