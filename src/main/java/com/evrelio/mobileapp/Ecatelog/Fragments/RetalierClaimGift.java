/*
 * Loads the new-launch gift offers for the stored user type and id, and lists them. A progress
 * dialog is shown while the request runs. When the parsed response has no entries, the user sees
 * "Gift not available" and the container is replaced with the catalogue home screen. The dialog
 * field is shared between showDialog and dismissDialog, so the first must run before the second
 * can close anything.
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
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Adapter.NewLaunchAdapter;
import com.evrelio.mobileapp.Ecatelog.Dialog.selectedpriorityDialog;
import com.evrelio.mobileapp.Pojo.Priority;
import com.evrelio.mobileapp.Pojo.newlaunchPojo;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

public class RetalierClaimGift extends Fragment {
    private RecyclerView rvNewlaunch;
    private String type = "", state = "", userId = "", selected_id = "", selected_type = "";
    private SharedPreferences prefs;
    private NewLaunchAdapter launchadapter;
    private Priority priorityObj;
    private newlaunchPojo newlauchMain;
    private selectedpriorityDialog priorityDialogObj;
    private selectedpriorityDialog.prioritySubmitListener prioritySubmitListenerObj;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_retailerclaimgift, null);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        type = prefs.getString("usertype", "");
        state = prefs.getString("state", "");
        // Unlike type and state, a missing user id stays null and is sent to the server as null.
        userId = prefs.getString("userid", null);
        rvNewlaunch = view.findViewById(R.id.rvNewlaunch);
        rvNewlaunch.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Runs on every view creation, so returning to this screen through the back stack fetches
        // the list again.
        getGifts();

        return view;
    }

    private void getGifts() {
        // The dialog is opened before the request, and the callback dismisses it first, whatever
        // the outcome.
        showDialog(getActivity());
        Api.getInstance().catlog_newlaunch_gift(type, userId, new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError error) {
                dismissDialog();
                // On a server error or null result nothing is shown and no message is given; nor
                // once the user has left the screen.
                if (result != null && error == null && getActivity() != null) {

                    // The raw result is turned into text and parsed by Gson into newlaunchPojo.
                    newlauchMain = GsonUtils.getInstance().fromJson(result.toString(), newlaunchPojo.class);
                    if (newlauchMain.getData() != null && newlauchMain.getData().size() > 0) {
                        // The adapter receives the whole parsed object, not only its list.
                        launchadapter = new NewLaunchAdapter(getActivity(), getFragmentManager(),newlauchMain);
                        rvNewlaunch.setAdapter(launchadapter);
                    } else {
                        Toast.makeText(getActivity(),"Gift not available", Toast.LENGTH_SHORT).show();
                        // No back-stack entry is added, so Back from the home screen does not come
                        // back to this empty list.
                        getFragmentManager().beginTransaction().replace(R.id.fl_container,new CatelogHomeScreen()).commit();

                    }
                }
            }
        });
    }
    /**
     * Holds only the latest progress dialog. If showDialog runs twice before a dismiss, the first
     * dialog's reference is lost.
     */
    private Dialog dialog;

    public void showDialog(Context context) {
        // Any exception while building or showing the dialog is swallowed, so the network request
        // still goes ahead.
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
            // Dismissing a dialog that was never created or is already closed does nothing.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
