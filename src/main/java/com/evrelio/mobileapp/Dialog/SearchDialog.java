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

import com.evrelio.mobileapp.Adapter.CustomList;
import com.evrelio.mobileapp.Pojo.retsubMain;
import com.evrelio.mobileapp.R;

/**
 * Lists the retailers and sub dealers found for a transfer, from the "carrerObj" argument. The
 * tapped row's index goes to carrerSubmitListener, then the dialog closes.
 */
public class SearchDialog extends DialogFragment {
    private TextView _tvTitle;
    ListView listItems;
    private carrerSubmitListener mListener;
    private retsubMain carrerObj;
    CustomList customlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootview = inflater.inflate(R.layout.dialog_list, container, false);
        Initialize_Components(rootview);
        _tvTitle.setText("Select Recipient");
        if (getArguments() != null) {
            carrerObj = (retsubMain) getArguments().getSerializable("carrerObj");
            customlist = new CustomList(getActivity(), carrerObj.getSchemes());
            listItems.setAdapter(customlist);
        }
        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListener.careerSubmit(position);
                dismiss();
            }
        });
        return rootview;
    }

    private void Initialize_Components(View view) {
        _tvTitle = view.findViewById(R.id.tvTitle);
        listItems = view.findViewById(R.id.lvList);
    }

    public void setcareerSubmitListener(carrerSubmitListener listener) {
        this.mListener = listener;
    }

    public interface carrerSubmitListener {
        void careerSubmit(int selectedOption);
    }
}
