/*
 * Binds each BrandList to a row whose checkbox shows the brand name and whose text view shows its
 * id. The box is checked when that name appears in the brandname list passed in. Binding only sets
 * the checked state from brandname and attaches no listener, so the row views alone hold any later
 * changes the user makes.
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

import com.evrelio.mobileapp.Pojo.BrandList;
import com.evrelio.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {
    private final List<BrandList> data;
    private final FragmentActivity context;
    /**
     * Names to show as checked. It may be null, and then every row is bound unchecked.
     */
    private final ArrayList<String> brandname;

    public BrandAdapter(FragmentActivity context, FragmentManager supportFragmentManager, List<BrandList> data, ArrayList<String> brandname) {
        this.context = context;
        this.data = data;
        this.brandname = brandname;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.row_filter_second, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final @NonNull ViewHolder holder, int position) {

        holder.cbitem.setText(data.get(position).getName());
        holder.txtId.setText(data.get(position).getId());

        // Matching uses contains on the exact checkbox text, so it is case-sensitive and
        // whitespace-sensitive. Any other row is unchecked, as a reused row may come checked.
        holder.cbitem.setChecked(brandname != null && brandname.contains(holder.cbitem.getText().toString()));
    }

    @Override
    public int getItemCount() {
        // The row count follows data alone. The size of brandname plays no part.
        return this.data.size();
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
