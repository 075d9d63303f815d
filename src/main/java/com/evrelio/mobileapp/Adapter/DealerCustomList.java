/*
 * ArrayAdapter that shows each Dealer's name in a list_single_brand row. getView ignores
 * convertView and inflates a new row on every call, so rows are never reused. The holder field is
 * overwritten each time and only serves the row being built.
 */
package com.evrelio.mobileapp.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrelio.mobileapp.Pojo.Dealer;
import com.evrelio.mobileapp.R;

import java.util.List;

public class DealerCustomList extends ArrayAdapter<Dealer> {
    private final Activity context;
    private final List<Dealer> dealers;
    private LayoutInflater inflater;
    ViewHolder holder;

    public DealerCustomList(Activity context, List<Dealer> dealers) {
        super(context, R.layout.list_single_brand, dealers);
        this.context = context;
        this.dealers = dealers;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        // Inflated with a null parent, so the root layout params are not resolved against the
        // list.
        View rowView = inflater.inflate(R.layout.list_single_brand, null);
        holder.txtTitle = rowView.findViewById(R.id.tvName);


        // dealers is the same list given to super, so positions line up with getCount.
        holder.txtTitle.setText(dealers.get(position).getName());

        return rowView;
    }

    /**
     * Holds the single title view of one inflated row.
     */
    static class ViewHolder {

        TextView txtTitle;
    }
}
