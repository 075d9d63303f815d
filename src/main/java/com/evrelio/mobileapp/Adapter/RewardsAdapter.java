/*
 * Creates one rewards_row view for each Scheme in the list, but binding sets nothing, so every row
 * shows only the layout's own static content.
 */
package com.evrelio.mobileapp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Pojo.Scheme;
import com.evrelio.mobileapp.R;

import java.util.List;

public class RewardsAdapter extends RecyclerView.Adapter<RewardsAdapter.RecyclerViewHolders> {
    private final List<Scheme> rewardScheme;

    public RewardsAdapter(List<Scheme> rewardScheme) {
        this.rewardScheme = rewardScheme;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the root's layout parameters from the XML are not
        // applied to the row.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rewards_row, null);

        return new RecyclerViewHolders(view);
    }


    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
    }


    @Override
    public int getItemCount() {
        return rewardScheme.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the default type for every position, so all rows share one holder type.
        return super.getItemViewType(position);
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder {

        public RecyclerViewHolders(View itemView) {
            super(itemView);
        }
    }

    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }
}
