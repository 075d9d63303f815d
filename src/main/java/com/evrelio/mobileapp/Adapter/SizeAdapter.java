/*
 * Shows each SizeListNew as a checkbox labelled with its size, plus a text view holding its id.
 * The checkbox starts ticked when the sizename list contains that exact size string. The
 * FragmentManager argument is accepted but not stored, and there is no listener here, so user
 * ticks are not written back to sizename.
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

import com.evrelio.mobileapp.Pojo.SizeListNew;
import com.evrelio.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class SizeAdapter extends RecyclerView.Adapter<SizeAdapter.ViewHolder> {
    private final List<SizeListNew> data;
    private final FragmentActivity context;
    /**
     * May be null, in which case no row is shown as checked.
     */
    private final ArrayList<String> sizename;

    public SizeAdapter(FragmentActivity activity, FragmentManager supportFragmentManager, List<SizeListNew> data, ArrayList<String> sizename) {
        this.context = activity;
        this.data = data;
        this.sizename =sizename;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.row_filter_second, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.cbitem.setText(data.get(position).getSize());
        holder.txtId.setText(data.get(position).getId());
        // Matching uses the label just set from getSize, so it is an exact, case-sensitive string
        // match; setting the state on every bind also overwrites any check left on a recycled row.
        holder.cbitem.setChecked(sizename != null && sizename.contains(holder.cbitem.getText().toString()));

    }

    @Override
    public int getItemCount() {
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
