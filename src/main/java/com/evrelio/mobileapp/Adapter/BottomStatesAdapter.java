/*
 * Lists the state of each StateDistrictDetails as a tappable row. The tapped state string goes to
 * the stateclicked callback given in the constructor. Rows are inflated from row_state_district
 * against the parent for layout params but are not attached to it. The constructor stores the data
 * list itself rather than a copy, and its size drives getItemCount.
 */
package com.evrelio.mobileapp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Pojo.StateDistrictDetails;
import com.evrelio.mobileapp.R;

import java.util.List;

public class BottomStatesAdapter extends RecyclerView.Adapter<BottomStatesAdapter.ViewHolder> {
    private final List<StateDistrictDetails> data;
    private final FragmentActivity context;
    private stateclicked stateclickedObj;

    public BottomStatesAdapter(FragmentActivity context, List<StateDistrictDetails> data, stateclicked stateclickedObj) {
        this.context = context;
        this.data = data;
        this.stateclickedObj = stateclickedObj;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.row_state_district, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Only the state field is shown, so items that share a state produce identical rows.
        holder.txtId.setText(data.get(position).getState());
        holder.txtId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads data at the bound position when the tap happens, so the callback gets
                // whatever state sits at that index then.
                stateclickedObj.onStateClicked(data.get(position).getState());
            }
        });
    }

    @Override
    public int getItemCount() {
        return this.data.size();
    }

    public interface stateclicked{
        /**
         * Called with the state text of the tapped row.
         */
        void onStateClicked(String state);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView txtId;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            txtId = itemView.findViewById(R.id.txtId);
        }
    }
}
