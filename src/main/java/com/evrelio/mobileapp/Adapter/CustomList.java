/*
 * Shows each retsubSub as a list_single row with its name, code and type, plus a bracketed detail
 * built from person and mobile. getView inflates a new row on every call and ignores convertView.
 * All values are read from the list given to super, so positions line up with getCount.
 */
package com.evrelio.mobileapp.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrelio.mobileapp.Pojo.retsubSub;
import com.evrelio.mobileapp.R;

import java.util.List;

public class CustomList extends ArrayAdapter<retsubSub> {
    private final Activity context;
    private final List<retsubSub> recipients;
    private LayoutInflater inflater;
    ViewHolder holder;

    public CustomList(Activity context, List<retsubSub> recipients) {
        super(context, R.layout.list_single, recipients);
        this.context = context;
        this.recipients = recipients;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        // Inflated with a null parent, so the root layout params are not resolved against the
        // list.
        View rowView = inflater.inflate(R.layout.list_single, null);
        holder.txtTitle = rowView.findViewById(R.id.tvName);
        holder.txtCode = rowView.findViewById(R.id.tvCode);
        holder.txtType = rowView.findViewById(R.id.tvType);
        holder.tvdetails = rowView.findViewById(R.id.tvdetails);


        holder.txtTitle.setText(recipients.get(position).getName());
        holder.txtCode.setText(recipients.get(position).getCode());
        holder.txtType.setText(recipients.get(position).getType());

        // The detail depends on which of person and mobile are non-null. Person "A" with mobile
        // "1" gives "(A,1)", person alone gives "(A)", and mobile alone gives "(1)".
        if ((recipients.get(position).getPerson() != null) && (recipients.get(position).getMobile() != null)) {
            holder.tvdetails.setText("(" + recipients.get(position).getPerson() + "," + recipients.get(position).getMobile() + ")");
        } else if (recipients.get(position).getPerson() != null) {
            holder.tvdetails.setText("(" + recipients.get(position).getPerson() + ")");
        } else if (recipients.get(position).getMobile() != null) {
            // When both are null nothing is set, and because the row is newly inflated, tvdetails
            // keeps only the layout's own text.
            holder.tvdetails.setText("(" + recipients.get(position).getMobile() + ")");
        }

        return rowView;
    }

    static class ViewHolder {
        TextView txtType;
        TextView txtCode;
        TextView txtTitle;
        TextView tvdetails;
    }
}
