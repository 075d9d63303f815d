package com.evrelio.mobileapp.Activity;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import com.evrelio.mobileapp.Fragments.LoginFragment;
import com.evrelio.mobileapp.Fragments.MainScreen;
import com.evrelio.mobileapp.Fragments.RegisterScreenFragment;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;

/**
 * The launcher activity and pre-login host: the landing screen, login, registration and OTP
 * verification are opened in fl_container. A push opened before sign-in arrives here with the
 * extras IncidentNo, ShortDesc and Description, which are shown to the user.
 */
public class Container extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Api.init(this);
        setContentView(R.layout.activity_container);
        findViewById(R.id.btnEmployeeLogin).setOnClickListener(this);
        findViewById(R.id.btnRegisterFull).setOnClickListener(this);
        // The two buttons belong to the landing screen, the root of the back stack.
        final View buttons = findViewById(R.id.llButtons);
        FragmentManager.OnBackStackChangedListener showButtons = () -> buttons.setVisibility(getSupportFragmentManager().getBackStackEntryCount() == 0 ? View.VISIBLE : View.GONE);
        getSupportFragmentManager().addOnBackStackChangedListener(showButtons);
        showButtons.onBackStackChanged();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new MainScreen()).commit();
        }
        String title = getIntent().getStringExtra("IncidentNo");
        if (title != null) {
            new AlertDialog.Builder(this)
                    .setTitle(title)
                    .setMessage(getIntent().getStringExtra("Description"))
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btnEmployeeLogin) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new LoginFragment()).addToBackStack("").commit();
        } else {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new RegisterScreenFragment()).addToBackStack("").commit();
        }
    }
}
