/*
 * Binds no data: getItemCount returns 0, so the RecyclerView shows an empty list and never creates
 * or binds a row. Row creation would inflate incentive_list_row with a holder that keeps no views.
 */
package com.evrelio.mobileapp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.R;

public class IncentiveAdapter extends RecyclerView.Adapter<IncentiveAdapter.IncentiveViewHolder> {

    @NonNull
    @Override
    public IncentiveViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.incentive_list_row, parent, false);
        return new IncentiveViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A constant zero means onCreateViewHolder and onBindViewHolder are never called by the
        // RecyclerView.
        return 0;
    }

    @Override
    public void onBindViewHolder(@NonNull IncentiveViewHolder holder, int position) {

    }

    public class IncentiveViewHolder extends RecyclerView.ViewHolder {

        public IncentiveViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
