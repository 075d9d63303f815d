/*
 * Shows a read-only list of size/count pairs taken from two parallel string lists. Row i shows
 * listSize[i] as "Size : …" and listCount[i] as "Count : …", so "L" and "2" show as "Size : L" and
 * "Count : 2". The row count comes from listSize alone. listCount must therefore hold at least as
 * many entries, or binding the later rows throws IndexOutOfBoundsException. The adapter never
 * changes either list.
 */
package com.evrelio.mobileapp.Ecatelog.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Pojo.Success;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Realm.cartDetails;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.List;

public class CartDetailsSizeAdapterTest extends RecyclerView.Adapter<CartDetailsSizeAdapterTest.cartViewHolder> {
    private final Context context;
    private final List<String> listSize, listCount;
    private final Realm realmObj;
    private cartDetails cartdatabaseObj;
    private Success deleteObj, confirmObj;
    private String status = "";
    private RealmList<cartDetails> cartDataObj;

    public CartDetailsSizeAdapterTest(Context context, List<String> listSize, Realm realmObj, RealmList<cartDetails> cartDataObj, List<String> listCount) {
        this.context = context;
        this.listSize = listSize;
        this.realmObj = realmObj;
        this.cartDataObj = cartDataObj;
        this.listCount = listCount;
    }

    @NonNull
    @Override
    public cartViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cart_details_size_row, parent, false);
        return new cartViewHolder(view);
    }

    /**
     * Uses the same index in both lists, which keeps each size paired with its count.
     */
    @Override
    public void onBindViewHolder(@NonNull cartViewHolder holder, int position) {
        holder.tvSize.setText("Size : "+listSize.get(position));
        holder.addbtn.setText("Count : "+listCount.get(position));
    }

    @Override
    public int getItemCount() {
        // Only listSize decides the row count; an empty listSize gives an empty list even if
        // listCount has entries.
        return listSize.size();
    }

    /**
     * Holds the two text views; the view with id addbtn shows the count label here.
     */
    public class cartViewHolder extends RecyclerView.ViewHolder {

        private final TextView tvSize,addbtn;

        public cartViewHolder(View itemView) {
            super(itemView);
            addbtn = itemView.findViewById(R.id.addbtn);
            tvSize = itemView.findViewById(R.id.tvSize);
        }
    }


}
