/*
 * Hosts the e-catalogue screens in fl_container, starting from a CatelogHomeScreen committed
 * without a back-stack entry. The bottom bar, keyword search and menu open screens through open,
 * which pushes a back-stack entry, and btnHome pops them all. The public setters let a shown
 * screen shape the top and bottom bars. The cart count is read from the local Realm store, while
 * the wishlist count comes from a server request made at creation. The menu is built per user type
 * from two parallel lists, with the coupon scheme entry placed past the screens so that it starts
 * HomeContainer instead.
 */
package com.evrelio.mobileapp.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.evrelio.mobileapp.Ecatelog.Fragments.CartlistFragment;
import com.evrelio.mobileapp.Ecatelog.Fragments.CatalogDownloadFragment;
import com.evrelio.mobileapp.Ecatelog.Fragments.CategoryFragment;
import com.evrelio.mobileapp.Ecatelog.Fragments.CatelogHomeScreen;
import com.evrelio.mobileapp.Ecatelog.Fragments.DealerConfirmationFragment;
import com.evrelio.mobileapp.Ecatelog.Fragments.EmployeeOrdersHistoryFragment;
import com.evrelio.mobileapp.Ecatelog.Fragments.EmployeeProfile;
import com.evrelio.mobileapp.Ecatelog.Fragments.FeedbackFragment;
import com.evrelio.mobileapp.Ecatelog.Fragments.ProductlistFragment;
import com.evrelio.mobileapp.Ecatelog.Fragments.Profile;
import com.evrelio.mobileapp.Ecatelog.Fragments.RetalierClaimGift;
import com.evrelio.mobileapp.Ecatelog.Fragments.RetalierClaimedNewlaunchGift;
import com.evrelio.mobileapp.Ecatelog.Fragments.SubdealerRetailerListFragment;
import com.evrelio.mobileapp.Ecatelog.Fragments.WishtlistFragment;
import com.evrelio.mobileapp.Pojo.CatelogProducts;
import com.evrelio.mobileapp.R;
import com.evrelio.mobileapp.Realm.cartDetails;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.evrelio.mobileapp.Utils.ServerError;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

/**
 * Host of the e-catalogue screens in fl_container. Its top bar (logo, menu, title, back, keyword
 * search, wishlist and cart counts) and bottom bar are set by the screens it shows; the bottom bar
 * and the menu lead to every catalogue screen the user's type may use, and to the coupon scheme.
 */
public class eCatelogContainer extends AppCompatActivity implements View.OnClickListener {

    private TextView _tvTitle, _tvWishCount, _tvCartCount;
    private ImageView _ivLogo, _ivMenu, _ivBack;
    private EditText _etSearch;
    private View _llBottom;
    /**
     * Holds usertype, userid and state, which are read on each use rather than cached.
     */
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Api.init runs before updateWishlistCount, the first Api.getInstance call here.
        Api.init(this);
        setContentView(R.layout.activity_ecatelog_container);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        _tvTitle = findViewById(R.id.tvTitle);
        _tvWishCount = findViewById(R.id.tvWishCount);
        _tvCartCount = findViewById(R.id.tvCartCount);
        _ivLogo = findViewById(R.id.ivLogo);
        _ivMenu = findViewById(R.id.ivMenu);
        _ivBack = findViewById(R.id.ivBack);
        _etSearch = findViewById(R.id.etSearch);
        _llBottom = findViewById(R.id.llBottom);
        for (int id : new int[]{R.id.ivMenu, R.id.ivBack, R.id.ivSearch, R.id.btnHome, R.id.btnCategory, R.id.btnWishlist, R.id.btnCart, R.id.btnProfile, R.id.btnMore}) {
            findViewById(id).setOnClickListener(this);
        }
        // This runs only on a fresh start; after recreation the FragmentManager restores the shown
        // screen.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, new CatelogHomeScreen()).commit();
        }
        // The wishlist count is requested once here and changes only when updateWishlistCount is
        // called again.
        updateWishlistCount();
    }

    public void setTopTitle(String title) {
        _tvTitle.setText(title);
    }

    /** "home" on the catalogue home, which has no way back; "na" elsewhere. */
    public void setImage(String screen) {
        // "home".equals also accepts null, so any value but "home", null included, shows the back
        // arrow.
        _ivBack.setVisibility("home".equals(screen) ? View.GONE : View.VISIBLE);
    }

    /** Shows or hides the wishlist and cart counts. */
    public void setHideVisible(boolean visible) {
        _tvWishCount.setVisibility(visible ? View.VISIBLE : View.GONE);
        _tvCartCount.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setBottamVisible(boolean visible) {
        _llBottom.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void topLogoVisibility(boolean visible) {
        _ivLogo.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMenuIconVisibility(boolean visible) {
        _ivMenu.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** The number of entries in the enquiry cart. */
    public void setCount() {
        // Counts every cartDetails object in the default Realm, read again on the calling thread
        // each time this is called.
        _tvCartCount.setText(String.valueOf(Realm.getDefaultInstance().where(cartDetails.class).findAll().size()));
    }

    /** The size of the user's wishlist, as the wishlist screen loads it. */
    public void updateWishlistCount() {
        // Preferences that were never stored go out as null.
        Api.getInstance().catlog_view_wishlist(prefs.getString("userid", null), prefs.getString("usertype", null), "0", prefs.getString("state", null), new Api.ApiCallback() {
            @Override
            public void done(Object result, ServerError e) {
                // A failed load leaves the count already shown, and a reply with no data shows 0.
                if (result != null && e == null) {
                    CatelogProducts wishlist = GsonUtils.getInstance().fromJson(result.toString(), CatelogProducts.class);
                    _tvWishCount.setText(String.valueOf(wishlist.getData() == null ? 0 : wishlist.getData().size()));
                }
            }
        });
    }

    /** The menu of the screens that the bottom bar does not hold, by user type. */
    public void menuVisible() {
        String usertype = prefs.getString("usertype", "");
        final List<String> names = new ArrayList<>();
        // Each screen is added together with its label, so screens.get(i) matches names.get(i) for
        // every index below screens.size().
        final List<Fragment> screens = new ArrayList<>();
        if (usertype.equals("dealer")) {
            names.add("Enquiries");
            screens.add(new DealerConfirmationFragment());
        }
        // For example, an employee gets Customers, Order history, Catalogues and Feedback: four
        // labels for four screens, so the else branch below is never reached for them.
        if (usertype.equals("employee")) {
            names.add("Customers");
            screens.add(new SubdealerRetailerListFragment());
            names.add("Order history");
            screens.add(new EmployeeOrdersHistoryFragment());
        }
        if (usertype.equals("retailer")) {
            names.add("New launch gifts");
            screens.add(new RetalierClaimGift());
            names.add("Claimed gifts");
            screens.add(new RetalierClaimedNewlaunchGift());
        }
        names.add("Catalogues");
        screens.add(new CatalogDownloadFragment());
        names.add("Feedback");
        screens.add(new FeedbackFragment());
        // For a dealer the labels are Enquiries, Catalogues, Feedback and Coupon scheme against
        // three screens, so row 3 is the only row past the screen list.
        if (!usertype.equals("employee")) {
            names.add("Coupon scheme");
        }
        new AlertDialog.Builder(this).setItems(names.toArray(new String[0]), (dialog, which) -> {
            // A row past the screen list can only be "Coupon scheme", which opens HomeContainer as
            // a new activity.
            if (which < screens.size()) {
                open(screens.get(which));
            } else {
                startActivity(new Intent(this, HomeContainer.class));
            }
        }).show();
    }

    /** A permission granted for the current screen runs it again, now with the permission. */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.fl_container);
        // Detaching and attaching the same fragment rebuilds its view, so its view setup runs
        // again; the request code is not checked, so this happens after any grant.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && current != null) {
            getSupportFragmentManager().beginTransaction().detach(current).attach(current).commit();
        }
    }

    /**
     * Each opened screen gets a back-stack entry, which ivBack and btnHome later pop.
     */
    private void open(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivMenu || id == R.id.btnMore) {
            menuVisible();
        } else if (id == R.id.ivBack) {
            // Screens opened from the home without a back-stack entry go back to the home.
            FragmentManager fragmentManager = getSupportFragmentManager();
            if (fragmentManager.getBackStackEntryCount() == 0 && !(fragmentManager.findFragmentById(R.id.fl_container) instanceof CatelogHomeScreen)) {
                fragmentManager.beginTransaction().replace(R.id.fl_container, new CatelogHomeScreen()).commit();
            } else {
                // With entries this pops one; on the home with none, the default back handling
                // leaves the activity.
                onBackPressed();
            }
        } else if (id == R.id.ivSearch) {
            ProductlistFragment fragment = new ProductlistFragment();
            Bundle bundle = new Bundle();
            // The keyword is passed as typed, including an empty field.
            bundle.putString("keyword", _etSearch.getText().toString());
            fragment.setArguments(bundle);
            open(fragment);
        } else if (id == R.id.btnHome) {
            // A null name with POP_BACK_STACK_INCLUSIVE pops every entry, back to the home
            // committed in onCreate.
            getSupportFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } else if (id == R.id.btnCategory) {
            open(new CategoryFragment());
        } else if (id == R.id.btnWishlist) {
            open(new WishtlistFragment());
        } else if (id == R.id.btnCart) {
            open(new CartlistFragment());
        } else if (id == R.id.btnProfile) {
            // Employees get EmployeeProfile; every other type, and no stored type, gets Profile.
            open("employee".equals(prefs.getString("usertype", "")) ? new EmployeeProfile() : new Profile());
        }
    }
}
