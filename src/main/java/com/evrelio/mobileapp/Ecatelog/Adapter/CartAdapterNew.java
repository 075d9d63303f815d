/*
 * Shows each cart record stored in Realm as one list row. A row has the article number with its
 * type, the product name, an image loaded through Glide, a colour swatch and a nested two-column
 * grid of size/count entries handled by CartDetailsTypeAdapter. Tapping the delete icon opens a
 * confirmation dialog. On confirm, the record is removed from Realm inside a transaction, the
 * hosting eCatelogContainer refreshes its count, the owner's totalAmountdata callback runs and the
 * list is redrawn. Quantity edits in the nested grid reach the same totalAmountdata callback
 * through showAmountData, so the owner can recompute the total after every change. The context
 * passed in must be an eCatelogContainer, because the delete handler casts it to that activity.
 */
package com.evrelio.mobileapp.Ecatelog.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Adapter.OnLoadMoreListener;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Realm.cartDetails;

import io.realm.Realm;
import io.realm.RealmResults;

public class CartAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final int VIEW_ITEM = 1;
    public final int VIEW_PROG = 0;
    private Dialog dialogval;
    private boolean isLoading;
    private int visibleThreshold = 5;
    private int lastVisibleItem, totalItemCount;
    private Context context;
    private FragmentManager manager;
    private OnLoadMoreListener mOnLoadMoreListener;
    /**
     * Live Realm results that back every row. getItemCount reads their size on each call, so a
     * deleted record drops out once the adapter is notified.
     */
    private RealmResults<cartDetails> received;
    private Realm realmObj;
    /**
     * Reassigned on every bind. Each nested adapter keeps the instance it was given when it was
     * created, and every instance forwards to the same owner callback.
     */
    private CartDetailsTypeAdapter.showAmountData showAmountDataObj;
    /**
     * Owner callback, run after a row is deleted and after any quantity change or entry removal in
     * a nested grid.
     */
    private totalAmountdata totalAmountdataObj;

    public CartAdapterNew(Context context, RecyclerView recyclerView,
                          FragmentManager manager, RealmResults<cartDetails> received,
                          Realm realm, totalAmountdata totalAmountdataObj) {
        this.context = context;
        this.manager = manager;
        this.received = received;
        this.realmObj = realm;
        this.totalAmountdataObj = totalAmountdataObj;
    }


    /**
     * Only one view type is ever returned, so onCreateViewHolder ignores viewType and always
     * inflates the same row layout.
     */
    @Override
    public int getItemViewType(int position) {


        return VIEW_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.cart_row_catelog, parent, false);
        return new ItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof ItemViewHolder) {
            final ItemViewHolder userViewHolder = (ItemViewHolder) holder;

            // Builds the label from the article number and type; for example "A12" and "Pack" give
            // "A12   ( Pack ) ".
            userViewHolder.tvArtno.setText(received.get(position).getArtNo() + "   ( " +
                    received.get(position).getType() + " ) ");
            userViewHolder.tvbrandname.setText(received.get(position).getProduct_name());
            System.out.println("color size" + received.get(position).getSizecount().size());
            Glide
                    .with(context)
                    .load(received.get(position).getImage())
                    .into(userViewHolder.ivImage);
            // Color.parseColor throws on a code it cannot read, such as an empty or malformed
            // string. The catch only logs, so the swatch keeps whatever background the recycled
            // view already had.
            try {
                System.out.println("received.get(position).getColor_code()" + received.get(position).getColor_code());
                userViewHolder.ivColor.setBackgroundColor(Color.parseColor((received.get(position).getColor_code())));
            } catch (Exception e) {
                e.printStackTrace();
            }
            userViewHolder.ivIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context)
                            .setTitle("Delete entry")
                            .setMessage("Are you sure you want to delete this entry?")

                            // Specifying a listener allows you to take an action before dismissing the dialog.
                            // The dialog is automatically dismissed when a dialog button is clicked.
                            .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {

                                    // If a transaction is already open, the delete joins it and
                                    // the commit closes it; otherwise a transaction is opened just
                                    // for this delete. Either way, none is left open afterwards.
                                    if (realmObj.isInTransaction()) {
                                        // Removes the record at the position captured when this
                                        // row was bound.
                                        received.deleteFromRealm(position);
                                        realmObj.commitTransaction();
                                    } else {
                                        realmObj.beginTransaction();
                                        received.deleteFromRealm(position);
                                        realmObj.commitTransaction();
                                    }

                                    ((eCatelogContainer) context).setCount();
                                    // Runs after the removal has been committed, so the owner
                                    // recomputes the total without the deleted record.
                                    totalAmountdataObj.ontotalAmountdata();
                                    // Redraws the whole list. Every visible row is rebound, which
                                    // also rebuilds its nested adapter and listeners with fresh
                                    // positions.
                                    notifyDataSetChanged();
                                }
                            })

                            // A null listener allows the button to dismiss the dialog and take no further action.
                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
            // Toggles the nested grid between shown and hidden and swaps the icon to match: the
            // add icon while hidden, the remove icon while shown.
            userViewHolder.ivMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (userViewHolder.rvType.getVisibility() == View.VISIBLE) {
                        userViewHolder.rvType.setVisibility(View.GONE);
                        userViewHolder.ivMore.setImageResource(R.drawable.ic_baseline_add_grey);
                    } else {
                        userViewHolder.rvType.setVisibility(View.VISIBLE);
                        userViewHolder.ivMore.setImageResource(R.drawable.ic_baseline_remove_24);
                    }
                }
            });


            // Bridges the nested adapter's callback to the owner's totalAmountdata, so changes
            // made inside a row update the overall total.
            showAmountDataObj = new CartDetailsTypeAdapter.showAmountData() {
                @Override
                public void onShowAmountData() {
                    totalAmountdataObj.ontotalAmountdata();
                }
            };

            // Creates a new nested adapter on every bind over this record's size/count list and
            // shares the same Realm, so its edits land in the same database.
            CartDetailsTypeAdapter cartDetailsTypeAdapter = new CartDetailsTypeAdapter(context, received.get(position).getSizecount(), realmObj,
                    showAmountDataObj);
            userViewHolder.rvType.setAdapter(cartDetailsTypeAdapter);


        }

    }


    @Override
    public int getItemCount() {

        // Reads the live results' size, which already reflects committed deletions.
        return received.size();

    }

    private void deleteRow() {
    }

    /**
     * Caches the row's views. The nested list gets its two-column GridLayoutManager once, when the
     * holder is created, and keeps it for every later bind.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView rvType;
        private final TextView tvSizeCount, tvbrandname, tvArtno;
        private final ImageView ivIcon, ivMore;
        private final TextView ivColor;
        private final ImageView ivImage;

        public ItemViewHolder(View itemView) {
            super(itemView);

            rvType = itemView.findViewById(R.id.rvType);
            tvSizeCount = itemView.findViewById(R.id.tvSizeCount);
            tvbrandname = itemView.findViewById(R.id.tvbrandname);
            tvArtno = itemView.findViewById(R.id.tvArtno);
            rvType.setLayoutManager(new GridLayoutManager(context, 2));
            ivIcon = itemView.findViewById(R.id.ivIcon);
            ivMore = itemView.findViewById(R.id.ivMore);
            ivColor = itemView.findViewById(R.id.ivColor);
            ivImage = itemView.findViewById(R.id.ivImage);

        }
    }


    /**
     * Implemented by the owner of this adapter to recompute and show the cart total when contents
     * change.
     */
    public interface totalAmountdata {
        void ontotalAmountdata();
    }


}
