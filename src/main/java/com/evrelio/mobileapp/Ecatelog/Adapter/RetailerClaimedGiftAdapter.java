/*
 * Shows claimed gift records in a RecyclerView, with one row for each entry of the list passed in.
 * onCreateViewHolder inflates row_claimed_gift and the ViewHolder looks up its four views once.
 * onBindViewHolder then fills those views from the entry at the bound position, loading the image
 * through Glide and setting the three text fields. The list is kept as given, so changes to it
 * show only after the adapter is notified.
 */
package com.evrelio.mobileapp.Ecatelog.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrelio.mobileapp.Pojo.claimedDetailsPojo;
import com.evrelio.mobileapp.R;

import java.util.List;

public class RetailerClaimedGiftAdapter extends RecyclerView.Adapter<RetailerClaimedGiftAdapter.ViewHolder> {
    private final FragmentActivity context;
    /**
     * Row count and bindings read this list directly, so after adding or removing entries a notify
     * call on this adapter is needed before the screen matches.
     */
    private final List<claimedDetailsPojo> data;

    public RetailerClaimedGiftAdapter(FragmentActivity context, FragmentManager manager, List<claimedDetailsPojo> data) {
            this.context = context;
            this.data = data;
            }
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with the parent and attachToRoot false gives the row the parent's layout
        // params, while RecyclerView attaches the row itself.
        View view= LayoutInflater.from(context).inflate(R.layout.row_claimed_gift,parent,false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RetailerClaimedGiftAdapter.ViewHolder holder, int position) {
        // Glide.with(activity) ties the request to the activity's lifecycle, and loading into a
        // recycled ImageView replaces the request from its earlier row.
        Glide.with(context).load(data.get(position).getImage1()).into(holder.ivImage);
        holder.tvClaimeddate.setText(data.get(position).getClaimeddate());
        holder.tvNewlaunchname.setText(data.get(position).getNewlaunchName());
        // The gift name view shows the art number with an "Art No : " prefix, not a gift name.
        holder.tvGiftname.setText("Art No : "+data.get(position).getArtNo());
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final TextView tvClaimeddate;
        private final TextView tvNewlaunchname;
        private final TextView tvGiftname;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage=itemView.findViewById(R.id.ivImage);
            tvClaimeddate=itemView.findViewById(R.id.tvClaimeddate);
            tvNewlaunchname=itemView.findViewById(R.id.tvNewlaunchname);
            tvGiftname=itemView.findViewById(R.id.tvGiftname);
        }
    }
}
