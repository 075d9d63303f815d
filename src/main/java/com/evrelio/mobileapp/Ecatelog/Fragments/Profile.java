/*
 * Shows the signed-in user's saved profile, read from the default shared preferences each time the
 * view is built. Optional fields are filled only when they hold text. Tapping Edit swaps
 * EditProfile into the same container with a back-stack entry. Tapping the image opens a media
 * picker whose result comes back through onActivityResult under REQUEST_MEDIA.
 */
package com.evrelio.mobileapp.Ecatelog.Fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.evrelio.mobileapp.R;

import vn.tungdx.mediapicker.MediaItem;
import vn.tungdx.mediapicker.MediaOptions;
import vn.tungdx.mediapicker.activities.MediaPickerActivity;

public class Profile extends Fragment {
    private TextView _etcontact, _etlandline, _etemail, _etcountry, _etdistrict, _etLocation, _etAddress, _etPincode, _btnEdit, _etMobile, _tvCode, _tvName;
    private TabLayout tab;
    /**
     * Request code given to the picker and checked in onActivityResult, so results from other
     * launches are not treated as picked media.
     */
    private static final int REQUEST_MEDIA = 100;
    private SharedPreferences prefs;
    private String userId,  type, code, name, contact, landline, email, mobile,  pincode, address, location, district, state, country;
    private ImageView _ivProfileimage;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {


        // The view is inflated without a parent. The fragment manager attaches the returned view
        // to the container itself.
        View view = inflater.inflate(R.layout.fragment_profile, null);


        tab = view.findViewById(R.id.tab);
        _tvCode = view.findViewById(R.id.tvCode);
        _tvName = view.findViewById(R.id.tvName);
        _etcontact = view.findViewById(R.id.etcontact);
        _etlandline = view.findViewById(R.id.etlandline);
        _etemail = view.findViewById(R.id.etemail);
        _etcountry = view.findViewById(R.id.etcountry);
        _etdistrict = view.findViewById(R.id.etdistrict);
        _etLocation = view.findViewById(R.id.etlocation);
        _etAddress = view.findViewById(R.id.etAddress);
        _etPincode = view.findViewById(R.id.etpincode);
        _btnEdit = view.findViewById(R.id.btnEdit);
        _etMobile = view.findViewById(R.id.etMobile);
        _ivProfileimage=view.findViewById(R.id.ivProfileimage);
        // Every key below falls back to null when nothing is saved under it. Those nulls flow
        // straight into the views.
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
        country = prefs.getString("country", null);

        // String concatenation turns a null code into the literal text "CODE: null".
        _tvCode.setText("CODE: " + code);
        // Name, mobile, contact and country are set without a check. TextView.setText(null) shows
        // empty text.
        _tvName.setText(name);
        _etMobile.setText(mobile);
        _etcontact.setText(contact);
        _etcountry.setText(country);

        // The remaining fields are written only when non-null and non-empty. A missing value
        // therefore leaves whatever text the layout already gives that view.
        if (landline != null && landline.length() > 0) {
            _etlandline.setText(landline);
        }
        if (email != null && email.length() > 0) {
            _etemail.setText(email);
        }
        if (district != null && district.length() > 0) {
            _etdistrict.setText(district);
        }
        if (location != null && location.length() > 0) {
            _etLocation.setText(location);
        }
        if (address != null && address.length() > 0) {
            _etAddress.setText(address);
        }
        if (pincode != null && pincode.length() > 0) {
            _etPincode.setText(pincode);
        }

        _btnEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Because of the back-stack entry, Back returns here. The view is then rebuilt
                // through onCreateView, which reads the preferences again, so values saved while
                // editing appear on return.
                getFragmentManager().beginTransaction().replace(R.id.fl_container, new EditProfile()).addToBackStack("").commit();


            }
        });

    _ivProfileimage.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Cropping is on with a free aspect ratio, and more than one photo may be chosen.
            MediaOptions options = new MediaOptions.Builder()
                    .setIsCropped(true)
                    .setFixAspectRatio(false)
                    .canSelectMultiPhoto(true)
                    .build();

            // The fragment itself is the caller, paired with REQUEST_MEDIA, the value
            // onActivityResult matches.
            MediaPickerActivity.open(Profile.this, REQUEST_MEDIA, options);

        }
    });


        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result for this request code is handled. A cancelled pick or any other
        // request falls through with nothing done.
        if (requestCode == REQUEST_MEDIA && resultCode == Activity.RESULT_OK) {
            MediaPickerActivity.getMediaItemSelected(data);
        }
    }

    private void addImages(MediaItem mediaItem) {
        mediaItem.getUriCropped();

    }
}
