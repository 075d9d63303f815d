/*
 * ArrayAdapter that shows each Brandsub's brand text in a list_single_brand row. getView ignores
 * convertView and inflates a fresh row on every call, so no row is reused. The holder field is
 * overwritten on each call and only serves the row being built.
 */
package com.evrelio.mobileapp.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrelio.mobileapp.Pojo.Brandsub;
import com.evrelio.mobileapp.R;

import java.util.List;

public class BrandCustomList extends ArrayAdapter<Brandsub> {
    private final Activity context;
    private final List<Brandsub> brands;
    private LayoutInflater inflater;
    ViewHolder holder;

    public BrandCustomList(Activity context, List<Brandsub> brands) {
        super(context, R.layout.list_single_brand, brands);
        this.context = context;
        this.brands = brands;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        // Inflated with a null parent, so the root layout params are not resolved against the
        // list.
        View rowView = inflater.inflate(R.layout.list_single_brand, null);
        holder.txtTitle = rowView.findViewById(R.id.tvName);


        // brands is the same list given to super, so positions line up with getCount.
        holder.txtTitle.setText(brands.get(position).getBrand());

        return rowView;
    }

    /**
     * Holds the one title view of a single inflated row.
     */
    static class ViewHolder {

        TextView txtTitle;
    }
}
