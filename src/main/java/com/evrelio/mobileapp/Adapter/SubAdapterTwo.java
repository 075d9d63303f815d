/*
 * Lists subcategories as rows of name and id inside a dialog. Tapping a row's name closes that
 * dialog and swaps a ProductlistFragment into the fl_container view through the given
 * FragmentManager. The adapter reads the list it was handed directly, so that list must not change
 * without the matching notify calls.
 */
package com.evrelio.mobileapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Ecatelog.Fragments.ProductlistFragment;
import com.evrelio.mobileapp.Pojo.SubcategoryListNew;
import com.evrelio.mobileapp.R;

import java.util.List;

public class SubAdapterTwo extends RecyclerView.Adapter<SubAdapterTwo.ViewHolder> {
    private final List<SubcategoryListNew> data;
    //Context
    private final Context context;
    /**
     * The dialog that hosts this list. It is dismissed before navigating so it does not stay over
     * the product list.
     */
    private final AlertDialog dialog;
    private final FragmentManager fm;

    public SubAdapterTwo(Context context, List<SubcategoryListNew> items, AlertDialog dialog, FragmentManager fm) {
        this.context = context;
        this.data = items;
        this.dialog = dialog;
        this.fm = fm;
    }

    @Override
    @NonNull
    public SubAdapterTwo.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        //Inflating layout
        View view = LayoutInflater.from(context).inflate(R.layout.row_filter_three, parent, false);
        return new ViewHolder(view);
    }

    //Binding values
    @Override
    public void onBindViewHolder(@NonNull SubAdapterTwo.ViewHolder viewHolder, final int i) {
        //Setting Values
        viewHolder.txtrow.setText(data.get(i).getName());
        // The id goes into a second text view beside the name, and the same id is later sent as
        // the subcatid argument.
        viewHolder.txtId.setText(data.get(i).getId());


        //Click Listener
        viewHolder.txtrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ProductlistFragment frag = new ProductlistFragment();
                Bundle bundle = new Bundle();
                // The fragment receives the row's id under subcatid and its name under name. Both
                // are read from index i as it was when this row was bound.
                bundle.putString("subcatid", data.get(i).getId());
                bundle.putString("name", data.get(i).getName());
                frag.setArguments(bundle);
                // Replaces whatever is in fl_container without adding to the back stack, so Back
                // does not undo this transaction.
                fm.beginTransaction().replace(R.id.fl_container, frag).commit();
            }
        });



    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final CheckBox cbitem;
        private final TextView txtId, txtrow;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            cbitem = itemView.findViewById(R.id.cbitem);
            txtId = itemView.findViewById(R.id.txtId);
            txtrow = itemView.findViewById(R.id.txtrow);
        }
    }
}
