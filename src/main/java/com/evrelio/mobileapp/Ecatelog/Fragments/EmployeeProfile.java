/*
 * Shows the employee's profile fields prefilled from default shared preferences and lets the user
 * pick a state from a bottom sheet. On creation it reads the user id, fills in name, mobile, email
 * and state, then starts getStateDistrict. That method fetches the state list for this user
 * through Retrofit and stores it in stateDistrict. Tapping the state field opens a sheet built
 * from that stored list, and the chosen name is written both to the field and to the "state"
 * preference.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.textfield.TextInputEditText;
import com.evrelio.Retrofit.APIinterface;
import com.evrelio.Retrofit.ApiClient;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Adapter.BottomStatesAdapter;
import com.evrelio.mobileapp.Pojo.StateDistrict;
import com.evrelio.mobileapp.Pojo.StateDistrictDetails;
import com.evrelio.mobileapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeProfile extends Fragment {
    private TextView _tvCode;
    private EditText _tvName;
    private EditText _etcontact;
    private EditText _etlandline;
    private EditText _etemail;
    private EditText _etAddress;
    private EditText _etdistrict;
    private EditText _etPincode;
    private EditText _etLocation;
    private TextView _btnSubmit;
    private TextView _btnUpdate;
    private TextView _btnPriority;
    private EditText _etOldpasswd;
    private EditText _etNewpasswd;
    private EditText _etReNewpasswd;
    private TextView _tvchange_passwd;
    private SharedPreferences prefs;
    private TextView user;
    private TextView useremail;
    private CheckBox ivEye;
    private CheckBox ivOldEye;
    private CheckBox ivconfirmEye;
    private static final int REQUEST_MEDIA = 100;
    private String profileimage = "";
    private String imagepath;
    private CircleImageView ivUsserimage;
    private String name;
    private String email;
    private String landline;
    private String contact;
    private String address;
    private String pincode;
    private String location;
    private String district;
    private String mobile;
    private LinearLayout llsignup;
    private TextView btnNumberupdate;
    private String userId;
    private String type;
    private TextInputEditText tvSelectSate;
    private APIinterface apiClient;
    /**
     * Set only by a successful getStateDistrict reply with a true status; until then it is null.
     */
    private List<StateDistrictDetails> stateDistrict;
    private TextInputEditText tvDistrict;
    private TextView tveditpro;
    private LinearLayout lllogin;
    private TabLayout tab;
    private EditText tvName;
    private EditText etcontact;
    private EditText etemail;
    private ProgressDialog registerdialog;
    private String state;
    private String code;

    private BottomSheetDialog dialog;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The casts that follow require the host activity to be eCatelogContainer; any other host
        // throws ClassCastException.
        View view = inflater.inflate(R.layout.employee_profile, null);
        ((eCatelogContainer) getActivity()).setTopTitle("Profile");
        ((eCatelogContainer) getActivity()).setImage("na");
        ((eCatelogContainer) getActivity()).setHideVisible(true);
        ((eCatelogContainer) getActivity()).setBottamVisible(false);
        ((eCatelogContainer) getActivity()).setMenuIconVisibility(false);
        ((eCatelogContainer) getActivity()).topLogoVisibility(false);
        tvSelectSate = view.findViewById(R.id.tvSelectSate);
        tvDistrict = view.findViewById(R.id.tvDistrict);
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Read with a null default and passed as the argument of the state-district request.
        userId = prefs.getString("userid",null);
        tvName = view.findViewById(R.id.tvName);
        etcontact = view.findViewById(R.id.etcontact);
        etemail = view.findViewById(R.id.etemail);
        // Each field shows the stored value, or the empty default when the key is absent.
        tvName.setText(prefs.getString("name",""));
        etcontact.setText(prefs.getString("mobile",""));
        etemail.setText(prefs.getString("email",""));
        tvSelectSate.setText(prefs.getString("state",""));
        // Started during view creation, so the list can arrive before the user first taps the
        // state field. The tap handler reads whatever stateDistrict holds at that moment.
        getStateDistrict();
        tvSelectSate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new bottom sheet and adapter are built on every tap, so each opening uses the
                // current value of stateDistrict.
                BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(getActivity());
                View sheetView = getActivity().getLayoutInflater().inflate(R.layout.bottom_state, null);
                mBottomSheetDialog.setContentView(sheetView);
                RecyclerView rvStates=sheetView.findViewById(R.id.rvStates);
                rvStates.setLayoutManager(new LinearLayoutManager(getActivity()));
                BottomStatesAdapter.stateclicked _listener=new BottomStatesAdapter.stateclicked() {
                    @Override
                    public void onStateClicked(String statename) {
                        tvSelectSate.setText(statename);
                        // commit writes the preference synchronously before the sheet closes, so a
                        // later read of "state" sees the new choice.
                        prefs.edit().putString("state",statename).commit();
                        mBottomSheetDialog.dismiss();
                    }
                };

                BottomStatesAdapter _listStateAdapter=new BottomStatesAdapter(getActivity(),stateDistrict,_listener);
                rvStates.setLayoutManager(new LinearLayoutManager(getActivity()));
                rvStates.setAdapter(_listStateAdapter);
                mBottomSheetDialog.show();
            }
        });
        return view;
    }

    private void getStateDistrict() {
        // Retrofit's enqueue runs the call in the background and, on Android, delivers onResponse
        // and onFailure on the main thread.
        apiClient= ApiClient.getClient().create(APIinterface.class);
        try {
            // The progress dialog is shown before the request and closed in onResponse.
            registerdialog = new ProgressDialog(getActivity());
            registerdialog.setMessage("Please wait");
            registerdialog.show();
        }catch (Exception ex){
        }
        apiClient.emp_state_district(userId).enqueue(new Callback<StateDistrict>() {
            @Override
            public void onResponse(Call<StateDistrict> call, Response<StateDistrict> response) {
                try {
                    registerdialog.dismiss();
                }catch (Exception ex){
                }
                // isSuccessful is true only for HTTP 2xx codes. Other codes and a false status
                // leave stateDistrict unchanged and show no message.
                if (response.isSuccessful()){
                    StateDistrict _obj=response.body();
                    if (_obj.getStatus()){
                        stateDistrict=_obj.getData();
                        System.out.println("wks"+stateDistrict);
                    }
                } }
            @Override
            public void onFailure(Call<StateDistrict> call, Throwable t) {
                // The callback can run after the fragment has detached, when getActivity returns
                // null and no toast can be shown.
                if (getActivity()==null){
                    return;
                }
                Toast.makeText(getActivity(),"There is some problem.Please try again",Toast.LENGTH_SHORT).show();


            }
        });
    }
}
