/*
 * Shows the logged-in user's profile entirely from default shared preferences, with no network
 * call. onCreateView reads the state, code, name, email, mobile and contact person values, and
 * show_data writes them into the text views. show_data also draws the user code as a QR image with
 * the QRGen library.
 */
package com.evrelio.mobileapp.Fragments;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evrelio.mobileapp.R;

import de.hdodenhof.circleimageview.CircleImageView;

import net.glxn.qrgen.android.QRCode;

public class Profile_new extends Fragment {

    private TextView _tvname,_tvcode,_tvlocation,_tvemail,_tvphone,_tvUsername;
    private SharedPreferences prefs;
    private String state,usercode,name,email,mobile,username ;
    private ImageView _iv_brcode;
    private CircleImageView _profile_image;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_profile_new,container,false);
        // Must run before show_data, which writes into the views found here; preferences are read
        // after it because they do not depend on the views.
        intialize(view);
        prefs= PreferenceManager.getDefaultSharedPreferences(getActivity());
        state=prefs.getString("state",null);
        usercode=prefs.getString("code",null);
        name=prefs.getString("name",null);
        email=prefs.getString("email",null);
        mobile=prefs.getString("mobile",null);
        // The "contact_person" value is what fills the user-name field.
        username =prefs.getString("contact_person",null);

            show_data();

        return  view;
    }

    private void show_data() {
        // QRGen encodes the stored code string into a bitmap at the library's default size, so the
        // QR image and the code text show the same value.
        final Bitmap bitmap = QRCode.from(usercode).bitmap();
        _iv_brcode.setImageBitmap(bitmap);
        _tvname.setText(name);
        _tvlocation.setText(state);
        _tvphone.setText(mobile);
        _tvemail.setText(email);
        _tvcode.setText(usercode);
        _tvUsername.setText(username);




    }


    private void intialize(View view) {
        _tvname=view.findViewById(R.id.tvName);
        _tvcode=view.findViewById(R.id.tvCode);
        _tvlocation=view.findViewById(R.id.tvlocation);
        _tvemail=view.findViewById(R.id.tvemail);
        _tvphone=view.findViewById(R.id.tvphone);
        _iv_brcode=view.findViewById(R.id.iv_qrcode);
        _profile_image=view.findViewById(R.id.profile_image);
        _tvUsername = view.findViewById(R.id.tvUserName);
    }
}
