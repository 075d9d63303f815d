/*
 * Shows footwear construction types in a vertical list, fetched once from the Api when the view is
 * created. onCreateView sets the host activity's title and chrome, Initialize binds rvCategory to
 * a LinearLayoutManager, then getCategory shows a progress dialog and requests the constructions.
 * On a true status the parsed data and the fragment manager go to a new CategoryAdapter.
 * Initialize must run before getCategory, because the callback sets the adapter on rvCategory.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Adapter.CategoryAdapter;
import com.evrelio.mobileapp.Pojo.construction;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

public class CategoryFragment extends Fragment {

    private RecyclerView rvCategory;
    private Dialog dialogval;
    private CategoryAdapter adapter;
    private construction constructionObj;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The casts below require the host activity to be an eCatelogContainer.
        View view = inflater.inflate(R.layout.fragment_category, container, false);

        ((eCatelogContainer) getActivity()).setHideVisible(true);
        ((eCatelogContainer) getActivity()).setMenuIconVisibility(false);
        ((eCatelogContainer) getActivity()).setTopTitle("Footwear type");
        ((eCatelogContainer) getActivity()).topLogoVisibility(false);

        Initialize(view);

        getCategory();

        return view;
    }

    private void getCategory() {

        showDialog(getActivity());

        Api.getInstance().catlog_construction(new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError error) {
                // The progress dialog closes on every response, whether it succeeded or failed.
                dismissDialog();

                // On a null result or an error the list is left without an adapter and nothing is
                // shown.
                if (result == null || error != null) {

                } else {
                    // Responses that arrive after the fragment is detached are ignored.
                    if (getActivity() != null) {
                        constructionObj = GsonUtils.getInstance().fromJson(result.toString(), construction.class);
                        if (constructionObj.getStatus()) {
                            adapter = new CategoryAdapter(getActivity(), getFragmentManager(), constructionObj.getData());
                            rvCategory.setAdapter(adapter);

                        }
                    }
                }
            }
        });
    }

    private void Initialize(View view) {

        rvCategory = view.findViewById(R.id.rvCategory);
        rvCategory.setLayoutManager(new LinearLayoutManager(getActivity()));

    }

    /**
     * Each call makes a new cancelable dialog and replaces dialogval; any exception is swallowed.
     */
    public void showDialog(Context context) {
        try {
            dialogval = new Dialog(context);
            dialogval.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogval.setCancelable(true);
            dialogval.setContentView(R.layout.custom_progress);
            dialogval.show();
        } catch (Exception e) {

        }
    }

    public void dismissDialog() {
        try {
            // Does nothing unless a dialog exists and is still showing.
            if (dialogval != null && dialogval.isShowing()) {
                dialogval.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
