/*
 * Shows each entry of a newlaunchPojo's list as a row with its name and a "start TO end" date
 * range, and opens a RetalierClaimGiftDetails fragment for the tapped entry. onCreateViewHolder
 * inflates the row layout, ViewHolder caches its three views, and onBindViewHolder fills them and
 * attaches the click handler. The handler passes the tapped entry to the new fragment through its
 * arguments Bundle. The row count and every bound row read the same list from data.getData(), so
 * that list must be non-null.
 */
package com.evrelio.mobileapp.Adapter;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Ecatelog.Fragments.RetalierClaimGiftDetails;
import com.evrelio.mobileapp.Pojo.newlaunchPojo;
import com.evrelio.mobileapp.R;


public class NewLaunchAdapter extends RecyclerView.Adapter<NewLaunchAdapter.ViewHolder> {
    private final FragmentActivity context;
    private final newlaunchPojo data;

    /**
     * Only the activity and the pojo are kept; fragment transactions later go through the
     * activity's own support fragment manager.
     */
    public NewLaunchAdapter(FragmentActivity context, FragmentManager supportFragmentManager, newlaunchPojo data) {

        this.context = context;
        this.data = data;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.row_newlaunch_main, parent, false);
        return new ViewHolder(view);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        holder.tvName.setText(data.getData().get(position).getName());
        // Both dates are joined as plain text, so a start of A and an end of B show as "A TO B".
        holder.tvDate .setText(data.getData().get(position).getStartdate()+" TO "+ data.getData().get(position).getEnddate());
        holder.rlContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RetalierClaimGiftDetails retalierClaimGiftDetails = new RetalierClaimGiftDetails();
                // The entry travels in the Bundle, so the detail fragment reads it from
                // getArguments() rather than holding a reference to this adapter.
                Bundle bundle=new Bundle();
                // The entry goes under the key "details".
                bundle.putSerializable("details",data.getData().get(position));
                retalierClaimGiftDetails.setArguments(bundle);
                // replace swaps out whatever fragment occupies fl_container, which must exist in
                // the activity's layout, and the back-stack entry lets Back return to this list.
                context.getSupportFragmentManager().beginTransaction()
                        .replace(R.id.fl_container, retalierClaimGiftDetails).addToBackStack("")
                        .commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.getData().size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvDate, tvName;
        private final RelativeLayout rlContainer;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            tvDate = itemView.findViewById(R.id.tvDate);
            tvName = itemView.findViewById(R.id.tvName);
            rlContainer = itemView.findViewById(R.id.rlContainer);


        }
    }
}
