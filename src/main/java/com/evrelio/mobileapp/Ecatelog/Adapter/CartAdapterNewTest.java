/*
 * Lists cartList records from Realm, showing each record's article number and product name. Each
 * row has a delete icon and an expand/collapse toggle. Delete asks for confirmation, removes the
 * record inside a Realm transaction and then redraws the whole list. The toggle shows or hides the
 * row's nested list, which is given a vertical LinearLayoutManager when the holder is created.
 * Every row uses the same view type and the same row layout.
 */
package com.evrelio.mobileapp.Ecatelog.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Adapter.OnLoadMoreListener;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Realm.cartList;

import io.realm.Realm;
import io.realm.RealmResults;

public class CartAdapterNewTest extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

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
     * Live Realm results; their current size gives the row count, so committed deletions shrink
     * the list after the adapter is notified.
     */
    private RealmResults<cartList> received;
    private Realm realmObj;

    public CartAdapterNewTest(Context context, RecyclerView recyclerView,
                              FragmentManager manager, RealmResults<cartList> received,
                              Realm realm) {
        this.context = context;
        this.manager = manager;
        this.received = received;
        this.realmObj = realm;
    }


    @Override
    public int getItemViewType(int position) {


        // Always the same type, so onCreateViewHolder ignores viewType.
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

            // Shows the record's article number alone, with no type suffix added.
            userViewHolder.tvArtno.setText(received.get(position).getProduct_artno());
            userViewHolder.tvbrandname.setText(received.get(position).getProduct_name());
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
                                    // the commit closes it; otherwise one is opened just for this
                                    // delete. No transaction stays open afterwards.
                                    if (realmObj.isInTransaction()) {
                                        // Deletes the record at the position captured when this
                                        // row was bound.
                                        received.deleteFromRealm(position);
                                        realmObj.commitTransaction();
                                    } else {
                                        realmObj.beginTransaction();
                                        received.deleteFromRealm(position);
                                        realmObj.commitTransaction();
                                    }
                                    // Full redraw, so every visible row is rebound with fresh
                                    // positions for its listeners.
                                    notifyDataSetChanged();
                                }
                            })

                            // A null listener allows the button to dismiss the dialog and take no further action.
                            .setNegativeButton(android.R.string.no, null)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .show();
                }
            });
            // Toggles the nested list's visibility and swaps the icon: the add icon while hidden,
            // the remove icon while shown.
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


        }

    }


    @Override
    public int getItemCount() {

        // Live result size, which already reflects committed deletions.
        return received.size();

    }

    private void deleteRow() {
    }

    /**
     * Caches the row's views and gives the nested list a vertical linear layout once, when the
     * holder is created.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private final RecyclerView rvType;
        private final TextView tvbrandname, tvArtno;
        private final ImageView ivIcon,ivMore;

        public ItemViewHolder(View itemView) {
            super(itemView);

            rvType = itemView.findViewById(R.id.rvType);
            tvbrandname = itemView.findViewById(R.id.tvbrandname);
            tvArtno = itemView.findViewById(R.id.tvArtno);
            rvType.setLayoutManager(new LinearLayoutManager(context));
            ivIcon = itemView.findViewById(R.id.ivIcon);
            ivMore = itemView.findViewById(R.id.ivMore);

        }
    }


}
