/*
 * Lets a signed-in user edit their stored profile and change their password, in two panels
 * switched by a tab bar. onCreateView fills the form from values in the app's default
 * SharedPreferences and wires every control. Tapping the avatar opens a media picker; its result
 * comes back through onActivityResult to addImages, which shows the picture and stores its path in
 * imagepath. The Update button runs Validation and then sendData, which posts a multipart form
 * through Retrofit. The Submit button runs valid and then calls Api ChangePassword. The stored
 * userid, usertype and mobile values go into these requests, and each success closes the screen by
 * popping the back stack.
 */
package com.evrelio.mobileapp.Fragments;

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
import com.google.android.material.tabs.TabLayout;
import com.evrelio.Retrofit.APIinterface;
import com.evrelio.Retrofit.ApiClient;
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

public class EditProfileScheme extends Fragment {
    /**
     * Request code handed to the media picker; onActivityResult acts only on results that carry
     * this value.
     */
    private static final int REQUEST_MEDIA = 100;
    private CheckBox ivOldEye,ivEye,ivconfirmEye;

    private EditText _tvName;
    private TextView tveditpro,_tvchange_passwd;
    private EditText _etcontact, _etlandline, _etLocation, _etAddress,_etdistrict, _etNewpasswd,_etOldpasswd,_etReNewpasswd;
    private TextView _tvCode;
    private EditText _etemail,_etPincode;
    private TextView _btnUpdate,_btnSubmit;
    /**
     * Copies of stored profile values that seed the form when the view is built; mobile is also
     * the account key passed to ChangePassword.
     */
    private String contact,email,name,code,district,address,location,pincode,landline,mobile;
    private SharedPreferences prefs;
    private CircleImageView ivUsserimage;
    private LinearLayout llPassword,llProfile;
    private TabLayout tab;
    private TextView user,useremail;
    /**
     * Read from the stored preferences; both are sent as the id and type parts of every profile
     * update, and type is also passed to ChangePassword.
     */
    private String userId,type;
    private String state;
    private String profileimage;
    private APIinterface apiClient;
    /**
     * Local path of the picked profile picture, written by addImages; sendData attaches a file
     * only once a pick has set this.
     */
    private String imagepath="";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Inflated without a parent, so the root's layout params are not resolved against
        // container; the fragment host attaches the returned view.
        View view =inflater.inflate(R.layout.edit_profile_scheme,null);
        ivUsserimage=view.findViewById(R.id.ivUsserimage);
        tab=view.findViewById(R.id.tab) ;
        _tvCode=view.findViewById(R.id.tvCode);
        user=view.findViewById(R.id.user);
        useremail=view.findViewById(R.id.email);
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
        llPassword=view.findViewById(R.id.lllogin);
        llProfile=view.findViewById(R.id.llsignup);

        //change passwd
        _etOldpasswd=view.findViewById(R.id.etOldpasswd);
        _etNewpasswd=view.findViewById(R.id.etNewpasswd);
        _etReNewpasswd=view.findViewById(R.id.etReNewpasswd);
        //passwd text view
        _tvchange_passwd=view.findViewById(R.id.tvchange_passwd);
        _tvchange_passwd.setText(Html.fromHtml(getString(R.string.change_passwd)));
        tveditpro.setText(Html.fromHtml(getString(R.string.editprofile)));
        //img show
        ivOldEye=view.findViewById(R.id.ivOldEye);
        ivEye=view.findViewById(R.id.ivEye);
        ivconfirmEye=view.findViewById(R.id.ivconfirmEye);
        //button change passwd
        _btnSubmit=view.findViewById(R.id.btnSubmit);


         // Every value comes from the app's default SharedPreferences, so the form shows whatever
         // was last saved there; a missing key yields null.
         prefs= PreferenceManager.getDefaultSharedPreferences(getActivity());
         userId=prefs.getString("userid",null);
         type=prefs.getString("usertype",null);
         state=prefs.getString("state",null);
         code=prefs.getString("code",null);
         name=prefs.getString("name",null);
         contact=prefs.getString("contact_person",null);
         landline=prefs.getString("landline",null);
         email=prefs.getString("email",null);
         district=prefs.getString("district",null);
         location=prefs.getString("location",null);
         address=prefs.getString("address",null);
         pincode=prefs.getString("pincode",null);
         mobile=prefs.getString("mobile",null);
         profileimage=prefs.getString("profileimage",null);
         System.out.println("profileimageaaaaa"+ profileimage);
         // The avatar is loaded only for a non-null, non-empty stored URL; otherwise the layout's
         // own image stays.
         if(profileimage!=null && profileimage.length()>0)
         {
             Glide.with(getActivity()).load(profileimage).into(ivUsserimage);
         }
         user.setText(name);
         useremail.setText(email);
         // Tab 0 shows the profile panel (llProfile) and tab 1 the password panel (llPassword), so the
         // profile panel starts visible to match the first tab.
         tab.addTab(tab.newTab().setText("Profile"));
         tab.addTab(tab.newTab().setText("Password"));
         tab.setTabGravity(TabLayout.GRAVITY_FILL);
         llProfile.setVisibility(View.VISIBLE);
         // Selecting or reselecting a tab shows its panel and hides the other: position 0 is the
         // profile panel and position 1 is the password panel.
         tab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
             @Override
             public void onTabSelected(TabLayout.Tab tab) {
                 if (tab.getPosition() == 1) {
                     llPassword.setVisibility(View.VISIBLE);
                     llProfile.setVisibility(View.GONE);
                 } else if (tab.getPosition() == 0) {
                     llProfile.setVisibility(View.VISIBLE);
                     llPassword.setVisibility(View.GONE);
                 }
             }

             @Override
             public void onTabUnselected(TabLayout.Tab tab) {
                 llPassword.setVisibility(View.VISIBLE);
             }

             @Override
             public void onTabReselected(TabLayout.Tab tab) {

                 if (tab.getPosition() == 1) {
                     llPassword.setVisibility(View.VISIBLE);
                     llProfile.setVisibility(View.GONE);
                 } else if (tab.getPosition() == 0) {
                     llProfile.setVisibility(View.VISIBLE);
                     llPassword.setVisibility(View.GONE);
                 }
             }
         });
         _tvCode.setText(code);
         _tvName.setText(name);
         _etcontact.setText(contact);
        // Optional fields are filled only when the stored value is non-null and non-empty, so an
        // absent value leaves the field's layout text or hint in place.
        if (landline != null) {
            if (landline.length() > 0) {
                _etlandline.setText(landline);
            }
        }
        if (email != null) {

        if (email.length()>0)
        _etemail.setText(email);
        }

        if (district != null) {
         if ((district.length()>0))
         _etdistrict.setText(district);
        }
        if (location != null) {
        if (location.length()>0)
         _etLocation.setText(location);
        }
        if (address != null) {

        if (address.length()>0)
         _etAddress.setText(address);
        }
        if (pincode != null) {
        if (pincode.length()>0)
         _etPincode.setText(pincode);
        }
        // Tapping the avatar opens the picker; the chosen image returns through onActivityResult
        // under REQUEST_MEDIA.
        ivUsserimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Installing a VmPolicy built with no detections turns off VM-level StrictMode
                // checks for the whole process from this point on.
                StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
                StrictMode.setVmPolicy(builder.build());
                // Cropping is offered without a fixed aspect ratio, and several photos may be
                // chosen, though onActivityResult keeps only the first.
                MediaOptions options = new MediaOptions.Builder()
                        .setIsCropped(true)
                        .setFixAspectRatio(false)
                        .canSelectMultiPhoto(true)
                        .build();
                MediaPickerActivity.open(EditProfileScheme.this, REQUEST_MEDIA, options);
            }
        });
         // Validation runs first and marks the first failing field; the upload starts only when it
         // returns true.
         _btnUpdate.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 if(Validation()){
                 sendData();}
             }
         });
        // Each eye checkbox toggles its own password field: checked shows plain text and unchecked
        // masks it again.
        ivOldEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!ivOldEye.isChecked()) {
                    // The text is read before the input type changes, then written back, and the
                    // cursor is moved to the end so typing resumes after the last character.
                    String s = _etOldpasswd.getText().toString();
                    _etOldpasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    _etOldpasswd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    _etOldpasswd.setText(s);
                    _etOldpasswd.setSelection(_etOldpasswd.getText().length());

                } else {
                    String s = _etOldpasswd.getText().toString();
                    _etOldpasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    _etOldpasswd.setInputType(InputType.TYPE_CLASS_TEXT);
                    _etOldpasswd.setText(s);
                    _etOldpasswd.setSelection(_etOldpasswd.getText().length());

                }
            }
        });
        ivEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ivEye.isChecked()) {
                    String s = _etNewpasswd.getText().toString();
                    _etNewpasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    _etNewpasswd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    _etNewpasswd.setText(s);
                    _etNewpasswd.setSelection(_etNewpasswd.getText().length());

                } else {
                    String s = _etNewpasswd.getText().toString();
                    _etNewpasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    _etNewpasswd.setInputType(InputType.TYPE_CLASS_TEXT);
                    _etNewpasswd.setText(s);
                    _etNewpasswd.setSelection(_etNewpasswd.getText().length());

                }
            }
        });


        ivconfirmEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ivconfirmEye.isChecked()) {
                    String s = _etReNewpasswd.getText().toString();
                    _etReNewpasswd.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    _etReNewpasswd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    _etReNewpasswd.setText(s);
                    _etReNewpasswd.setSelection(_etReNewpasswd.getText().length());

                } else {
                    String s = _etReNewpasswd.getText().toString();
                    _etReNewpasswd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    _etReNewpasswd.setInputType(InputType.TYPE_CLASS_TEXT);
                    _etReNewpasswd.setText(s);
                    _etReNewpasswd.setSelection(_etReNewpasswd.getText().length());

                }
            }
        });
         // Once valid() passes, sends the stored usertype and mobile together with the old and new
         // passwords exactly as typed.
         _btnSubmit.setOnClickListener(new View.OnClickListener() {

             @Override
             public void onClick(View v) {
                 if (valid()) {
                     final ProgressDialog progressDialog = new ProgressDialog(getActivity());
                     progressDialog.setMessage("Please wait");
                     progressDialog.show();
                     Api.getInstance().ChangePassword(type, mobile, _etOldpasswd.getText().toString(), _etNewpasswd.getText().toString(), new Api.ApiCallback() {
                         @Override
                         public void done(Object response, ServerError error) {
                             progressDialog.dismiss();
                             // A reply that comes after the user left the screen is dropped.
                             if (getActivity() == null) {
                                 return;
                             }
                             // A reply without an error is parsed as JSON holding a boolean status
                             // and a Message string; both outcomes show that Message, and only a
                             // true status closes the screen. A parse failure is only logged, and
                             // by then the dialog is already gone.
                             if (response != null && error == null) {
                                 try {
                                     JSONObject data = new JSONObject(response.toString());
                                     boolean status = data.getBoolean("status");
                                     if (status) {
                                         Toast.makeText(getActivity(), data.getString("Message"), Toast.LENGTH_SHORT).show();
                                         getFragmentManager().popBackStackImmediate();
                                     } else {
                                         Toast.makeText(getActivity(), data.getString("Message"), Toast.LENGTH_SHORT).show();
                                     }
                                 } catch (JSONException e) {
                                     e.printStackTrace();

                                 }
                             } else {
                                 Toast.makeText(getActivity(), error.getResponseMessage(), Toast.LENGTH_SHORT).show();
                             }
                         }
                     });
                 }
             }
         });
         return view;
     }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful result for this request code is handled, so a cancelled picker leaves
        // both the picture and imagepath unchanged.
        if (requestCode == REQUEST_MEDIA && resultCode == Activity.RESULT_OK) {
            ArrayList<MediaItem> mSelected = MediaPickerActivity.getMediaItemSelected(data);
            if (mSelected != null) {
                // For simplicity get 1st item only.
                addImages(mSelected.get(0));
            }
        }
    }
    /**
     * Uses the cropped copy when the picker made one, otherwise the original; the same branch sets
     * both the path that will be uploaded and the preview.
     */
    private void addImages(MediaItem mediaItem) {
        if (mediaItem.getUriCropped() == null) {
            imagepath = mediaItem.getPathOrigin(getActivity());
            Glide.with(getActivity()).load(mediaItem.getUriOrigin()).into(ivUsserimage);
        } else {
            imagepath = mediaItem.getPathCropped(getActivity());
            Glide.with(getActivity()).load(mediaItem.getUriCropped()).into(ivUsserimage);
        }
    }

    /**
     * Posts the edited profile as a multipart form through a Retrofit APIinterface built anew on
     * each call.
     */
    private void sendData() {
        apiClient = ApiClient.getClient().create(APIinterface.class);
        final ProgressDialog progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait");
        progressDialog.show();
        // The text parts are read from the fields at send time, not from the stored preferences,
        // while the type and id parts come from the stored values.
        MultipartBody.Builder multipartBody = new MultipartBody.Builder();
        multipartBody.setType(MultipartBody.FORM);
        multipartBody.addFormDataPart("name", _tvName.getText().toString());
        multipartBody.addFormDataPart("contact_person", _etcontact.getText().toString());
        multipartBody.addFormDataPart("landline", _etlandline.getText().toString());
        multipartBody.addFormDataPart("email", _etemail.getText().toString());
        multipartBody.addFormDataPart("district", _etdistrict.getText().toString());
        multipartBody.addFormDataPart("pincode", _etPincode.getText().toString());
        multipartBody.addFormDataPart("location", _etLocation.getText().toString());
        multipartBody.addFormDataPart("address", _etAddress.getText().toString());
        multipartBody.addFormDataPart("type",type);
        multipartBody.addFormDataPart("id",userId);
        // After a pick, the image file goes in as a file[] part and its file name as
        // profile_image.
        if(imagepath!="")
        {
            File file = new File(imagepath);
            multipartBody.addFormDataPart("file[]", file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
            multipartBody.addFormDataPart("profile_image",file.getName());
        }
        MultipartBody requestBody = multipartBody.build();
        // enqueue runs the request in the background, and Retrofit delivers these callbacks on the
        // main thread on Android; each callback closes the progress dialog first.
        apiClient.saveProfileEdit(requestBody).enqueue(new Callback<Brandmain>() {
            @Override
            public void onResponse(Call<Brandmain> call, Response<Brandmain> response) {
                progressDialog.dismiss();
                // Only an HTTP success whose body reports status true shows the toast and pops
                // this screen; any other response just closes the dialog without a message.
                if (response.isSuccessful() && response.body().getStatus()) {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Updated Successfully", Toast.LENGTH_SHORT).show();
                        getFragmentManager().popBackStackImmediate();
                    }
                }
            }

            // Network or conversion failures land here and show a generic retry message if the
            // fragment is still attached.
            @Override
            public void onFailure(Call<Brandmain> call, Throwable t) {
                progressDialog.dismiss();
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "There is some problem.Please try again", Toast.LENGTH_SHORT).show();
                }

            }

        });
    }

    /**
     * Checks name, then contact, then email, and stops at the first problem, so each tap shows
     * only one error. Name and contact are trimmed, so whitespace alone counts as empty. Email is
     * optional and is checked with StringUtils.isValidEmail only when it is non-empty. Example: a
     * blank name plus a bad email flags only the name.
     */
    public boolean Validation() {
        boolean result = true;
        if (_tvName.getText().toString().trim().length() == 0) {
            result = false;
            _tvName.setError("Enter Name");
        } else if (_etcontact.getText().toString().trim().length() == 0) {
            result = false;
            _etcontact.setError("Enter Contact Name");

        }
        else if ((_etemail.getText().length() != 0)) {
            if (!StringUtils.isValidEmail(_etemail.getText().toString())) {
                _etemail.setError("example@example.com");
                result = false;
            }

        }
        return result;
    }

    /**
     * Checks the old, new and repeated password in that order without trimming, so spaces count as
     * content; it stops at the first problem.
     */
    private boolean valid() {
        boolean result = true;
        if (_etOldpasswd.getText().toString().length() == 0) {
            result = false;
            _etOldpasswd.setError("Old password");
        } else if (_etNewpasswd.getText().toString().length() == 0) {
            result = false;
            _etNewpasswd.setError("New password");
        } else if (_etReNewpasswd.getText().toString().length() == 0) {
            result = false;
            _etReNewpasswd.setError("Re-enter password");
        } else if (!_etNewpasswd.getText().toString().equals(_etReNewpasswd.getText().toString())) {
            result = false;
            _etReNewpasswd.setError("Password Incorrect");

        }
        return result;
    }
}
