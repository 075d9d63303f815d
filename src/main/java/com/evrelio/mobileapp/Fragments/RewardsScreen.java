/*
 * Loads the rewards catalogue for the signed-in user and shows it as a two-column grid with sticky
 * scheme headers. User id, type, state, code, mobile, scheme id and coupon balance come from the
 * default shared preferences. The gift type can come from the fragment arguments. Dealer and
 * subdealer users get no dealer row; every other user sees the dealer name chosen earlier and
 * passes its stored id along. One asynchronous Api call fills the grid, and the grid stays empty
 * until that callback sets an adapter.
 */
package com.evrelio.mobileapp.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.codewaves.stickyheadergrid.StickyHeaderGridLayoutManager;
import com.evrelio.mobileapp.Adapter.RewardsAdapter;
import com.evrelio.mobileapp.Adapter.stickyRewardsAdapter;
import com.evrelio.mobileapp.Dialog.dealersDialog;
import com.evrelio.mobileapp.Pojo.Dealersmain;
import com.evrelio.mobileapp.Pojo.RewardsMain;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

public class RewardsScreen extends Fragment {

    private RecyclerView _rvRewards;
    private RewardsMain rewardsObj;
    private GridLayoutManager lLayout;
    private RewardsAdapter adapter;
    private stickyRewardsAdapter stickyAdapter;
    private StickyHeaderGridLayoutManager mLayoutManager;
    private SharedPreferences prefs;
    /**
     * Set only for users who are neither dealer nor subdealer, so it reaches the adapter as null
     * for those two types.
     */
    private String dealerid,dealername;
    private dealersDialog delaersDialogObj;
    private dealersDialog.dealerSubmitListener dealerSubmitListenerObj;
    private TextView _tvdealer;
    private LinearLayout _llDealer;
    private String balancecoupn;
    private String type;
    private String userId;
    /**
     * The "" defaults are replaced in onCreateView by preference reads whose default is null, so
     * these can end up null.
     */
    private String state="";
    private String code="";
    private String mobile="";
    private Dealersmain dealersMainObj;
    private ImageView ivcart;
    private String  schemeId = "";
    /**
     * Stays "" without arguments; becomes null when arguments exist but hold no "gifttype" key.
     */
    private String gifttype="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {

        // Inflated with no parent, so the root's layout_* attributes from the XML are not applied.
        View view = inflater.inflate(R.layout.fragment_rewards, null);
        _rvRewards = view.findViewById(R.id.rvRewards);
        _tvdealer = view.findViewById(R.id.tvdealer);
        _llDealer = view.findViewById(R.id.llDealer);
        // Two spans per row; the header may overlap the row below it by the header shadow
        // dimension.
        mLayoutManager = new StickyHeaderGridLayoutManager(2);
       mLayoutManager.setHeaderBottomOverlapMargin(getResources().getDimensionPixelSize(R.dimen.header_shadow_size));
        _rvRewards.setLayoutManager(mLayoutManager);


        // Every value the adapter later needs is read once here, so preference changes made after
        // the view is created are not seen.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("userid", null);
        type = prefs.getString("usertype", null);
        state= prefs.getString("state",null);
        code = prefs.getString("code",null);
        mobile = prefs.getString("mobile",null);
        schemeId = prefs.getString("scheme_id", null);
        balancecoupn = prefs.getString("balance",null);
        // Arguments are optional; without them the request is sent with an empty gift type.
        if(getArguments() != null){
            gifttype = getArguments().getString("gifttype");
        }


        // Needs a stored "usertype", and the match ignores case, so "Dealer" and "SUBDEALER" both
        // take this branch.
        if((type.equalsIgnoreCase("dealer") )||(type.equalsIgnoreCase("subdealer") )){
            _llDealer.setVisibility(View.GONE);
            getRewards();


        }else{
            // These keys hold the dealer picked elsewhere; both the displayed name and the id
            // passed to the adapter come from them.
            dealerid = prefs.getString("selecteddealerid",null);
            dealername= prefs.getString("selecteddealer",null);
            _tvdealer.setText(dealername);
            _llDealer.setVisibility(View.VISIBLE);
            getRewards();
        }



        return view;
    }

    /**
     * Shows a blocking progress dialog, requests rewards for the user id, type and gift type, and
     * builds the sticky adapter from the parsed RewardsMain when the response reports success.
     */
    private void getRewards() {

        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.show();

        System.out.println("user id...."+userId);
        System.out.println("user type...."+type);
        Api.getInstance().getRewards(userId, type, gifttype,new Api.ApiCallback() {
            @Override
            public void done(Object data, ServerError error) {
                // Dismissed first, so the dialog closes on every response, whether it failed or
                // succeeded.
                progressDialog.dismiss();
                // On any failure the grid is left unchanged and no message is shown.
                if (data != null && error == null) {

                    // The response object's string form is treated as the JSON body.
                    rewardsObj = GsonUtils.getInstance().fromJson(data.toString(), RewardsMain.class);
                    if(rewardsObj.getStatus()){


                        // The callback can arrive after the fragment has detached, and the adapter
                        // needs the activity as its context.
                        if(getActivity() != null) {
                            // The full scheme list goes to the adapter, which shows no rows for a
                            // scheme without details. With no scheme, no adapter is set and the
                            // grid stays empty.
                            if(rewardsObj.getSchemes() != null && rewardsObj.getSchemes().size() > 0) {
                                // Positional arguments: scheme id, balance, dealer id, fragment
                                // manager, schemes, context, user id, type, state, code, mobile,
                                // gift type; reordering them silently swaps values of the same
                                // type.
                                stickyAdapter = new stickyRewardsAdapter(schemeId,balancecoupn,dealerid,getFragmentManager(), rewardsObj.getSchemes(), getActivity(), userId, type,state,code,mobile,gifttype);
                                _rvRewards.setAdapter(stickyAdapter);
                            }
                        }

                    }
                }
            }
        });
    }


}
