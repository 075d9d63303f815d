package com.evrelio.mobileapp.Ecatelog.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evrelio.mobileapp.Adapter.SelectedPriorityCustomList;
import com.evrelio.mobileapp.Pojo.Priority;
import com.evrelio.mobileapp.R;

/**
 * Lists the users of the "priority" argument under the "title" argument ("Select Supplier" when
 * none is given). The tapped row's index goes to prioritySubmitListener, then the dialog closes.
 */
public class selectedpriorityDialog extends DialogFragment {
    private TextView _tvTitle;
    ListView listItems;
    private prioritySubmitListener mListener;
    private Priority priorityObj;
    SelectedPriorityCustomList customlist;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootview = inflater.inflate(R.layout.dialog_list, container, false);
        Initialize_Components(rootview);
        if (getArguments() != null) {
            _tvTitle.setText(getArguments().getString("title", "Select Supplier"));
            priorityObj = (Priority) getArguments().getSerializable("priority");
            customlist = new SelectedPriorityCustomList(getActivity(), priorityObj.getData());
            listItems.setAdapter(customlist);
        }
        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mListener.prioritySubmit(position);
                dismiss();
            }
        });
        return rootview;
    }

    private void Initialize_Components(View view) {
        _tvTitle = view.findViewById(R.id.tvTitle);
        listItems = view.findViewById(R.id.lvList);
    }

    public void setprioritySubmitListener(prioritySubmitListener listener) {
        this.mListener = listener;
    }

    public interface prioritySubmitListener {
        void prioritySubmit(int position);
    }
}
