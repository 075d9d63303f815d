/*
 * Lets a signed-in user edit their cached profile, change their password, pick a profile picture
 * and start a mobile number change, all inside a host activity's fragment container. onCreateView
 * reads the user's fields from the default SharedPreferences and fills the form with them. It then
 * wires a two-tab switch between the profile section (llsignup) and the password section
 * (lllogin). The profile form goes through Validation and then sendData, a Retrofit multipart
 * upload. The password form goes through valid and then Api.ChangePassword. A picture chosen in
 * MediaPickerActivity comes back through onActivityResult and addImages, which store its path in
 * imagepath for the next sendData. The phone button opens a bottom sheet whose server check leads
 * to MobileUpdationVerificationScreen.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.StrictMode;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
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

import com.bumptech.glide.Glide;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.tabs.TabLayout;
import com.evrelio.Retrofit.APIinterface;
import com.evrelio.Retrofit.ApiClient;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Pojo.Brandmain;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.ServerError;
import com.evrelio.mobileapp.Utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

/**
 * Each lifecycle and callback method here reaches the host through getActivity(), and onCreateView
 * casts it to eCatelogContainer, so hosting it in any other activity throws ClassCastException.
 */
public class EditProfile extends Fragment {

    private TextView user,useremail,btnNumberupdate;
    private EditText _tvName,_etcontact,_etlandline,_etemail,
            _etdistrict,_etLocation,_etAddress,_etPincode,_etOldpasswd,_etNewpasswd,_etReNewpasswd;
    private TabLayout tab;
    /**
     * Filled once from preferences in onCreateView; type, userId and mobile are later sent as
     * request fields, while the rest only seed the form.
     */
    private String userId,type,state,code,name,contact,landline,email,mobile,district,location,address,pincode;
    private TextView _tvCode,_btnUpdate,_btnSubmit,_btnPriority;
    /**
     * Request code passed to MediaPickerActivity.open and matched again in onActivityResult to
     * recognise the picker's result.
     */
    private static final int REQUEST_MEDIA = 100;
    private CheckBox ivOldEye,ivEye,ivconfirmEye;
    private TextView  _tvchange_passwd,tveditpro;
    private CircleImageView ivUsserimage;
    /**
     * Stays null until addImages stores a picked file path; sendData attaches a file part only
     * when this is non-null and non-empty.
     */
    private String imagepath;



    /**
     * The empty initial value is replaced by the preference read in onCreateView, which yields
     * null when the key is absent.
     */
    private String profileimage ="";
    private LinearLayout lllogin,llsignup;
    private SharedPreferences prefs;
    private APIinterface apiClient;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.edit_profile,null);
        ((eCatelogContainer)getActivity()).setTopTitle("Profile");
        ((eCatelogContainer)getActivity()).setImage("na");
        ((eCatelogContainer)getActivity()).setHideVisible(true);
        ((eCatelogContainer)getActivity()).setBottamVisible(false);
        ((eCatelogContainer)getActivity()).setMenuIconVisibility(false);
        ((eCatelogContainer)getActivity()).topLogoVisibility(false);
        _btnPriority=view.findViewById(R.id.btnPriority);
        ivUsserimage=view.findViewById(R.id.ivUsserimage);
        tab = view.findViewById(R.id.tab);
        btnNumberupdate=view.findViewById(R.id.btnNumberupdate);
        _tvCode=view.findViewById(R.id.tvCode);
        user =view.findViewById(R.id.user);
        useremail =view.findViewById(R.id.email);
        _tvName=view.findViewById(R.id.tvName1);
        tveditpro=view.findViewById(R.id.tveditpro);
        _etcontact=view.findViewById(R.id.etcontact1);
        _etlandline=view.findViewById(R.id.etlandline1);
        _etemail=view.findViewById(R.id.etemail1);
        _etdistrict=view.findViewById(R.id.etdistrict1);
        _etLocation=view.findViewById(R.id.etlocation1);
        _etAddress=view.findViewById(R.id.etAddress1);
        _etPincode=view.findViewById(R.id.etpincode1);
        _btnUpdate=view.findViewById(R.id.btnUpdate);
        lllogin=view.findViewById(R.id.lllogin);
        llsignup=view.findViewById(R.id.llsignup);
        _etOldpasswd=view.findViewById(R.id.etOldpasswd);
        _etNewpasswd=view.findViewById(R.id.etNewpasswd);
        _etReNewpasswd=view.findViewById(R.id.etReNewpasswd);
        _tvchange_passwd=view.findViewById(R.id.tvchange_passwd);
        _tvchange_passwd.setText(Html.fromHtml(EditProfile.this.getString(R.string.change_passwd)));
        tveditpro.setText(Html.fromHtml(EditProfile.this.getString(R.string.editprofile)));
        ivOldEye=view.findViewById(R.id.ivOldEye);
        ivEye=view.findViewById(R.id.ivEye);
        ivconfirmEye=view.findViewById(R.id.ivconfirmEye);
        _btnSubmit=view.findViewById(R.id.btnSubmit);
        // Every key is read with a null default, so a key that was never stored leaves the
        // matching field null.
        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
        userId = prefs.getString("userid", null);
        type = prefs.getString("usertype", null);
        state = prefs.getString("state", null);
        code = prefs.getString("code", null);
        name = prefs.getString("name", null);
        contact = prefs.getString("contact_person", null);
        landline = prefs.getString("landline", null);
        email = prefs.getString("email", null);
        district = prefs.getString("district", null);
        location = prefs.getString("location", null);
        address = prefs.getString("address", null);
        pincode = prefs.getString("pincode", null);
        mobile = prefs.getString("mobile", null);
        profileimage = prefs.getString("profileimage", null);
        System.out.println("profileimage"+profileimage);
        // Loads the stored image URL only when one exists; otherwise the image from the layout
        // stays in place.
        if(profileimage!=null && !profileimage.isEmpty()){
            Glide.with(getActivity()).load(profileimage).into(ivUsserimage);
        }
        user.setText(name);
        useremail.setText(email);
        // Only users whose type is employee or dealer lose the priority button; every other type
        // keeps it.
        if(  type.equals("employee") || type.equals("dealer")){
            _btnPriority.setVisibility(View.GONE);
        }
        // Position 0 is Profile and 1 is Password; the tab listener below depends on these
        // positions.
        tab.addTab(tab.newTab().setText("Profile"));
        tab.addTab(tab.newTab().setText("Password"));
        tab.setTabGravity(TabLayout.GRAVITY_FILL);

        // Shows the profile section at start, to match the Profile tab being added first.
        llsignup.setVisibility(View.VISIBLE);
        btnNumberupdate.setOnClickListener(v ->  phoneupdateDialog());
        _btnPriority.setOnClickListener(v -> {
            Bundle bundle=new Bundle();
            bundle.putString("userid",userId);
            bundle.putString("selectType",type);
            PriorityFragment priorityFragment=new PriorityFragment();
            priorityFragment.setArguments(bundle);
            // Replaces this screen in fl_container and adds it to the back stack, so back returns
            // here; userid and selectType come from the stored preferences.
            getFragmentManager().beginTransaction().replace(R.id.fl_container,priorityFragment).addToBackStack("").commitAllowingStateLoss();

        });
        ivUsserimage.setOnClickListener(v -> {
            // Installs a VmPolicy built with no detections, which turns off any VM-level
            // StrictMode checks set earlier before the picker opens.
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            StrictMode.setVmPolicy(builder.build());
            // Cropping is on with a free aspect ratio, and multi-select is allowed even though
            // onActivityResult keeps only the first item.
            MediaOptions options = new MediaOptions.Builder()
                    .setIsCropped(true)
                    .setFixAspectRatio(false)
                    .canSelectMultiPhoto(true)
                    .build();
            MediaPickerActivity.open(EditProfile.this, REQUEST_MEDIA, options);
        });
        tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab 1 shows the password section and hides the profile one; tab 0 does the
                // reverse.
                if (tab.getPosition() == 1) {
                    lllogin.setVisibility(View.VISIBLE);
                    llsignup.setVisibility(View.GONE);

                    return;
                } else if(tab.getPosition() ==0) {
                    llsignup.setVisibility(View.VISIBLE);
                    lllogin.setVisibility(View.GONE);

                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Runs for the tab being left, before onTabSelected runs for the new tab, so
                // onTabSelected has the final say on which section is visible.
                lllogin.setVisibility(View.VISIBLE);

            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Same visibility rule as onTabSelected, applied again when the current tab is
                // tapped.
                if (tab.getPosition() == 1) {
                    lllogin.setVisibility(View.VISIBLE);
                    llsignup.setVisibility(View.GONE);
                    return;
                } else if(tab.getPosition() == 0){
                    llsignup.setVisibility(View.VISIBLE);
                    lllogin.setVisibility(View.GONE);

                }
            }
        });
        // Code, name and contact are set even when null; the other fields are set only for
        // non-empty values, so their layout hints stay visible otherwise.
        _tvCode.setText(code);
        _tvName.setText(name);
        _etcontact.setText(contact);
        if(landline!=null &&landline.length()>0)_etlandline.setText(landline);
        if(email!=null &&email.length()>0)_etemail.setText(email);
        if(district!=null &&district.length()>0)_etdistrict.setText(district);
        if(location!=null &&location.length()>0) _etLocation.setText(location);
        if(address!=null &&address.length()>0)_etAddress.setText(address);
        if(pincode!=null &&pincode.length()>0)_etPincode.setText(pincode);
        // The profile is sent only after Validation accepts it; on failure the first bad field
        // already shows its error.
        _btnUpdate.setOnClickListener(v -> {
            if(Validation()){
                sendData();
            }
        });

        ivOldEye.setOnClickListener(v -> {

            // A checked box shows the password in plain text, and an unchecked one masks it. The
            // text is written back and the cursor moved to its end because changing the input type
            // can reset the cursor position.
            if (!ivOldEye.isChecked()) {
                String pass = _etOldpasswd.getText().toString();
                _etOldpasswd.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                _etOldpasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                _etOldpasswd.setText(pass);
                _etOldpasswd.setSelection(pass.length());
            } else {
                String pass = _etOldpasswd.getText().toString();
                _etOldpasswd.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                _etOldpasswd.setInputType(InputType.TYPE_CLASS_TEXT);
                _etOldpasswd.setText(pass);
                _etOldpasswd.setSelection(pass.length());
            }
        });
        ivEye.setOnClickListener(v -> {

            // Same show or hide toggle as the old-password field, applied to the new password.
            if (!ivEye.isChecked()) {
                String pass = _etNewpasswd.getText().toString();
                _etNewpasswd.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                _etNewpasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                _etNewpasswd.setText(pass);
                _etNewpasswd.setSelection(pass.length());
            } else {
                String pass = _etNewpasswd.getText().toString();
                _etNewpasswd.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                _etNewpasswd.setInputType(InputType.TYPE_CLASS_TEXT);
                _etNewpasswd.setText(pass);
                _etNewpasswd.setSelection(pass.length());

            }

        });
        ivconfirmEye.setOnClickListener(v -> {

            // Same toggle again, for the confirmation field.
            if (!ivconfirmEye.isChecked()) {
                String pass = _etReNewpasswd.getText().toString();
                _etReNewpasswd.setTransformationMethod(PasswordTransformationMethod
                        .getInstance());
                _etReNewpasswd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                _etReNewpasswd.setText(pass);
                _etReNewpasswd.setSelection(pass.length());
            } else {
                String pass = _etReNewpasswd.getText().toString();
                _etReNewpasswd.setTransformationMethod(HideReturnsTransformationMethod
                        .getInstance());
                _etReNewpasswd.setInputType(InputType.TYPE_CLASS_TEXT);
                _etReNewpasswd.setText(pass);
                _etReNewpasswd.setSelection(pass.length());

            }

        });
        _btnSubmit.setOnClickListener(v -> {
            // The request is sent only after valid() confirms that all three fields are filled and
            // that the new and confirmation entries match.
            if (valid()) {
                ProgressDialog registerdialog = new ProgressDialog(EditProfile.this.getActivity());
                registerdialog.setMessage("Please wait");
                registerdialog.show();

                // Sends the stored user type and mobile with the old and new passwords; the
                // confirmation field is checked only on the device.
                Api.getInstance().ChangePassword(type,mobile,_etOldpasswd.getText().toString(),
                        _etNewpasswd.getText().toString(),new Api.ApiCallback(){
                            @Override
                            public void done(Object result, ServerError error) {
                                registerdialog.dismiss();
                                // The fragment may have been detached while the request ran, so no
                                // UI work is done once the host is gone.
                                if (getActivity() == null) {
                                    return;
                                }
                                if (result != null && error == null){
                                    try {
                                        JSONObject json = new JSONObject(result.toString());
                                        // The reply is JSON with a boolean "status" and a
                                        // "Message" string. The message is shown either way, but
                                        // only success pops back to the previous screen.
                                        if (json.getBoolean("status")) {
                                            Toast.makeText(EditProfile.this.getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                                            getFragmentManager().popBackStackImmediate();
                                        }else {
                                            Toast.makeText(EditProfile.this.getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                                        }
                                    } catch (JSONException e) {
                                        // Malformed JSON is only logged; the progress dialog has
                                        // already been dismissed above, so the screen stays
                                        // usable.
                                        e.printStackTrace();
                                    }
                                }else {
                                    Toast.makeText(EditProfile.this.getActivity(),error.getResponseMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        });

            }

        });

        return view;
    }
    /**
     * Posts the edited profile as a multipart form, with the picked image when there is one, and
     * returns to the previous screen when the server reports success.
     */
    private void sendData(){

        // A fresh interface is created from ApiClient on every save and kept in apiClient.
        apiClient = ApiClient.getClient().create(APIinterface.class);
        final ProgressDialog registerdialog = new ProgressDialog(getActivity());
        registerdialog.setMessage("Please wait");
        registerdialog.show();
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("name", _tvName.getText().toString());
        builder.addFormDataPart("contact_person", _etcontact.getText().toString());
        builder.addFormDataPart("landline", _etlandline.getText().toString());
        builder.addFormDataPart("email", _etemail.getText().toString());
        builder.addFormDataPart("district", _etdistrict.getText().toString());
        builder.addFormDataPart("pincode", _etPincode.getText().toString());
        builder.addFormDataPart("location", _etLocation.getText().toString());
        builder.addFormDataPart("address", _etAddress.getText().toString());
        // Type and id come from preferences, not the form, so they identify the account being
        // edited.
        builder.addFormDataPart("type", type);
        builder.addFormDataPart("id", userId);
        System.out.println("imagepath"+imagepath);
        if(imagepath!=null && !imagepath.isEmpty()){
            File compressFile = new File(imagepath);
            // The file goes under the part name "file[]", and its bare file name is sent again as
            // the profile_image field.
            builder.addFormDataPart("file[]", compressFile.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), compressFile));
            builder.addFormDataPart("profile_image", compressFile.getName());
        }
        Call<Brandmain> call = apiClient.saveProfileEdit(builder.build());
        call.enqueue(new Callback<Brandmain>() {
            @Override
            public void onResponse(Call<Brandmain> call, Response<Brandmain> response) {
                registerdialog.dismiss();
                // A non-2xx reply, or a body whose status is false, just closes the progress
                // dialog with no message, leaving the form as it was.
                if (response.isSuccessful()) {
                    if (response.body().getStatus()&& getActivity() != null) {
                        Toast.makeText(getActivity(),"Updated Successfully",Toast.LENGTH_SHORT).show();
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            }

            @Override
            public void onFailure(Call<Brandmain> call, Throwable t) {
                // A network or conversion failure shows a generic toast, and only if the host
                // activity is still attached.
                registerdialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "There is some problem.Please try again", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes and cancelled picks; when several items come back, only the
        // first is used.
        if (requestCode == REQUEST_MEDIA && resultCode == Activity.RESULT_OK) {
            ArrayList<MediaItem> mediaItems = MediaPickerActivity.getMediaItemSelected(data);
            if (mediaItems != null) {
                addImages(mediaItems.get(0));
            }
        }
    }

    private void addImages(MediaItem mediaItem) {
        // Uses the cropped file whenever the crop produced a URI and the original otherwise. The
        // preview loads from the same choice, so what is shown matches what sendData uploads.
        if (mediaItem.getUriCropped() == null) {
            imagepath = mediaItem.getPathOrigin(getActivity());
            Glide.with(getActivity()).load(mediaItem.getUriOrigin()).into(ivUsserimage);
        } else {
            imagepath  =mediaItem.getPathCropped(getActivity());
            Glide.with(getActivity()).load(mediaItem.getUriCropped()).into(ivUsserimage);

        }


    }
    /**
     * Shows a bottom sheet for a new mobile number. A positive server check moves to the
     * verification screen and passes along the otp and mobile values the server returned.
     */
    private void phoneupdateDialog() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.phone_update, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(getContext());
        dialog.setContentView(view);

        TextView txtApply = view.findViewById(R.id.txtApply);
        EditText etPhonenumber = view.findViewById(R.id.etPhonenumber);

        txtApply.setOnClickListener(v -> {
            ProgressDialog registerdialog;
            // An empty number sends no request and leaves the sheet open.
            if (etPhonenumber.getText().toString().length() != 0) {
                registerdialog = new ProgressDialog(EditProfile.this.getActivity());
                registerdialog.setMessage("Please wait");
                registerdialog.show();
                Api.getInstance().update_mobile_check(etPhonenumber.getText().toString(), userId, new Api.ApiCallback() {
                @Override
                public void done(Object result, ServerError error) {
                    registerdialog.dismiss();
                    // On an error, a null result or a detached fragment, only the progress dialog
                    // closes; the bottom sheet stays open so the user can try again.
                    if (result != null && error == null && getActivity() != null) {
                        try {
                            JSONObject json = new JSONObject(result.toString());
                            if (json.getBoolean("status")) {
                                MobileUpdationVerificationScreen fragment = new MobileUpdationVerificationScreen();
                                Bundle bundle = new Bundle();
                                // Both values are read from the server reply, not from the typed
                                // text, so the verification screen gets whatever number the server
                                // echoes.
                                bundle.putString("otp", json.getString("otp"));
                                bundle.putString("mobile", json.getString("mobile"));
                                fragment.setArguments(bundle);
                                getFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commitAllowingStateLoss();
                                // The sheet closes only on the success path, after the
                                // verification screen has been committed.
                                dialog.dismiss();
                            } else {
                               Toast.makeText(EditProfile.this.getActivity(), json.getString("Message"), Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            }
        });

        dialog.show();
    }

    /**
     * Checks fields in order (name, contact, then email) and flags only the first failure. Name
     * and contact are trimmed, so "  " counts as empty. Email is optional, but any non-empty value
     * must pass StringUtils.isValidEmail, and because that length is untrimmed, a lone space goes
     * on to the email check.
     */
    public boolean Validation() {
        if ((_tvName.getText().toString().trim()).length() == 0) {
            _tvName.setError("Enter Name");
            return false;
        } else if ((_etcontact.getText().toString().trim()).length() == 0) {
            _etcontact.setError("Enter Contact Name");
            return false;
        }else if ((_etemail.getText().length() != 0 ) &&(!StringUtils.isValidEmail(_etemail.getText().toString()))) {
            _etemail.setError("example@example.com");
            return false;
        }  else {
            return true;
        }

    }
    /**
     * Checks the password fields in order without trimming, so spaces count as content. For
     * example, new "abc" with confirmation "abd" passes the three empty checks and fails the
     * equals test, which puts the error on the confirmation field.
     */
    private boolean valid() {
        if ((_etOldpasswd.getText().toString()).length() == 0) {
            _etOldpasswd.setError("Old password");
            return false;
        }else if ((_etNewpasswd.getText().toString()).length() == 0) {
            _etNewpasswd.setError("New password");
            return false;
        }else if ((_etReNewpasswd.getText().toString()).length() == 0) {
            _etReNewpasswd.setError("Re-enter password");
            return false;
        } else if ((_etNewpasswd.getText().toString()).equals(_etReNewpasswd.getText().toString())) {
            return true;
        } else {
            _etReNewpasswd.setError("Password Incorrect");
            return false;
        }
    }
}
