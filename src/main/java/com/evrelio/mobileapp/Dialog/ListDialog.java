package com.evrelio.mobileapp.Dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evrelio.mobileapp.R;

/**
 * A titled list in a dialog: the rows come from the arguments, and a tap hands the row's index on,
 * then the dialog closes. The list dialogs give the title, the rows and where the index goes.
 */
public abstract class ListDialog extends DialogFragment {
    private TextView _tvTitle;
    ListView listItems;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootview = inflater.inflate(R.layout.dialog_list, container, false);
        Initialize_Components(rootview);
        _tvTitle.setText(getTitle());
        if (getArguments() != null) {
            listItems.setAdapter(getAdapter(getArguments()));
        }
        listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                submit(position);
                dismiss();
            }
        });
        return rootview;
    }

    private void Initialize_Components(View view) {
        _tvTitle = view.findViewById(R.id.tvTitle);
        listItems = view.findViewById(R.id.lvList);
    }

    protected abstract String getTitle();

    protected abstract ListAdapter getAdapter(Bundle arguments);

    protected abstract void submit(int position);
}
