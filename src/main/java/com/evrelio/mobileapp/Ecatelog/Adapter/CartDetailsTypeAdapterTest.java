/*
 * Binds a Realm-backed list of cartDetails records to rows that show each record's type and a
 * delete button. The three-argument constructor supplies the list and the Realm instance that
 * binding and getItemCount read. A confirmed delete removes the record inside a Realm transaction
 * and then rebinds the whole list. While binding, the record's size string is split into colour
 * and size-quantity parts, with entries separated by & and each entry split on ~.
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

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Pojo.Success;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Realm.cartDetails;
import com.evrelio.mobileapp.Realm.cartList;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CartDetailsTypeAdapterTest extends
        RecyclerView.Adapter<CartDetailsTypeAdapterTest.cartViewHolder> {

    private Context context;

    /**
     * For a managed RealmList, deleteFromRealm also drops the entry from this list, so
     * getItemCount shrinks after a delete without any extra removal here.
     */
    private RealmList<cartDetails> cartDataObj;
    private cartList cartlistdata,cartlistObj;
    private Realm realmObj;
    private cartDetails cartdatabaseObj;
    private String artno = "",selectedColorId = "",type="",status="";
    private ArrayList<String> sizeList;
    private Success confirmObj,deleteObj;

    public CartDetailsTypeAdapterTest(Context context, RealmList<cartDetails> cartData, Realm realmObj) {
        this.context = context;
        cartDataObj = cartData;
        this.realmObj = realmObj;
    }
    /**
     * Stores nothing, so cartDataObj, realmObj and context stay null; binding, deleting and
     * getItemCount all depend on the three-argument constructor.
     */
    public CartDetailsTypeAdapterTest(FragmentActivity activity) {

    }

    // Create new views (invoked by the layout manager)
    @Override
    public cartViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.cart_type_row, parent, false);

        return new cartViewHolder(v);
    }

    // Replace the contents of a view (invoked by the layout manager)
    @Override
    public void onBindViewHolder(cartViewHolder holder, final int i) {

        // The click handlers below capture i, so a confirmed delete acts on whatever record sits
        // at index i when the user taps yes.
        holder.tvType.setText(cartDataObj.get(i).getType());
        sizeList = new ArrayList<String>();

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
                                // Realm allows writes only inside a transaction. If one is already
                                // open, the delete joins it and this commit closes it; otherwise a
                                // new one is opened first. Either way a transaction is committed
                                // before the list refreshes.
                                if (realmObj.isInTransaction()) {
                                    cartDataObj.get(i).deleteFromRealm();
                                    realmObj.commitTransaction();
                                }else{
                                    realmObj.beginTransaction();
                                    cartDataObj.get(i).deleteFromRealm();
                                    realmObj.commitTransaction();
                                }

                                // Rebinds every row, because removing index i shifts each later
                                // record down by one position.
                                notifyDataSetChanged();

                            }
                        })

                        // A null listener allows the button to dismiss the dialog and take no further action.
                        .setNegativeButton(android.R.string.no, null)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();

            }
        });

        List<String> colorList = new ArrayList<>(),sizeQtyList=new ArrayList<>(),tempList=new ArrayList<>();

        if(cartDataObj.get(i).getSize() != null){

            // Example: "a~b&c~d" gives two entries and ends with colorList [a, c] and sizeQtyList
            // [b, d]; a string with no & is treated as a single entry.
            if(cartDataObj.get(i).getSize().contains("&")){
                tempList = Arrays.asList(cartDataObj.get(i).getSize().split("&"));
            }else{
                tempList.add(cartDataObj.get(i).getSize());
            }
            for(int k = 0; k<tempList.size();k++){
                // Each entry needs a ~, because an entry without one splits into a single element
                // and parts[1] then throws ArrayIndexOutOfBoundsException. Text after a second ~
                // is dropped.
                String[] parts = tempList.get(k).split("~");
                colorList.add(parts[0]);
                sizeQtyList.add(parts[1]);
            }

        }


    }

    @Override
    public int getItemCount() {
        return cartDataObj.size();
    }


    /**
     * Looks up the row's views once per inflated cart_type_row, so later binds of a recycled row
     * reuse them.
     */
    public class cartViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout rlType;

        private final TextView  tvType;


        private final ImageView ivDelete;

        public cartViewHolder(View itemView) {

            super(itemView);
            rlType = itemView.findViewById(R.id.rlType);
            tvType = itemView.findViewById(R.id.tvType);
            ivDelete = itemView.findViewById(R.id.ivDelete);

        }
    }


}
