/*
 * Shows retsubSub names as RecyclerView rows and reports a tapped name and its position to a
 * selectedNamesListener. The constructor stores the list it is given rather than a copy, so
 * changes made to that list elsewhere appear after the adapter is notified. The listener must be
 * set through setNamesSubmitListener before any row is tapped, because onClick calls it directly.
 */
package com.evrelio.mobileapp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Pojo.retsubSub;
import com.evrelio.mobileapp.R;

import java.util.List;

public class AutocompleteEdittext extends RecyclerView.Adapter<AutocompleteEdittext.RecyclerViewHolders> {
    private final List<retsubSub> recipients;
    private selectedNamesListener mListener;

    public AutocompleteEdittext(List<retsubSub> recipients) {
        this.recipients = recipients;
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the root layout params from the XML are not resolved
        // against the RecyclerView.
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_item, null);
        return new RecyclerViewHolders(layoutView);
    }

    @Override
    public void onBindViewHolder(RecyclerViewHolders holder, int position) {
        holder.lbl_name.setText(recipients.get(position).getName());
        holder.lbl_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the position captured at bind time and reads the name from recipients when
                // the tap happens.
                mListener.selectedName(recipients.get(position).getName(), position);
            }
        });
    }

    @Override
    public int getItemCount()
    {
        return this.recipients.size();
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder
    {
        private final TextView lbl_name;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            lbl_name = itemView.findViewById(R.id.lbl_name);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    public interface selectedNamesListener
    {
        /**
         * Receives the tapped row's name and its adapter position.
         */
        void selectedName(String name, int pos);
    }


    public void setNamesSubmitListener(selectedNamesListener listener) {
        mListener = listener;
    }
}
