/*
 * Maps a list of Scheme objects onto a sticky-header grid: each scheme becomes one section, its
 * header showing the coupon gifts and balance and its items the entries of its details list. The
 * counts and binds read the list on every call, so the grid follows whatever the list holds when
 * it is rebound.
 */
package com.evrelio.mobileapp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.bumptech.glide.Glide;
import com.codewaves.stickyheadergrid.StickyHeaderGridAdapter;
import com.evrelio.mobileapp.Pojo.RewardsDetail;
import com.evrelio.mobileapp.Pojo.Scheme;
import com.evrelio.mobileapp.R;

import java.util.List;

/**
 * The rewards grid: one section per scheme, its header showing the scheme's coupon gifts and
 * balance, its items the rewards with the coupons each takes.
 */
public class stickyRewardsAdapter extends StickyHeaderGridAdapter {
    /**
     * The caller's list itself, kept by reference; a section's position in the grid is its index
     * here.
     */
    private final List<Scheme> schemes;
    private final FragmentActivity context;

    public stickyRewardsAdapter(String schemeId, String balance, String dealerid, FragmentManager manager, List<Scheme> schemes, FragmentActivity context, String userId, String type, String state, String code, String mobile, String gifttype) {
        this.schemes = schemes;
        this.context = context;
    }

    @Override
    public int getSectionCount() {
        return schemes.size();
    }

    @Override
    public int getSectionItemCount(int section) {
        // A scheme with null details still gets a header, with zero items under it.
        return schemes.get(section).getDetails() == null ? 0 : schemes.get(section).getDetails().size();
    }

    @Override
    public HeaderViewHolder onCreateHeaderViewHolder(ViewGroup parent, int headerType) {
        // Inflated with attachToRoot false because the grid attaches the view itself.
        return new RewardsHeader(LayoutInflater.from(parent.getContext()).inflate(R.layout.rewards_header, parent, false));
    }

    @Override
    public ItemViewHolder onCreateItemViewHolder(ViewGroup parent, int itemType) {
        return new RewardsItem(LayoutInflater.from(parent.getContext()).inflate(R.layout.rewards_row, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(HeaderViewHolder viewHolder, int section) {
        RewardsHeader holder = (RewardsHeader) viewHolder;
        holder.tvGifts.setText("Coupon gifts : " + schemes.get(section).getCoupongifts());
        holder.tvBalance.setText("Balance : " + schemes.get(section).getBalancecoupon());
    }

    @Override
    public void onBindItemViewHolder(ItemViewHolder viewHolder, int section, int offset) {
        RewardsItem holder = (RewardsItem) viewHolder;
        // offset counts from 0 within the section and stays below getSectionItemCount, so details
        // is non-null here.
        RewardsDetail reward = schemes.get(section).getDetails().get(offset);
        holder.tvName.setText(reward.getName());
        // A coupon value of 50 shows as "50 Coupons".
        holder.tvCoupon.setText(reward.getCoupon() + " Coupons");
        // Glide is bound to the activity, so the load stops when the activity is destroyed.
        Glide.with(context).load(reward.getImage()).into(holder.ivImage);
    }

    public static class RewardsHeader extends HeaderViewHolder {
        private final TextView tvGifts, tvBalance;

        /**
         * Each holder looks up its views once, and they are reused as rows scroll.
         */
        RewardsHeader(View itemView) {
            super(itemView);
            tvGifts = itemView.findViewById(R.id.tvGifts);
            tvBalance = itemView.findViewById(R.id.tvBalance);
        }
    }

    public static class RewardsItem extends ItemViewHolder {
        private final ImageView ivImage;
        private final TextView tvName, tvCoupon;

        RewardsItem(View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            tvName = itemView.findViewById(R.id.tvName);
            tvCoupon = itemView.findViewById(R.id.tvCoupon);
        }
    }
}
