/*
 * Lists gift articles as rows holding an image loaded by Glide and a checkbox labelled with the
 * article number, and lets the user choose at most one. The selection lives in each item's
 * selected flag, not in the views, so onBindViewHolder copies the flag into the checkbox every
 * time. A tap clears every flag, sets the tapped item's flag if its box ended up checked, and
 * redraws all rows. getSelected hands back the same list so a caller can find the flagged item.
 */
package com.evrelio.mobileapp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.evrelio.mobileapp.Pojo.newlaunchGiftPojo;
import com.evrelio.mobileapp.R;

import java.util.List;

public class NewLaunchGiftAdapter extends RecyclerView.Adapter<NewLaunchGiftAdapter.ViewHolder> {
    private final FragmentActivity context;
    private final List<newlaunchGiftPojo> data;
    public NewLaunchGiftAdapter(FragmentActivity context, FragmentManager supportFragmentManager, List<newlaunchGiftPojo> data) {
        this.context = context;
        this.data = data;

    }

    // Returns all items; the selected one carries isSelected() == true
    public List<newlaunchGiftPojo> getSelected() {
        // The caller receives the adapter's own list reference, so flags changed later by taps
        // show up in it too.
        return this.data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_newlaunch_gift_row, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder viewHolder, final int position) {
       Glide.with(context).load(data.get(position).getImage1()).into(viewHolder.ivImage);
        viewHolder.cbArtileno.setText("Art No : "+ data.get(position).getArtNo());
        // Both branches are needed because recycled holders keep the checked state from the row
        // they showed before.
        if (data.get(position).isSelected()){
            viewHolder.cbArtileno.setChecked(true);
        }else {
            viewHolder.cbArtileno.setChecked(false);
        }
        viewHolder.cbArtileno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing every flag first keeps at most one item selected, and tapping a checked
                // box again leaves none; with item 1 selected, a tap on item 2 clears item 1 and
                // sets item 2.
                for(int i=0;i<data.size();i++){
                    data.get(i).setSelected(false);
                }
                if(viewHolder.cbArtileno.isChecked()){
                    data.get(position).setSelected(true);
                }
                // A full redraw is needed so the previously checked row's checkbox is rebound and
                // unchecked.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivImage;
        private final CheckBox cbArtileno;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ivImage = itemView.findViewById(R.id.ivImage);
            cbArtileno = itemView.findViewById(R.id.cbArtileno);
        }
    }

}
