/*
 * Shows the distinct schemes for the user's code and user type in a vertical list. The code and
 * type come from the default shared preferences, and the optional "module" argument is handed to
 * the list adapter. One asynchronous request runs per view creation, and the list stays empty
 * until its callback sets the adapter.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Adapter.SchemelistAdapter;
import com.evrelio.mobileapp.Pojo.SchemenameMain;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

public class SchemelistFragment extends Fragment {

    private RecyclerView recycle_schemelist;
    private SchemelistAdapter adapter;
    private SchemenameMain schemedataObj;
    private SharedPreferences prefs;
    private String userCode;
    private String type;
    private String moduleType;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout_* attributes from the XML are ignored.
        View view = inflater.inflate(R.layout.fragment_schemelist, null);

        recycle_schemelist = view.findViewById(R.id.recycle_schemelist);
        recycle_schemelist.setLayoutManager(new LinearLayoutManager(getActivity()));
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userCode = prefs.getString("code", null);
        type = prefs.getString("usertype", null);

        if(getArguments() != null){
            // Stays null when there are no arguments or no "module" key, and is passed on to the
            // adapter as is.
            moduleType = getArguments().getString("module");
        }

        getDistinctScheme();

        return view;
    }

    /**
     * Shows a progress dialog, requests distinct schemes, and on a successful status gives the
     * whole parsed SchemenameMain to a new adapter.
     */
    private void getDistinctScheme() {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        Api.getInstance().getDistinctSchemes(userCode,type,new Api.ApiCallback() {
            @Override
            public void done(Object data, ServerError error) {
                progressDialog.dismiss();
                // Only the error is tested here, so the body is parsed whenever no ServerError
                // came back.
                if (error == null) {
                    schemedataObj = GsonUtils.getInstance().fromJson(data.toString(), SchemenameMain.class);

                    if(schemedataObj.getStatus()){
                        // The adapter receives the full response object, not just a list, along
                        // with the module type and the fragment manager.
                        adapter = new SchemelistAdapter(moduleType,getFragmentManager(), getActivity(), schemedataObj);
                        recycle_schemelist.setAdapter(adapter);
                    }
                }
            }
        });
    }
}
