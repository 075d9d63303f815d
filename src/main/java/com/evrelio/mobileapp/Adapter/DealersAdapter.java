/*
 * Shows dealers as a list of radio buttons and keeps one dealer selection for the whole list in
 * the adapter's own fields, not in the rows. Tapping a name stores that dealer's id and name and
 * rebinds every row, so exactly the matching row is drawn checked. The submit button, shown only
 * under the last row, writes the chosen dealer's name and id to SharedPreferences, then opens
 * RewardsScreen with the gift type. Submitting with nothing chosen only shows a toast.
 */
package com.evrelio.mobileapp.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Fragments.RewardsScreen;
import com.evrelio.mobileapp.Pojo.DealerDetails;
import com.evrelio.mobileapp.R;

import java.util.List;

public class DealersAdapter extends RecyclerView.Adapter<DealersAdapter.SchemeHolder> {
    private final Context context;
    private final List<DealerDetails> dealers;
    private final FragmentManager manager;
    private final SharedPreferences prefence;
    private String gifttype = "";
    /**
     * Null until the first tap; set by a row click and read by submit and by every bind.
     */
    private String selectedDealerId;
    private String selectedDealerName;

    public DealersAdapter(SharedPreferences prefence, FragmentManager fragmentManager, FragmentActivity context, List<DealerDetails> dealers, String gifttype) {
        this.context = context;
        this.dealers = dealers;
        this.manager = fragmentManager;
        this.prefence = prefence;
        // Not read by the list itself; it is passed unchanged to RewardsScreen under the
        // "gifttype" key.
        this.gifttype = gifttype;
    }

    @NonNull
    @Override
    public SchemeHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dealers_list_row, parent, false);
        return new SchemeHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SchemeHolder holder, int position) {
        holder.text_dealername.setText(dealers.get(position).getName());
        // Only the dealer that will be submitted shows checked, whichever row shows it.
        holder.text_dealername.setChecked(selectedDealerId != null && selectedDealerId.equals(dealers.get(position).getId()));

        holder.text_dealername.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the one captured when this row was last bound; each selection
                // triggers a full rebind, so listeners are refreshed with current positions.
                selectedDealerId = dealers.get(position).getId();
                selectedDealerName = dealers.get(position).getName();
                System.out.println("selectedDealerId" + selectedDealerId);
                // The radio buttons sit in separate rows, not one group, so nothing unchecks the
                // old choice by itself; rebinding every row recomputes the checked state from
                // selectedDealerId.
                notifyDataSetChanged();
            }
        });

        holder.btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null or zero-length id counts as "nothing selected" and takes the toast
                // branch.
                if (selectedDealerId != null && selectedDealerId != "" && selectedDealerId.length() > 0) {
                    SharedPreferences.Editor editor = prefence.edit();
                    editor.putString("selecteddealer", selectedDealerName);
                    editor.putString("selecteddealerid", selectedDealerId);
                    // commit() writes synchronously, so both keys are stored before the fragment
                    // transaction is queued.
                    editor.commit();
                    Fragment fragment = new RewardsScreen();
                    Bundle args = new Bundle();
                    args.putString("gifttype", gifttype);
                    fragment.setArguments(args);
                    // The list is replaced in fl_main_container and the step goes on the back
                    // stack, so back returns to this dealer list.
                    manager.beginTransaction().replace(R.id.fl_main_container, fragment).addToBackStack("").commit();
                } else {
                    Toast.makeText(context, "Select Dealer", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // The submit button is shown only below the last dealer
        if(position == dealers.size()-1) {
            holder.llSubmit.setVisibility(View.VISIBLE);
        } else {
            holder.llSubmit.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // With an empty list no row binds, so the submit button never appears.
        return dealers.size();
    }

    /**
     * Caches the three views each row needs so binding avoids repeated lookups.
     */
    class SchemeHolder extends RecyclerView.ViewHolder {
        private final RadioButton text_dealername;
        private final Button btnSubmit;
        private final LinearLayout llSubmit;

        public SchemeHolder(@NonNull View itemView) {
            super(itemView);

            // The rvDealers view is a RadioButton, checked for the selected dealer.
            text_dealername = itemView.findViewById(R.id.rvDealers);
            btnSubmit = itemView.findViewById(R.id.btnSubmit);
            llSubmit = itemView.findViewById(R.id.llSubmit);

        }
    }
}
