/*
 * Spinner-style BaseAdapter that lists brand texts from a Brandmain. getCount and getView both
 * index the list returned by brandObj.getBrand(). Each row is a freshly inflated
 * custom_spinner_scheme_items view whose tvScheme shows the entry's brand text.
 */
package com.evrelio.mobileapp.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evrelio.mobileapp.Pojo.Brandmain;
import com.evrelio.mobileapp.R;

public class CustomBrandSpinnerAdapter extends BaseAdapter {
    Context context;
    String[] countryNames;
    LayoutInflater inflter;
    int[] flags;
    /**
     * Overwritten in every getView call, so it refers only to the row built last.
     */
    private TextView _tvScheme;
    private Brandmain brandObj;

    public CustomBrandSpinnerAdapter(Context applicationContext, int[] flags, String[] countryNames) {
        this.context = applicationContext;
        this.flags = flags;
        this.countryNames = countryNames;
        inflter = (LayoutInflater.from(applicationContext));
    }

    /**
     * Only this constructor sets brandObj, which getCount and getView both read.
     */
    public CustomBrandSpinnerAdapter(Context applicationContext, Brandmain brandObj) {
        this.brandObj = brandObj;
        this.context = applicationContext;
        inflter = (LayoutInflater.from(applicationContext));
    }

    @Override
    public int getCount() {

        // Reads getBrand() on each call, so the row count follows that list whenever the spinner
        // asks.
        return brandObj.getBrand().size();

    }

    @Override
    public Object getItem(int i) {
        // getItem returns null and getItemId returns 0 for every row, so a selection must be
        // resolved by position in brandObj.getBrand().
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // Inflates a new view on every call and ignores the view passed in, so rows are not
        // reused.
        view = inflter.inflate(R.layout.custom_spinner_scheme_items, null);
        _tvScheme = view.findViewById(R.id.tvScheme);
        _tvScheme.setText(brandObj.getBrand().get(i).getBrand());
        return view;
    }
}
