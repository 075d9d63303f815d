/*
 * Hosts the coupon scheme screens in one container, starting from a HomeScreen committed without a
 * back-stack entry. Bottom-bar taps and the history and "More" pickers each replace the shown
 * screen through open, which pushes a back-stack entry, while Home pops every entry back to that
 * first screen. show_count fills the tvCount badge and the unread field, and a later tap on the
 * badge reads unread, so the tap does nothing until a load has found an unread message. Camera
 * permission results go back to the transfer screen by clicking its scan button again.
 */
package com.evrelio.mobileapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evrelio.mobileapp.Fragments.ChangePassword;
import com.evrelio.mobileapp.Fragments.DealerslistFragment;
import com.evrelio.mobileapp.Fragments.EditProfileScheme;
import com.evrelio.mobileapp.Fragments.HomeScreen;
import com.evrelio.mobileapp.Fragments.MessageScreen;
import com.evrelio.mobileapp.Fragments.Notification;
import com.evrelio.mobileapp.Fragments.Profile_new;
import com.evrelio.mobileapp.Fragments.QuotelistFragment;
import com.evrelio.mobileapp.Fragments.RewardsScreen;
import com.evrelio.mobileapp.Fragments.Scheme;
import com.evrelio.mobileapp.Fragments.SchemelistFragment;
import com.evrelio.mobileapp.Fragments.TransferCoupon_Scan;
import com.evrelio.mobileapp.Pojo.Message;
import com.evrelio.mobileapp.Pojo.MessageList;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;
import com.evrelio.mobileapp.container_scheme_ecatelog.HomeScreen_new_scheme_layout;

/**
 * Host of the coupon scheme screens in fl_main_container. The home opens with the intent extra
 * "from" as its argument; the top bar shows the unread count of the scheme's messages, the bottom
 * bar and its "More" list lead to every scheme screen and to the catalogue.
 */
public class HomeContainer extends AppCompatActivity implements View.OnClickListener {

    private TextView _tvCount;
    private View _btnScheme;
    private SharedPreferences prefs;
    /**
     * First message of the last show_count reply whose status is not "1"; it is null before any
     * load, when nothing is unread, or when the load failed.
     */
    private MessageList unread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Api.init runs before any screen is committed, ahead of every Api.getInstance call made
        // here.
        Api.init(this);
        setContentView(R.layout.activity_home_container);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        _tvCount = findViewById(R.id.tvCount);
        _btnScheme = findViewById(R.id.btnScheme);
        for (int id : new int[]{R.id.btnHome, R.id.btnTransfer, R.id.btnHistory, R.id.btnRewards, R.id.btnProfile, R.id.btnScheme, R.id.btnMore, R.id.ivNotification, R.id.tvCount}) {
            findViewById(id).setOnClickListener(this);
        }
        // On recreation the FragmentManager restores the shown screens itself, and committing here
        // again would put a second home over them.
        if (savedInstanceState == null) {
            HomeScreen homeScreen = new HomeScreen();
            Bundle bundle = new Bundle();
            // With no "from" extra, the home gets a null "from" argument.
            bundle.putString("from", getIntent().getStringExtra("from"));
            homeScreen.setArguments(bundle);
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_container, homeScreen).commit();
        }
    }

    /** Shows the number of the user's unread messages of the scheme; a tap on it opens the first. */
    public void show_count(String schemeId) {
        // A usertype or userid missing from preferences goes to the request as null.
        Api.getInstance().getMessage(schemeId, prefs.getString("usertype", null), prefs.getString("userid", null), new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError e) {
                int count = 0;
                // Cleared before parsing, so a failed or empty reply leaves no stale message for
                // the badge tap.
                unread = null;
                if (result != null && e == null) {
                    Message message = GsonUtils.getInstance().fromJson(result.toString(), Message.class);
                    if (message.getValue() != null) {
                        for (MessageList item : message.getValue()) {
                            // Any status other than "1", null included, counts as unread; for
                            // statuses "1", "0", null the count is 2 and unread is the second
                            // item.
                            if (!"1".equals(item.getStatus())) {
                                count++;
                                if (unread == null) {
                                    unread = item;
                                }
                            }
                        }
                    }
                }
                _tvCount.setText(String.valueOf(count));
                // A count of 0, which is also the result after an error, hides the badge.
                _tvCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            }
        });
    }

    /** Shows or hides the entry to the scheme participation screen. */
    public void SetDisplayscheme(boolean display) {
        _btnScheme.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    /**
     * Each screen gets a back-stack entry, so system back returns to the previous screen and Home
     * can pop them all.
     */
    private void open(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_main_container, fragment).addToBackStack("").commit();
    }

    private void openHistory(String module) {
        SchemelistFragment fragment = new SchemelistFragment();
        Bundle bundle = new Bundle();
        bundle.putString("module", module);
        fragment.setArguments(bundle);
        open(fragment);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btnHome) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, leaving the home
            // committed in onCreate.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (id == R.id.btnTransfer) {
            open(new TransferCoupon_Scan());
        } else if (id == R.id.btnHistory) {
            // Row 0 opens the "Received" list and row 1 the "Transfer" list; this module string
            // differs from the label "Transferred".
            new AlertDialog.Builder(this).setItems(new String[]{"Received", "Transferred"}, (dialog, which) -> openHistory(which == 0 ? "Received" : "Transfer")).show();
        } else if (id == R.id.btnRewards) {
            String usertype = prefs.getString("usertype", "");
            // Dealers and subdealers see their rewards; every other type, including no stored type
            // (read as ""), gets the dealer list.
            open(usertype.equals("dealer") || usertype.equals("subdealer") ? new RewardsScreen() : new DealerslistFragment());
        } else if (id == R.id.btnProfile) {
            open(new Profile_new());
        } else if (id == R.id.btnScheme) {
            open(new Scheme());
        } else if (id == R.id.ivNotification) {
            open(new Notification());
        } else if (id == R.id.tvCount) {
            if (unread != null) {
                MessageScreen messageScreen = new MessageScreen();
                Bundle bundle = new Bundle();
                bundle.putString("message", unread.getMessage());
                bundle.putString("id", unread.getId());
                messageScreen.setArguments(bundle);
                open(messageScreen);
            }
        } else {
            // The four fragments line up with the first four labels; "Catalogue", at index 4,
            // falls past the array and starts eCatelogContainer as a new activity instead.
            final Fragment[] more = {new EditProfileScheme(), new ChangePassword(), new QuotelistFragment(), new HomeScreen_new_scheme_layout()};
            new AlertDialog.Builder(this).setItems(new String[]{"Edit profile", "Change password", "Quote list", "Scheme summary", "Catalogue"}, (dialog, which) -> {
                if (which < more.length) {
                    open(more[which]);
                } else {
                    startActivity(new Intent(this, eCatelogContainer.class));
                }
            }).show();
        }
    }

    /** A camera permission granted from the transfer screen starts the scan the tap asked for. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first result is read and the request code is not checked; clicking btnScan runs
        // the scan button's own handler again, now that the permission is held.
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && current instanceof TransferCoupon_Scan) {
            current.getView().findViewById(R.id.btnScan).performClick();
        }
    }
}
