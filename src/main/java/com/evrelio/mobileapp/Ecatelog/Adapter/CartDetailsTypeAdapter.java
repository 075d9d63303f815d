/*
 * Lets the user edit the size/count entries (productsizecount) of one cart item directly in Realm.
 * Each row shows the size and an EcatelogAddButton seeded from the stored count. A quantity change
 * writes the new count back inside a Realm transaction. The delete icon, after a confirmation
 * dialog, removes the entry from Realm. After a quantity change or a confirmed delete, the
 * showAmountData callback runs so the owner can recompute totals.
 */
package com.evrelio.mobileapp.Ecatelog.Adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Pojo.Success;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Realm.cartDetails;
import com.evrelio.mobileapp.Realm.cartList;
import com.evrelio.mobileapp.Realm.productsizecount;
import com.evrelio.mobileapp.Utils.EcatelogAddButton;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;

public class CartDetailsTypeAdapter extends RecyclerView.Adapter<CartDetailsTypeAdapter.cartViewHolder> {
    private Context context;
    /**
     * Live Realm list; setting a count or deleting an entry through it changes the stored cart
     * item itself.
     */
    private RealmList<productsizecount> cartDataObj;
    private cartList cartlistObj, cartlistdata;
    private Realm realmObj;
    private cartDetails cartdatabaseObj;
    private Success deleteObj, confirmObj;
    private String artno = "";
    private String selectedColorId = "";
    private String type = "";
    private String status = "";
    /**
     * Owner callback, run after every quantity change and every confirmed delete.
     */
    private showAmountData showAmountDataObj;


    private ArrayList<String> sizeList;

    public CartDetailsTypeAdapter(Context context,
                                  RealmList<productsizecount> cartDataObj,
                                  Realm realmObj, showAmountData showAmountDataObj) {
        this.context = context;
        this.cartDataObj = cartDataObj;
        this.realmObj = realmObj;
        this.showAmountDataObj = showAmountDataObj;
    }

    public CartDetailsTypeAdapter(FragmentActivity activity) {
    }

    @NonNull
    @Override
    public cartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_type_row, parent, false);
        return new cartViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull cartViewHolder holder, final int position) {
        holder.tvType.setText(cartDataObj.get(position).getSize());
        System.out.println("cartDataObj.get(position).getSize()" + cartDataObj.get(position).getSize());
        // Counts are stored as strings. Integer.parseInt turns "3" into 3 and throws
        // NumberFormatException for text that is not an integer.
        holder.addbtn.setQuantity(Integer.parseInt(cartDataObj.get(position).getCount()));
        holder.addbtn.setQuantityChangeListener(new EcatelogAddButton.QuantityChangeListener() {
            @Override
            public void onQuantityChanged(int action, int quantity) {

                // Only positive quantities are saved. For example, 4 is stored as "4". A quantity
                // of 0 resets the button to 1 and leaves the stored count unchanged.
                if (quantity > 0) {

                    // If a transaction is already open, the write joins it and the commit closes
                    // it; otherwise a transaction is opened just for this write.
                    if (realmObj.isInTransaction()) {
                        cartDataObj.get(position).setCount("" + quantity);
                        realmObj.commitTransaction();
                    } else {
                        realmObj.beginTransaction();
                        cartDataObj.get(position).setCount("" + quantity);
                        realmObj.commitTransaction();
                    }
                } else {
                    holder.addbtn.setQuantity(1);
                }
                // Runs in both branches, including the reset to 1, so the owner always refreshes
                // after a change.
                showAmountDataObj.onShowAmountData();
            }
        });
        sizeList = new ArrayList<>();
        // Hides the delete icon only when the list has a single entry. With three entries all
        // three icons show; with one entry it cannot be removed from this row.
        if (position == 0) {
            if (cartDataObj.size() == 1) {
                holder.ivDelete.setVisibility(View.INVISIBLE);
            } else {
                holder.ivDelete.setVisibility(View.VISIBLE);
            }
        } else {
            holder.ivDelete.setVisibility(View.VISIBLE);
        }
        holder.ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(context)
                        .setTitle("Delete entry")
                        .setMessage("Are you sure you want to delete this entry?")

                        // Specifying a listener allows you to take an action before dismissing the dialog.
                        // The dialog is automatically dismissed when a dialog button is clicked.
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // Deletes the entry object from Realm, which also removes it from
                                // this live list; the transaction handling matches the quantity
                                // write.
                                if (realmObj.isInTransaction()) {
                                    cartDataObj.get(position).deleteFromRealm();
                                    realmObj.commitTransaction();
                                } else {
                                    realmObj.beginTransaction();
                                    cartDataObj.get(position).deleteFromRealm();
                                    realmObj.commitTransaction();
                                }
                                // Lets the owner recompute the total now that the entry is gone.
                                showAmountDataObj.onShowAmountData();
                                // Full redraw. Later rows shift up one position and must be
                                // rebound so their listeners use the new indices and the
                                // single-entry check runs again.
                                notifyDataSetChanged();
                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });

    }

    @Override
    public int getItemCount() {
        // Live list size, which already reflects deleted entries.
        return cartDataObj.size();
    }

    /**
     * Implemented by the creator of this adapter to be told when counts or entries change.
     */
    public interface showAmountData {
        void onShowAmountData();
    }

    /**
     * Caches the row's size label, quantity button and delete icon for reuse across binds.
     */
    public class cartViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvType;
        private final EcatelogAddButton addbtn;
        private final ImageView ivDelete;
        private final RelativeLayout rlType;

        public cartViewHolder(View itemView) {
            super(itemView);

            rlType = itemView.findViewById(R.id.rlType);
            tvType = itemView.findViewById(R.id.tvType);
            ivDelete = itemView.findViewById(R.id.ivDelete);
            addbtn = itemView.findViewById(R.id.addbtn);

        }
    }


}
