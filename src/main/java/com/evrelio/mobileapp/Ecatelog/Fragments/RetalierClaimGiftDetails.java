/*
 * Claims a gift from a new-launch offer passed in under the "details" argument, whose gifts appear
 * in a two-column grid. Submit takes the values of a flagged gift and fetches dealers for the
 * offer. Those dealers are shown in a selectedpriorityDialog. Picking one calls sendClaimGift,
 * which posts the claim and, on success, clears the whole back stack. The priorityObj field is
 * shared across these steps: it holds the dealer list while the dialog is open and is then
 * overwritten by the claim response.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Adapter.NewLaunchGiftAdapter;
import com.evrelio.mobileapp.Ecatelog.Dialog.selectedpriorityDialog;
import com.evrelio.mobileapp.Pojo.Priority;
import com.evrelio.mobileapp.Pojo.PriorityDetails;
import com.evrelio.mobileapp.Pojo.newlaunchDetailsPojo;
import com.evrelio.mobileapp.Pojo.newlaunchGiftPojo;
import com.evrelio.mobileapp.Pojo.newlaunchPojo;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

public class RetalierClaimGiftDetails extends Fragment {
    private Button btnSubmit;
    private RecyclerView rvNewlaunch;
    private String type = "", state = "", userId = "", selected_id = "", selected_type = "";
    private SharedPreferences prefs;
    private NewLaunchGiftAdapter launchadapter;
    private Priority priorityObj;
    private newlaunchDetailsPojo details;
    private newlaunchPojo newlauchMain;
    private selectedpriorityDialog priorityDialogObj;
    private selectedpriorityDialog.prioritySubmitListener prioritySubmitListenerObj;
    /**
     * Filled by the submit handler from the chosen gift and read by sendClaimGift. They stay empty
     * strings until a gift is chosen.
     */
    private String giftId="",giftArtnoId="",artno="",giftmrp="";

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retailerclaimgift_details, null);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        type = prefs.getString("usertype", "");
        state = prefs.getString("state", "");
        userId = prefs.getString("userid", null);
        rvNewlaunch = view.findViewById(R.id.rvNewlaunch);
        btnSubmit = view.findViewById(R.id.btnSubmit);

        rvNewlaunch.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Without arguments, neither details nor the adapter is set. The submit guard then finds a
        // null adapter and does nothing.
        if (getArguments() != null) {
            details = (newlaunchDetailsPojo) getArguments().getSerializable("details");
            launchadapter = new NewLaunchGiftAdapter(getActivity(), getFragmentManager(), details.getGift());
            rvNewlaunch.setAdapter(launchadapter);
        }



        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A null adapter or a null or empty selection list makes the tap do nothing, with
                // no message.
                if (launchadapter != null&&launchadapter.getSelected()!= null &&launchadapter.getSelected().size()>0) {
                    boolean selected=false;
                    // The loop does not stop at the first match, so the last flagged item wins.
                    // For example, with items 0 and 2 flagged, item 2's gift id, article and MRP
                    // are sent.
                    for(int i=0; i<launchadapter.getSelected().size();i++){
                        if(launchadapter.getSelected().get(i).isSelected()){
                            selected=true;

                            giftId=launchadapter.getSelected().get(i).getGiftId();
                            giftArtnoId=launchadapter.getSelected().get(i).getArtNoId();
                            artno=launchadapter.getSelected().get(i).getArtNo();
                            giftmrp=launchadapter.getSelected().get(i).getGiftmrp();
                        }
                    }
                    // The dealer step runs only once some item is flagged. Otherwise the user is
                    // told to select a gift.
                    if(selected){
                        getSelectedDealers();
                    }
                    else{
                        Toast.makeText(getActivity(), "Select Gift", Toast.LENGTH_SHORT).show();

                    }

                }
            }
        });

        // A single listener is built here and handed to each dealer dialog. The position indexes
        // priorityObj.getData(), which at that moment holds the list from getSelectedDealers.
        // Position 1, for example, sends the second dealer's id.
        prioritySubmitListenerObj = new selectedpriorityDialog.prioritySubmitListener() {
            @Override
            public void prioritySubmit(int position) {
                selected_id = priorityObj.getData().get(position).getId();
                selected_type = priorityObj.getData().get(position).getType();


                sendClaimGift(selected_id);
            }
        };
        return view;
    }

    /**
     * Sends the offer id, the chosen gift and its article, the dealer, the offer's purchase value
     * and the chosen gift's MRP.
     */
    private void sendClaimGift(String selected_id) {
        showDialog(getActivity());

        Api.getInstance().catlog_newlaunch_gift_claim(userId,type,details.getId(),giftId,giftArtnoId,artno,selected_id,details.getPurchase_value(),giftmrp,new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError error) {
                dismissDialog();
                if (result != null && error == null && getActivity() != null) {
                    // The claim response is parsed as a Priority into the same field, replacing
                    // the dealer list. Only its status is read.
                    priorityObj = GsonUtils.getInstance().fromJson(result.toString(), Priority.class);
                    if (priorityObj.getStatus()) {
                        Toast.makeText(getActivity(), "Successfully Applied", Toast.LENGTH_SHORT).show();
                        // Popping with a null name and POP_BACK_STACK_INCLUSIVE removes every
                        // back-stack entry, returning to whatever is below the whole stack.
                        getFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);

                    }else {
                        // When the server refuses, the user stays on this screen and may submit
                        // again. A network error or null result gives no message.
                        Toast.makeText(getActivity(), "Try again", Toast.LENGTH_SHORT).show();

                    }

                }
            }
        });
    }

    private void getSelectedDealers() {
        showDialog(getActivity());

        // Dealers are requested for this offer's id and the current user. The dialog opens only
        // when the response status is true; a false status shows nothing.
        Api.getInstance().catlog_newlaunch_dealer(details.getId(),type, userId, new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError error) {
                dismissDialog();
                if (result != null && error == null && getActivity() != null) {
                    priorityObj = GsonUtils.getInstance().fromJson(result.toString(), Priority.class);
                    if (priorityObj.getStatus()) {


                        Bundle bundle = new Bundle();
                        // The dialog receives the parsed dealer list under "priority" and its
                        // heading under "title".
                        bundle.putSerializable("priority", priorityObj);
                        bundle.putString("title", "Select Dealer");
                        priorityDialogObj = new selectedpriorityDialog();
                        // The listener is attached before show so that a pick reaches
                        // sendClaimGift.
                        priorityDialogObj.setprioritySubmitListener(prioritySubmitListenerObj);
                        priorityDialogObj.setArguments(bundle);
                        priorityDialogObj.show(getFragmentManager(), "carrer");
                    }
                }
            }
        });
    }

    /**
     * Holds only the latest progress dialog, replaced by each showDialog and closed by
     * dismissDialog.
     */
    private Dialog dialog;

    /**
     * Any exception here is swallowed, so the request that follows still runs.
     */
    public void showDialog(Context context) {
        try {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.custom_progress);
            dialog.show();
        } catch (Exception e) {

        }
    }

    public void dismissDialog() {
        try {
            // Closing a missing or already-closed dialog does nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
