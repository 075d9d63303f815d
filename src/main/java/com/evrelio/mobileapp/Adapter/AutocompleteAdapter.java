/*
 * Backs a filterable dropdown of retsubSub items whose names start with the typed text, ignoring
 * case. The constructor makes two private copies of the input list. returnValues_All stays as the
 * full source, while returnValues is the visible subset that getCount, getItem and getView read.
 * The Filter's performFiltering builds a matching list, and publishResults then refills
 * returnValues from it and notifies the view. convertResultToString puts the chosen item's name
 * into the text field.
 */
package com.evrelio.mobileapp.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import com.evrelio.mobileapp.Pojo.retsubSub;
import com.evrelio.mobileapp.R;

import java.util.ArrayList;
import java.util.List;

public class AutocompleteAdapter extends ArrayAdapter<retsubSub> {
    /**
     * Visible rows. After construction, only publishResults changes what it holds.
     */
    List<retsubSub> returnValues;
    /**
     * Full list, never changed after construction, so every filter pass scans all the original
     * items.
     */
    List<retsubSub> returnValues_All;
    /**
     * Replaced with a new list on each pass with a non-null constraint.
     */
    List<retsubSub> suggestions;

    private Context mContext;
    private int mLayoutResourceId;

    public AutocompleteAdapter(Context context, int layoutResourceId, List<retsubSub> words) {
        super(context, layoutResourceId, words);

        this.mContext = context;
        this.mLayoutResourceId = layoutResourceId;
        this.returnValues = new ArrayList<>(words);
        this.returnValues_All = new ArrayList<>(words);
        this.suggestions = new ArrayList<>();
    }

    @Override
    public int getCount() {
        System.out.println("working........................."+returnValues.size());
        // Counts the filtered list rather than the list given to super, so the dropdown size
        // follows the last filter.
        return returnValues.size();
    }

    @Override
    public retsubSub getItem(int position) {
        // Positions index the filtered list, not the full one.
        return returnValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so ids shift whenever the filter changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Any exception while inflating or binding is printed and swallowed, and convertView is
        // returned in whatever state it reached.
        try {
            // Reuse the recycled row when one is supplied, otherwise inflate a new one.
            if (convertView == null) {
                LayoutInflater inflater = ((Activity) mContext).getLayoutInflater();
                convertView = inflater.inflate(mLayoutResourceId, parent, false);
            }

            // Get the retsubSub for the current position.
            retsubSub recipient = getItem(position);

            TextView nameView = convertView.findViewById(R.id.textView);
            // The name shown here is the same text that convertResultToString writes into the
            // field.
            nameView.setText(recipient.getName());


        } catch (Exception e) {
            e.printStackTrace();
        }


        return convertView;
    }

      /*
          Does the actual job of filtering the data
      */

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            public String convertResultToString(Object resultValue) {
                return ((retsubSub) resultValue).getName();
            }

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                if (constraint != null) {
                    // A fresh list each pass: the one handed to publishResults is not refilled
                    // while the UI thread copies it.
                    suggestions = new ArrayList<>();
                    for (retsubSub candidate : returnValues_All) {
                        // Both sides are lower-cased before a prefix test. For example, typing
                        // "ab" matches "Abc" and "ABD" but not "cab".
                        if (candidate.getName().toLowerCase().startsWith(constraint.toString().toLowerCase())) {
                            suggestions.add(candidate);
                        }

                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.values = suggestions;
                    filterResults.count = suggestions.size();

                    return filterResults;
                } else {
                    // A null constraint gives empty results with count 0, which publishResults
                    // treats as a request to show everything.
                    return new FilterResults();
                }
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Cleared first, so a non-null constraint with no matches leaves the list empty.
                returnValues.clear();

                if (results != null && results.count > 0) {
                    // values is cast back to a list, and the instanceof check skips any entry that
                    // is not a retsubSub.
                    List<?> result_values = (List<?>) results.values;

                    for (Object value : result_values) {
                        if (value instanceof retsubSub) {
                            returnValues.add((retsubSub) value);
                        }

                    }

                } else if (constraint == null) {
                    // Reached only when count is 0 and the constraint is null, and it restores the
                    // full list.
                    returnValues.addAll(returnValues_All);
                }
                notifyDataSetChanged();
            }
        };
    }
}
