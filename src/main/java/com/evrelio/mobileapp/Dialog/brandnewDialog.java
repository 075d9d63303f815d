package com.evrelio.mobileapp.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evrelio.mobileapp.Adapter.BrandCustomList;
import com.evrelio.mobileapp.Pojo.Brandmain;
import com.evrelio.mobileapp.R;

/**
 * Lists the brand names of the "brand" argument (a Brandmain) for a coupon transfer. The tapped
 * row's index goes to brandSubmitListener, then the dialog closes.
 */
public class brandnewDialog extends DialogFragment {
    private TextView _tvTitle;
    ListView listItems;
    private brandSubmitListener mListener;
    private Brandmain brandObj;
    BrandCustomList customlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootview = inflater.inflate(R.layout.dialog_list, container, false);
        Initialize_Components(rootview);
        _tvTitle.setText("Select Brand Name");
        if (getArguments() != null) {
            brandObj = (Brandmain) getArguments().getSerializable("brand");
            customlist = new BrandCustomList(getActivity(), brandObj.getBrand());
            listItems.setAdapter(customlist);
        }
        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListener.brandSubmit(position);
                dismiss();
            }
        });
        return rootview;
    }

    private void Initialize_Components(View view) {
        _tvTitle = view.findViewById(R.id.tvTitle);
        listItems = view.findViewById(R.id.lvList);
    }

    public void setcareerSubmitListener(brandSubmitListener listener) {
        this.mListener = listener;
    }

    public interface brandSubmitListener {
        void brandSubmit(int position);
    }
}
