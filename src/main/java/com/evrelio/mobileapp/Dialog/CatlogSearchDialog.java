/*
 * Collects catalogue search criteria (a category, a brand, a trending flag and a price sort order)
 * and passes them as strings to the searchSubmitListener before closing. The Catelogcatbrand
 * stored under "details" in the arguments supplies the choices. Tapping the category or brand
 * field opens a child dialog on the first data entry, and the child reports back a list index that
 * is mapped here to an id and a name. The listener must be set before Search is tapped, since it
 * is called without a null check.
 */
package com.evrelio.mobileapp.Dialog;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.evrelio.mobileapp.Pojo.Catelogcatbrand;
import com.evrelio.mobileapp.R;

public class CatlogSearchDialog extends DialogFragment {
    private Button btnSearch;
    private searchSubmitListener mListener;
    ListView listItems;
    private TextView spCategory, spBrand;
    private CheckBox cbTrending;
    /**
     * Each value stays empty unless the user makes that choice, so an untouched dialog submits
     * four empty strings.
     */
    private String categoryId = "", brandId = "", trending = "", filtertype = "";
    private Catelogcatbrand catelogObj;
    private SharedPreferences prefs;
    private RadioButton rbLH, rbHL;
    private categoryDialog.categorySubmitListener catObj;
    private categoryDialog categoryObj;
    private catelogbrandDialog.brandSubmitListener brandObj;
    private catelogbrandDialog catbrandObj;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View rootview = inflater.inflate(R.layout.catelog_popup_search, container, false);
        spCategory = rootview.findViewById(R.id.spCategory);
        spBrand = rootview.findViewById(R.id.spBrand);
        btnSearch = rootview.findViewById(R.id.btnSearch);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        cbTrending = rootview.findViewById(R.id.cbTrending);
        rbHL = rootview.findViewById(R.id.rbHL);
        rbLH = rootview.findViewById(R.id.rbLH);
        // Both sort buttons start unchecked, so no sort order is sent unless one is picked.
        rbHL.setChecked(false);
        rbLH.setChecked(false);

        catObj = new categoryDialog.categorySubmitListener() {
            @Override
            public void categorySubmit(int position) {
                // The index refers to data.get(0).getCategory(), the same list handed to the child
                // dialog; the brand listener below works the same way on getBrand().
                categoryId = catelogObj.getData().get(0).getCategory().get(position).getId();
                spCategory.setText(catelogObj.getData().get(0).getCategory().get(position).getName());
            }

        };
        brandObj = new catelogbrandDialog.brandSubmitListener() {
            @Override
            public void brandSubmit(int position) {
                brandId = catelogObj.getData().get(0).getBrand().get(position).getId();
                spBrand.setText(catelogObj.getData().get(0).getBrand().get(position).getName());
            }

        };

        // Arguments must be set before either field is tapped, because both click handlers read
        // catelogObj's first data entry.
        if (getArguments() != null) {
            catelogObj = (Catelogcatbrand) getArguments().getSerializable("details");
            System.out.println("data...." + catelogObj.getData().get(0));
        }

        spCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("category", catelogObj.getData().get(0));
                categoryObj = new categoryDialog();

                categoryObj.setcategorySubmitListener(catObj);
                categoryObj.setArguments(bundle);
                categoryObj.show(getFragmentManager(), "carrer");

            }
        });
        spBrand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("brand", catelogObj.getData().get(0));
                catbrandObj = new catelogbrandDialog();

                catbrandObj.setbrandSubmitListener(brandObj);
                catbrandObj.setArguments(bundle);
                catbrandObj.show(getFragmentManager(), "carrer");

            }
        });

        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Low to high is tested first, so if both buttons were checked, asc would be sent.
                if (rbLH.isChecked()) {
                    filtertype = "asc";
                } else if (rbHL.isChecked()) {
                    filtertype = "desc";
                }
                // Trending is sent as 1 when ticked and as an empty string otherwise.
                if(cbTrending.isChecked()){
                    trending="1";
                }
                mListener.searchSubmit(categoryId, brandId, trending, filtertype);
                dismiss();
            }
        });
        return rootview;
    }

    @Override
    public void onResume() {

        super.onResume();

    }

    public void setsearchSubmitListener(searchSubmitListener listener) {
        this.mListener = listener;
    }

    public interface searchSubmitListener {
        void searchSubmit(String category, String brand, String trending, String type);
    }


}
