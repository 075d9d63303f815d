/*
 * Spinner-style BaseAdapter that lists scheme names from a SchemeMain. getCount and getView both
 * index schemeObj.getSchemes(). Each row is a freshly inflated custom_spinner_scheme_items view
 * whose tvScheme shows that scheme's name.
 */
package com.evrelio.mobileapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrelio.mobileapp.Pojo.SchemeMain;
import com.evrelio.mobileapp.R;

public class CustomSpinnerAdapter extends BaseAdapter {
    Context context;
    String[] countryNames;
    LayoutInflater inflter;
    int[] flags;
    private TextView _tvScheme;
    private SchemeMain schemeObj;

    public CustomSpinnerAdapter(Context applicationContext, int[] flags, String[] countryNames) {
        this.context = applicationContext;
        this.flags = flags;
        this.countryNames = countryNames;
        inflter = (LayoutInflater.from(applicationContext));
    }

    /**
     * Only this constructor sets schemeObj, which getCount and getView both read.
     */
    public CustomSpinnerAdapter(Context applicationContext, SchemeMain schemeObj) {
        this.schemeObj = schemeObj;
        this.context = applicationContext;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {

        return schemeObj.getSchemes().size();

    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every row, so a caller must resolve a
        // selection by position in schemeObj.getSchemes().
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflates a new view on every call and ignores the view passed in. _tvScheme ends up
        // pointing at the row built last.
        view = inflter.inflate(R.layout.custom_spinner_scheme_items, null);
        _tvScheme = view.findViewById(R.id.tvScheme);
        _tvScheme.setText(schemeObj.getSchemes().get(i).getName());
        return view;
    }
}
