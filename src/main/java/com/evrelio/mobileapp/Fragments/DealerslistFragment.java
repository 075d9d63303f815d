/*
 * Loads the dealers for the stored scheme and code and shows them in a vertical list. onCreateView
 * reads the preferences and the optional "type" argument, then calls getDealerslist. That method
 * shows a progress dialog, fetches through the Api, maps the reply with Gson and flattens each
 * entry into name and id pairs. The pairs are de-duplicated by id and handed to DealersAdapter
 * together with the preferences, fragment manager and gift type.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Adapter.DealersAdapter;
import com.evrelio.mobileapp.Pojo.DealerDetails;
import com.evrelio.mobileapp.Pojo.DealersNames;
import com.evrelio.mobileapp.Pojo.Dealersmain;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

public class DealerslistFragment extends Fragment {

    private RecyclerView rvDealers;
    private SharedPreferences prefs;
    private String userId;
    private String type;
    private String state;
    private String code;
    private String mobile;
    private String schemeId;
    /**
     * Stays empty when there are no arguments. When arguments exist but lack "type",
     * Bundle.getString sets it to null.
     */
    private String gifttype ="";

    private Dealersmain dealersMainObj;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dealerslist,null);

        rvDealers = view.findViewById(R.id.rvDealers);
        rvDealers.setLayoutManager(new LinearLayoutManager(getActivity()));
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("userid",null);
        type = prefs.getString("usertype",null);
        state = prefs.getString("state",null);
        code = prefs.getString("code",null);
        mobile = prefs.getString("mobile",null);
        schemeId = prefs.getString("scheme_id",null);
        if (getArguments() != null) {
            gifttype = getArguments().getString("type");
        }
        // The request runs each time onCreateView runs, so recreating the view fetches the list
        // again.
        getDealerslist();
        return view;
    }
    private void getDealerslist(){
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        // The query is keyed only by the stored scheme id and code.
        Api.getInstance().getDealers(schemeId,code,new Api.ApiCallback() {
            @Override
            public void done(Object object, ServerError error) {
                progressDialog.dismiss();
                // A reply that comes after the user left the list is dropped.
                if (getActivity() == null) {
                    return;
                }
                if (object != null && error == null) {
                    // The whole reply is mapped onto Dealersmain, and a false status leads to the
                    // "No data found" toast below.
                    dealersMainObj = GsonUtils.getInstance().fromJson(object.toString(),Dealersmain.class);
                    if (dealersMainObj.getStatus()) {
                        DealersNames dealersNames = new DealersNames();
                        for (int i = 0; i <dealersMainObj.getDealers().size(); i++) {
                            // An entry with sub-dealers contributes those sub-dealers instead of
                            // itself. An entry without them contributes its own name and id.
                            if (dealersMainObj.getDealers().get(i).getSubdealer_dealer() != null && dealersMainObj.getDealers().get(i).getSubdealer_dealer() != "" &&  dealersMainObj.getDealers().get(i).getSubdealer_dealer().length() > 0){
                                if (dealersMainObj.getDealers().get(i).getSubdealer_dealer().contains("~")){
                                    String dealersnames = dealersMainObj.getDealers().get(i).getSubdealer_dealer();
                                    String subIds = dealersMainObj.getDealers().get(i).getSubdealer_dealer_id();
                                    // Names and ids are paired by position: names "A~B" with ids
                                    // "1~2" give (A,1) and (B,2). The id string needs at least as
                                    // many parts as the name string.
                                    String dealers[] = dealersnames.split("~");
                                    String ids[] = subIds.split("~");
                                    for (int k = 0; k < dealers.length; k++){
                                        DealerDetails dealerDetails = new DealerDetails();
                                        System.out.println(dealers[k] + "...........arr");
                                        System.out.println(ids[k] + "...........arr");
                                        dealerDetails.setName(dealers[k]);
                                        dealerDetails.setId(ids[k]);
                                        dealersNames.getDealers().add(dealerDetails);
                                    }
                                }else {
                                    DealerDetails dealerDetails = new DealerDetails();
                                    dealerDetails.setName(dealersMainObj.getDealers().get(i).getSubdealer_dealer());
                                    dealerDetails.setId(dealersMainObj.getDealers().get(i).getSubdealer_dealer_id());
                                    dealersNames.getDealers().add(dealerDetails);
                                }

                            }else {
                                DealerDetails dealerDetails = new DealerDetails();
                                dealerDetails.setName(dealersMainObj.getDealers().get(i).getName());
                                dealerDetails.setId(dealersMainObj.getDealers().get(i).getId());
                                dealersNames.getDealers().add(dealerDetails);
                            }
                        }
                            // When the flattened list is empty, no adapter is set and no message
                            // is shown.
                            if (dealersNames.getDealers().size() > 0){
                                // Drop dealers whose id appeared earlier in the list
                                for (int i = 0; i < dealersNames.getDealers().size(); i++) {
                                    // After a removal, j is decremented so the element shifted
                                    // into slot j is compared as well. Ids 1,2,1,1 become 1,2,
                                    // keeping the first occurrence of each.
                                    for (int j = i + 1; j < dealersNames.getDealers().size(); j++) {
                                        if (dealersNames.getDealers().get(i).getId().equals(dealersNames.getDealers().get(j).getId())) {
                                            dealersNames.getDealers().remove(j);
                                            j--;
                                        }
                                    }
                                }
                                // The adapter receives the de-duplicated list plus the
                                // preferences, fragment manager and gift type.
                                DealersAdapter dealersAdapter = new DealersAdapter(prefs,getFragmentManager(),getActivity(),dealersNames.getDealers(),gifttype);
                                rvDealers.setAdapter(dealersAdapter);
                            }
                    } else
                        Toast.makeText(getActivity(),"No data found",Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
