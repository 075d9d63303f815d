/*
 * Array adapter that shows each PriorityDetails as its name followed by its code in parentheses,
 * in a list_single_brand row. getView inflates a new row on every call and does not reuse
 * convertView.
 */
package com.evrelio.mobileapp.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrelio.mobileapp.R;

import java.util.List;

public class SelectedPriorityCustomList extends ArrayAdapter<com.evrelio.mobileapp.Pojo.PriorityDetails> {
    /**
     * Shared field reassigned on every getView call, so it only ever refers to the most recently
     * built row.
     */
    ViewHolder holder;
    private final Activity context;
    private final List<com.evrelio.mobileapp.Pojo.PriorityDetails> priorities;
    private  LayoutInflater inflater;
    public SelectedPriorityCustomList(Activity context,
                                      List<com.evrelio.mobileapp.Pojo.PriorityDetails> priorities) {
        super(context, R.layout.list_single_brand, priorities);
        this.context = context;
        this.priorities = priorities;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();

        // A null parent means the row is inflated without the list's layout parameters.
        View rowView = inflater.inflate(R.layout.list_single_brand, null);

        holder.txtTitle = rowView.findViewById(R.id.tvName);

        // A name of "Red" and a code of "R1" produce "Red ( R1 ) ", with a trailing space.
        holder.txtTitle.setText(priorities.get(position).getName()+" ( "+priorities.get(position).getCode()+" ) ");


        return rowView;
    }

    static class ViewHolder {
        TextView txtTitle;
    }
}
