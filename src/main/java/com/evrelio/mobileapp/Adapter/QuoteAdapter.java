/*
 * Inflates one quote_row view for each CartSub in giftObj. cartViewHolder looks up that row's
 * image, title, art number, price and AddButton views once, when the holder is created. The
 * constructor stores the user, type, status, state and code values alongside the list.
 */
package com.evrelio.mobileapp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Pojo.CartSub;
import com.evrelio.mobileapp.Pojo.Success;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.AddButton;

import java.util.List;

public class QuoteAdapter extends RecyclerView.Adapter<QuoteAdapter.cartViewHolder> {

    private final List<CartSub> giftObj;
    private final FragmentActivity context;
    private final String state;
    private final String code;
    private String status = "";
    private final String type;
    private final String userId;


    private Success deleteObj;
    private Success confirmObj;

    /**
     * giftObj is held by reference, so its size at the moment getItemCount runs sets how many rows
     * are shown.
     */
    public QuoteAdapter(String userId, String type, String status, String state, String code, List<CartSub> giftObj, FragmentActivity context) {
        this.giftObj = giftObj;
        this.context = context;
        this.state = state;
        this.code = code;
        this.status = status;
        this.type = type;
        this.userId = userId;
    }

    @Override
    public cartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.quote_row, parent, false);
        return new QuoteAdapter.cartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(cartViewHolder holder, final int position) {

    }

    /**
     * Finds the quote_row views once per holder, so later binds need no lookups.
     */
    public class cartViewHolder extends RecyclerView.ViewHolder {

        private final ImageView ivImage;
        private final TextView tvTitle;
        private final TextView tvArtno;
        private final TextView tvPrice;
        private final AddButton addbtn;

        public cartViewHolder(View itemView) {
            super(itemView);

            ivImage = itemView.findViewById(R.id.ivImage);
            tvTitle = itemView.findViewById(R.id.tvTitle);
            tvArtno = itemView.findViewById(R.id.tvArtno);
            tvPrice = itemView.findViewById(R.id.tvPrice);
            addbtn = itemView.findViewById(R.id.addbtn);

        }
    }

    @Override
    public int getItemCount() {
        // One row per CartSub. An empty list shows no rows.
        return giftObj.size();
    }
}
