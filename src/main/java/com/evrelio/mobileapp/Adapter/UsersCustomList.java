/*
 * Array adapter that shows each userDetail's name in a list_single_user row. getView inflates a
 * new row on every call rather than reusing convertView.
 */
package com.evrelio.mobileapp.Adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evrelio.mobileapp.Pojo.userDetail;
import com.evrelio.mobileapp.R;

import java.util.List;

public class UsersCustomList extends ArrayAdapter<userDetail> {
    private final Activity context;
    private final List<userDetail> users;
    /**
     * Rewritten on each getView call and never attached to the row view.
     */
    ViewHolder holder;
    private LayoutInflater inflater;

    public UsersCustomList(Activity context,
                           List<userDetail> users) {
        super(context, R.layout.list_single_brand, users);
        this.context = context;
        this.users = users;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = new ViewHolder();
        View rowView = inflater.inflate(R.layout.list_single_user, null);

        holder.txtTitle =
                rowView.findViewById(R.id.tvName);
        // Reads the name from the users list at position, the same list given to ArrayAdapter.
        holder.txtTitle.setText(users.get(position).getName());

        return rowView;
    }

    static class ViewHolder {
        TextView txtTitle;
    }
}
