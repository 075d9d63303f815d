/*
 * Lists the gifts the stored user has already claimed, fetched by user id alone. A progress dialog
 * runs during the request. Rows are bound by RetailerClaimedGiftAdapter from the parsed
 * claimedPojo data. An empty result leaves the list blank with no message.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Ecatelog.Adapter.RetailerClaimedGiftAdapter;
import com.evrelio.mobileapp.Ecatelog.Dialog.selectedpriorityDialog;
import com.evrelio.mobileapp.Pojo.Priority;
import com.evrelio.mobileapp.Pojo.claimedPojo;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

public class RetalierClaimedNewlaunchGift extends Fragment {
    private RecyclerView rvNewlaunch;
    private String type = "", state = "", userId = "", selected_id = "", selected_type = "";
    private SharedPreferences prefs;
    private RetailerClaimedGiftAdapter launchadapter;
    private Priority priorityObj;
    private claimedPojo claimedPojoObj;
    private selectedpriorityDialog priorityDialogObj;
    private selectedpriorityDialog.prioritySubmitListener prioritySubmitListenerObj;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retailerclaimed_gift, null);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        type = prefs.getString("usertype", "");
        state = prefs.getString("state", "");
        // A missing user id stays null and is sent as is.
        userId = prefs.getString("userid", null);
        rvNewlaunch = view.findViewById(R.id.rvNewlaunch);

        rvNewlaunch.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Called each time the view is built, so the list is fetched again after returning via the
        // back stack.
        getGifts();

        return view;
    }

    private void getGifts() {
        showDialog(getActivity());
        // Only the user id goes with this request; type and state are not sent.
        Api.getInstance().catlog_newlaunch_view_claim(userId,new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError error) {
                dismissDialog();
                // Only a non-null result with no server error is parsed. Any other outcome leaves
                // the list empty and shows nothing.
                if (result != null && error == null) {

                    claimedPojoObj = GsonUtils.getInstance().fromJson(result.toString(), claimedPojo.class);
                    if (claimedPojoObj.getData() != null && claimedPojoObj.getData().size() > 0) {
                        // The adapter receives just the data list, not the whole parsed object.
                        launchadapter = new RetailerClaimedGiftAdapter(getActivity(), getFragmentManager(),claimedPojoObj.getData());
                        rvNewlaunch.setAdapter(launchadapter);
                    }
                }
            }
        });
    }
    /**
     * Holds only the latest progress dialog. A second showDialog before dismissal loses the
     * earlier reference.
     */
    private Dialog dialog;

    public void showDialog(Context context) {
        // Exceptions while building or showing the dialog are swallowed, so the fetch still runs.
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
            // Dismissing when no dialog exists or it is already closed is a no-op.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
