/*
 * Shows a list of brands in a dialog and reports the index of the tapped row to a registered
 * listener. onCreateView reads a CatelogcatbrandData from the "brand" argument and fills the
 * ListView through CatelogbrandCustomList. It then wires row taps to pass the position to
 * brandSubmitListener and close the dialog. setbrandSubmitListener has to be called before the
 * user taps a row.
 */
package com.evrelio.mobileapp.Ecatelog.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.DialogFragment;

import com.evrelio.mobileapp.Adapter.CatelogbrandCustomList;
import com.evrelio.mobileapp.Pojo.CatelogcatbrandData;
import com.evrelio.mobileapp.R;

import java.util.ArrayList;

public class BrandSearchDialog extends DialogFragment {
    ListView listItems;
    ArrayList<String> searcheditems;
    private brandSubmitListener mListener;
    private CatelogcatbrandData brandData;
    CatelogbrandCustomList customlist;
public BrandSearchDialog() {
        this.searcheditems = new ArrayList<String>();
        }

@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Removes the dialog's title bar; the window feature has to be requested before content is
        // added to the window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        final View v = inflater.inflate(R.layout.popup_brand, container, false);
        this.listItems = v.findViewById(R.id.rvSearchlist);
        // With no arguments, or no brand list in them, no adapter is set and the list stays empty,
        // so no row can be tapped.
        if (this.getArguments() != null) {
            this.brandData = (CatelogcatbrandData) this.getArguments().getSerializable("brand");
            if (this.brandData != null && this.brandData.getBrand() != null) {

                this.customlist=new CatelogbrandCustomList(getActivity(),brandData.getBrand());
                this.listItems.setAdapter(this.customlist);
                }
            }
        this.listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // The listener must be set through setbrandSubmitListener before a row is
                    // tapped. position is the tapped row's index in the list.
                    BrandSearchDialog.this.mListener.brandSubmit(position);
                // The dialog closes only after the listener has returned, so the listener runs
                // while the dialog is still attached.
                BrandSearchDialog.this.dismiss();
            }
        });

        return v;
        }

@Override
public void onResume() {
        super.onResume();
        }

public void setbrandSubmitListener(final brandSubmitListener listener) {
        this.mListener = listener;
        }

/**
 * Only the index is delivered, so the receiver has to map it back to its own copy of the brand
 * list in the same order.
 */
public interface brandSubmitListener {
    void brandSubmit(int position);
}
}
