/*
 * Lists the scheme names from a SchemenameMain object. Tapping a name opens Receivedcoupon or
 * Transferedcoupon, depending on moduleType, and passes the chosen scheme's id under the key
 * "schemId". The new fragment replaces fl_main_container and is added to the back stack, so Back
 * returns to this list.
 */
package com.evrelio.mobileapp.Adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Fragments.Receivedcoupon;
import com.evrelio.mobileapp.Fragments.Transferedcoupon;
import com.evrelio.mobileapp.Pojo.SchemenameMain;
import com.evrelio.mobileapp.R;

public class SchemelistAdapter extends RecyclerView.Adapter<SchemelistAdapter.SchemeHolder> {

    private final SchemenameMain schemeObj;
    private final Context context;
    private final FragmentManager manager;

    /**
     * Only "Received" and "Transfer" lead anywhere; with any other non-null value a tap does
     * nothing, and a null value throws inside the click handler.
     */
    private final String moduleType;

    public SchemelistAdapter(String moduleType, FragmentManager manager, Context context, SchemenameMain schemeObj) {
        this.schemeObj = schemeObj;
        this.context = context;
        this.manager = manager;
        this.moduleType = moduleType;
    }


    @Override
    public SchemeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the context passed to the constructor rather than the parent's context.
        View view = LayoutInflater.from(context).inflate(R.layout.schemelist_row, parent, false);
        return new SchemeHolder(view);
    }

    @Override
    public void onBindViewHolder(SchemeHolder holder, int position) {
        holder.text_schemename.setText(schemeObj.getSchemes().get(position).getName());
        // The click listener is attached to the name text view only, and it reads the position
        // captured when this row was bound.
        holder.text_schemename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (moduleType.equals("Received")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("schemId", schemeObj.getSchemes().get(position).getId());
                    Receivedcoupon fragment = new Receivedcoupon();
                    fragment.setArguments(bundle);
                    // Adding to the back stack lets the Back button pop the coupon screen and show
                    // the scheme list again.
                    manager.beginTransaction().replace(R.id.fl_main_container, fragment).addToBackStack("").commit();
                } else if (moduleType.equals("Transfer")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("schemId", schemeObj.getSchemes().get(position).getId());
                    Transferedcoupon fragment = new Transferedcoupon();
                    fragment.setArguments(bundle);
                    manager.beginTransaction().replace(R.id.fl_main_container, fragment).addToBackStack("").commit();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Reads getSchemes on each call, so the count follows whatever list that object returns at
        // that moment.
        return schemeObj.getSchemes().size();
    }

    class SchemeHolder extends RecyclerView.ViewHolder {
        private final TextView text_schemename;

        public SchemeHolder(@NonNull View itemView) {
            super(itemView);
            text_schemename = itemView.findViewById(R.id.text_schemename);
        }
    }
}
