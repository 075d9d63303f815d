/*
 * Shows each SubcategoryListNew as a checkbox labelled with its name, plus a text view holding its
 * id. The checkbox starts ticked when subnamelist contains that exact name. The FragmentManager
 * argument is not stored, and because no listener is set here, ticking a box does not change
 * subnamelist.
 */
package com.evrelio.mobileapp.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Pojo.SubcategoryListNew;
import com.evrelio.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class SubAdapter extends RecyclerView.Adapter<SubAdapter.ViewHolder> {
    private final List<SubcategoryListNew> data;
    private final FragmentActivity context;
    /**
     * May be null, in which case every row starts unchecked.
     */
    private final ArrayList<String> subnamelist;

    public SubAdapter(FragmentActivity activity, FragmentManager supportFragmentManager, List<SubcategoryListNew> data,  ArrayList<String> subnamelist) {
        this.context = activity;
        this.data = data;
        this.subnamelist =subnamelist;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_filter_second, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.cbitem.setText(data.get(position).getName());
        holder.txtId.setText(data.get(position).getId());
        // Compares the label just set from getName, so the match is exact and case-sensitive;
        // setting the state on every bind also clears any check carried over on a recycled row.
        holder.cbitem.setChecked(subnamelist != null && subnamelist.contains(holder.cbitem.getText().toString()));
    }

    @Override
    public int getItemCount() {
        // One row for each subcategory in the list given to the constructor.
        return data.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private final CheckBox cbitem;
        private final TextView txtId;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);


            cbitem = itemView.findViewById(R.id.cbitem);
            txtId = itemView.findViewById(R.id.txtId);

        }
    }
}
