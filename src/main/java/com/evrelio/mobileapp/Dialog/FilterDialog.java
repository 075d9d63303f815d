/*
 * Date-range filter dialog: two fields take dates from date pickers, a third takes a party type,
 * and Search hands all three texts to the transfersearchSubmitListener and closes. The type field
 * is shown only when the usertype stored in default SharedPreferences is retailer, and its picker
 * offers Retailer and Sub Dealer. Each date field has its own Calendar, which seeds its picker and
 * receives the chosen day before the field's label is reformatted. Values are passed as the
 * visible text, so a field never touched goes out with whatever text the layout gives it.
 */
package com.evrelio.mobileapp.Dialog;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evrelio.mobileapp.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class FilterDialog extends DialogFragment {
    private TextView _etfromDate;
    private TextView _ettodate;
    private Button _btnSearch;
    private transfersearchSubmitListener mListener;
    ListView listItems;
    ArrayList<String> searcheditems = new ArrayList<>();

    private String userId;
    private String usertype;
    private SharedPreferences prefs;
    /**
     * Both calendars start at the current moment, and each picker reopens on whatever day was last
     * chosen for its field.
     */
    Calendar fromCalendar = Calendar.getInstance();
    Calendar toCalendar = Calendar.getInstance();
    private TextView _etType;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootview = inflater.inflate(R.layout.popup_filter_fragment, container, false);
        _etfromDate = rootview.findViewById(R.id.etfromDate);
        _ettodate = rootview.findViewById(R.id.ettodate);
        _etType = rootview.findViewById(R.id.etType);
        _btnSearch = rootview.findViewById(R.id.btnSearch);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("userid", null);
        // usertype must be stored in preferences, since equals is called on it directly below.
        usertype = prefs.getString("usertype", null);

        // Only retailers see the type field; for other users it is gone from the layout, but its
        // text is still submitted.
        if (usertype.equals("retailer")) {
            _etType.setVisibility(View.VISIBLE);
        } else {
            _etType.setVisibility(View.GONE);
        }

        final DatePickerDialog.OnDateSetListener fromdate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // monthOfYear is zero-based like Calendar.MONTH, so it is stored unchanged; only
                // year, month and day change, and the time of day is kept.
                fromCalendar.set(Calendar.YEAR, year);
                fromCalendar.set(Calendar.MONTH, monthOfYear);
                fromCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        final DatePickerDialog.OnDateSetListener todate = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                toCalendar.set(Calendar.YEAR, year);
                toCalendar.set(Calendar.MONTH, monthOfYear);
                toCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateToLabel();
            }

        };

        _etfromDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), fromdate, fromCalendar
                        .get(Calendar.YEAR), fromCalendar.get(Calendar.MONTH),
                        fromCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        _ettodate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatePickerDialog(getActivity(), todate, toCalendar
                        .get(Calendar.YEAR), toCalendar.get(Calendar.MONTH),
                        toCalendar.get(Calendar.DAY_OF_MONTH)).show();
            }
        });

        _etType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                customSpinner();
            }
        });

        _btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the three label texts as they stand: the dates are in MM/dd/yy form once
                // picked, and the type is Retailer or Sub Dealer once chosen.
                mListener.transferSubmit(_etfromDate.getText().toString(), _ettodate.getText().toString(), _etType.getText().toString());
                dismiss();
            }
        });

        // listItems is not bound to any view in this layout; the Search button above submits.
        if (listItems != null) {
            listItems.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    mListener.transferSubmit(_etfromDate.getText().toString(), _ettodate.getText().toString(), _etType.getText().toString());
                }
            });
        }
        return rootview;
    }

    private void updateLabel() {

        // MM prints the zero-based Calendar month one-based, so monthOfYear 0 shows as 01, and yy
        // keeps two year digits; Locale.US keeps this output the same whatever the device locale.
        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        _etfromDate.setText(sdf.format(fromCalendar.getTime()));
    }

    /**
     * Same format as updateLabel, applied to the to-date field from toCalendar.
     */
    private void updateToLabel() {

        String myFormat = "MM/dd/yy";
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat, Locale.US);

        _ettodate.setText(sdf.format(toCalendar.getTime()));
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    public void settransfersearchSubmitListener(transfersearchSubmitListener listener) {

        this.mListener = listener;
    }

    public interface transfersearchSubmitListener {
        void transferSubmit(String fromDate, String toDate, String type);
    }

    /**
     * Builds a small chooser from spinner_type; each choice writes its label into the type field
     * and closes the chooser.
     */
    public void customSpinner() {
        LayoutInflater li = LayoutInflater.from(getActivity());
        // Inflated without a parent because the AlertDialog takes the view through setView.
        View promptsView = li.inflate(R.layout.spinner_type, null);
        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();
        alertDialog.setView(promptsView);

        promptsView.findViewById(R.id.cvRetailer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _etType.setText("Retailer");
                alertDialog.dismiss();

            }
        });

        promptsView.findViewById(R.id.cvSubdealer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _etType.setText("Sub Dealer");
                alertDialog.dismiss();
            }
        });

        // The dealer option in the layout is hidden, leaving two choices.
        promptsView.findViewById(R.id.cvdealer).setVisibility(View.GONE);

        alertDialog.show();
    }
}
