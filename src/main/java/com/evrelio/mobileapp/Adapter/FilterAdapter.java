/*
 * Binds category entries into rows, each a checkbox labelled with the category name plus a text
 * view holding its id. Binding sets text only; the checkbox's checked state is neither set nor
 * read here, so a recycled row keeps whatever state its checkbox had. The extra prints in
 * onBindViewHolder write console output only and do not affect the row.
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

import com.evrelio.mobileapp.Pojo.CategoryList;
import com.evrelio.mobileapp.R;

import java.util.List;

public class FilterAdapter extends RecyclerView.Adapter<FilterAdapter.ViewHolder> {
    private final FragmentActivity context;
    private final List<CategoryList> data;

    public FilterAdapter(FragmentActivity context, FragmentManager fragmentManager, List<CategoryList> data) {
        this.context = context;
        this.data = data;

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.row_filter_second, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Prints the bound row's name once per list entry, so a list of five prints the same name
        // five times on every bind.
        for (int i = 0; i < data.size(); i++) {
            System.out.println(i + "..............cat size");
            System.out.println(data.get(position).getName() + "..............cat name");
        }
        // The size check keeps indices 0, 1 and 2 in range; a list of two or fewer skips these
        // prints.
        if (data.size() > 2) {
            System.out.println(data.get(0).getName()+"..............cat name");
            System.out.println(data.get(1).getName()+"..............cat name");
            System.out.println(data.get(2).getName()+"..............cat name");
        }

        holder.cbitem.setText(data.get(position).getName());
        // The id is placed in the row next to its checkbox, so code reading the row's views can
        // pair a checked box with its category id.
        holder.txtId.setText(data.get(position).getId());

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
