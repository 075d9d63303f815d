package com.evrelio.mobileapp.Dialog;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evrelio.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Collects a from date, a to date and a sender type for the received history, like FilterDialog
 * does for the transferred one. Search reports the displayed texts through
 * receivedsearchSubmitListener: MM/dd/yy dates (empty if never picked) and the type label
 * ("Retailer" or "Sub Dealer", which the caller maps). The caller dismisses the dialog.
 */
public class RecivedFilterDialog extends DialogFragment {
    private TextView _tvFromDate;
    private TextView _tvToDate;
    private Spinner _spType;
    private Button _btnSearch;
    private receivedsearchSubmitListener mListener;
    Calendar myCalendar = Calendar.getInstance();
    Calendar myCalendar1 = Calendar.getInstance();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootview = inflater.inflate(R.layout.dialog_received_filter, container, false);
        Initialize_Components(rootview);
        Setup_Listeners();
        return rootview;
    }

    private void Initialize_Components(View view) {
        _tvFromDate = view.findViewById(R.id.tvFromDate);
        _tvToDate = view.findViewById(R.id.tvToDate);
        _spType = view.findViewById(R.id.spType);
        _btnSearch = view.findViewById(R.id.btnSearch);

        // The first entry stands for no type chosen; the caller maps only the other two labels.
        String[] types = {getString(R.string.scheme_select_type), "Retailer", "Sub Dealer"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_spinner_item, types);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        _spType.setAdapter(adapter);
    }

    private void Setup_Listeners() {
        final DatePickerDialog.OnDateSetListener fromdate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                _tvFromDate.setText(new SimpleDateFormat("MM/dd/yy", Locale.US)
                        .format(myCalendar.getTime()));
            }
        };

        final DatePickerDialog.OnDateSetListener todate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                myCalendar1.set(Calendar.YEAR, year);
                myCalendar1.set(Calendar.MONTH, monthOfYear);
                myCalendar1.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                _tvToDate.setText(new SimpleDateFormat("MM/dd/yy", Locale.US)
                        .format(myCalendar1.getTime()));
            }
        };

        _tvFromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), fromdate, myCalendar
                        .get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
                        myCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        _tvToDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), todate, myCalendar1
                        .get(Calendar.YEAR), myCalendar1.get(Calendar.MONTH),
                        myCalendar1.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        _btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.receivedSubmit(_tvFromDate.getText().toString(),
                        _tvToDate.getText().toString(), _spType.getSelectedItem().toString());
            }
        });
    }

    public void setreceiversearchSubmitListener(receivedsearchSubmitListener listener) {
        this.mListener = listener;
    }

    public interface receivedsearchSubmitListener {
        void receivedSubmit(String fromDate, String toDate, String selectType);
    }
}
