package com.evrelio.mobileapp;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.evrelio.mobileapp.Activity.Container;
import com.evrelio.mobileapp.Activity.HomeContainer;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Fragments.LoginScreen;
import com.evrelio.mobileapp.Fragments.VerificationScreen;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J2 log in, J3 register and verify the OTP, J4 forgot password: from Container, against the stand-in server. */
public class SignInTest extends AppTest {

    /** J2: the landing screen's sign-in, its buttons gone; a dealer lands in HomeContainer with the profile stored. */
    @Test
    public void dealerLogsIn() {
        Container activity = start(R.id.btn_signin);
        assertFalse(activity.findViewById(R.id.btnEmployeeLogin).isShown());
        Intent next = login(activity, "DL3001", "dealer123", R.id.cvdealer);
        assertEquals(HomeContainer.class.getName(), next.getComponent().getClassName());
        assertEquals("login", next.getStringExtra("from"));
        assertEquals("dealer", prefs().getString("usertype", null));
        assertEquals("Malabar Traders", prefs().getString("name", null));
        assertEquals("Kozhikode", prefs().getString("district", null));
    }

    /** J3: the full registration form, the OTP read from the SMS, then the new retailer logs in. */
    @Test
    public void newRetailerRegistersVerifiesAndLogsIn() {
        Container activity = fullRegistrationSent("9111111111");
        waitFor(() -> current(activity) instanceof VerificationScreen);
        assertEquals("9111111111", text(activity, R.id.tvMobile));

        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("otp").putExtra("message", otp("9111111111")));
        idle();
        assertEquals(otp("9111111111"), text(activity, R.id.etOtp));
        activity.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> current(activity) instanceof LoginScreen);
        assertEquals("Your account is verified. Please log in", ShadowToast.getTextOfLatestToast());

        Intent next = login(activity, "9111111111", "secret1", R.id.cvRetailer);
        assertEquals(HomeContainer.class.getName(), next.getComponent().getClassName());
        assertEquals("RT1003", prefs().getString("code", null));
        assertEquals("Thrissur", prefs().getString("district", null));
    }

    /** J4: forgot password from the login form resets it; the user logs in with the new one. */
    @Test
    public void forgotPasswordSendsANewOne() {
        Container activity = start(R.id.btn_signin);
        activity.findViewById(R.id.btnforgot).performClick();
        idle();
        type(activity, R.id.etName, "9000000002");
        choose(activity, R.id.tvType, R.id.cvSubdealer);
        activity.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> current(activity) instanceof LoginScreen);
        assertEquals("A new password has been sent to 9000000002", ShadowToast.getTextOfLatestToast());
        String password = user("9000000002").get("password").getAsString();
        assertNotEquals("sub123", password);
        assertEquals(HomeContainer.class.getName(), login(activity, "SD2001", password, R.id.cvSubdealer).getComponent().getClassName());
    }

    /** J3: the reply to a registration sent just before leaving the form is dropped; the account awaits its OTP. */
    @Test
    public void registrationReplyAfterLeavingIsDropped() {
        Container activity = fullRegistrationSent("9111111111");
        activity.getSupportFragmentManager().popBackStackImmediate();
        waitForReplies();
        assertFalse(current(activity) instanceof VerificationScreen);
        assertEquals("pending", user("9111111111").get("status").getAsString());
    }

    /** J3: with no country list (offline), the short form asks for a country; the full form, with no district list, for a district. */
    @Test
    public void formsWithoutServerListsAskForTheChoice() {
        Container activity = start(R.id.btnRegisterFull);
        pick(activity, R.id.etCountry, "India");
        offline();
        pick(activity, R.id.etState, "Kerala");
        waitForReplies();
        fillRegistration(activity, "9111111111");
        assertEquals("Select District", ShadowToast.getTextOfLatestToast());

        activity = start(R.id.btn_signup);
        waitForReplies();
        type(activity, R.id.etName, "Green Steps");
        type(activity, R.id.etContactName, "Asha");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Select Country", ShadowToast.getTextOfLatestToast());
    }

    /** J4: the reply to a reset asked for just before leaving the screen is dropped; the password is reset. */
    @Test
    public void forgotPasswordReplyAfterLeavingIsDropped() {
        Container activity = start(R.id.btn_signin);
        activity.findViewById(R.id.btnforgot).performClick();
        idle();
        type(activity, R.id.etName, "9000000002");
        choose(activity, R.id.tvType, R.id.cvSubdealer);
        activity.findViewById(R.id.btnSubmit).performClick();
        activity.getSupportFragmentManager().popBackStackImmediate();
        waitForReplies();
        assertTrue(current(activity) instanceof LoginScreen);
        assertNotEquals("sub123", user("9000000002").get("password").getAsString());
    }

    /** The other registration form, from Sri Lanka (+94, provinces, 9-digit phones), and the login of an account still awaiting its OTP: the login opens the verification for it. */
    @Test
    public void pendingAccountVerifiesFromLogin() {
        Container activity = start(R.id.btn_signup);
        pick(activity, R.id.etCountry, "Sri Lanka");
        assertEquals("+94", text(activity, R.id.text_country_code));
        assertEquals("Select Provision", ((Spinner) activity.findViewById(R.id.etState)).getItemAtPosition(0));
        pick(activity, R.id.etState, "Western");
        type(activity, R.id.etDistrict, "Colombo");
        fillRegistration(activity, "712345678");
        waitFor(() -> current(activity) instanceof VerificationScreen);

        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.getSupportFragmentManager().popBackStackImmediate();
        activity.findViewById(R.id.btn_signin).performClick();
        idle();
        type(activity, R.id.etusername, "712345678");
        type(activity, R.id.etpassword, "secret1");
        choose(activity, R.id.ettype, R.id.cvRetailer);
        activity.findViewById(R.id.btnlogin).performClick();
        waitFor(() -> current(activity) instanceof VerificationScreen);
        assertEquals("712345678", text(activity, R.id.tvMobile));
        assertNull(prefs().getString("userid", null));

        type(activity, R.id.etOtp, otp("712345678"));
        activity.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> current(activity) instanceof LoginScreen);
        assertEquals("active", user("712345678").get("status").getAsString());
    }

    /** A wrong password is refused with the server's message; a retailer and an employee land in the catalogue with their profile. */
    @Test
    public void loginRefusesAWrongPasswordAndRoutesEachType() {
        Container activity = start(R.id.btnEmployeeLogin);
        type(activity, R.id.etusername, "RT1001");
        type(activity, R.id.etpassword, "wrong");
        choose(activity, R.id.ettype, R.id.cvRetailer);
        activity.findViewById(R.id.btnlogin).performClick();
        waitFor(() -> "Incorrect password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        Intent next = login(activity, "RT1001", "retail123", R.id.cvRetailer);
        assertEquals(eCatelogContainer.class.getName(), next.getComponent().getClassName());
        assertEquals("RT1001", prefs().getString("code", null));
        assertEquals("retailer", prefs().getString("usertype", null));

        next = login(start(R.id.btnEmployeeLogin), "EMP4001", "emp123", R.id.cvEmployee);
        assertEquals(eCatelogContainer.class.getName(), next.getComponent().getClassName());
        assertEquals("employee", prefs().getString("usertype", null));
        assertEquals("4", prefs().getString("userid", null));
        assertEquals("Kerala", prefs().getString("state", null));
    }

    /** J2: a refused employee login says why; an employee whose state comes in two parts logs in with the last. */
    @Test
    public void employeeLoginRefusalAndTwoPartState() {
        Container activity = start(R.id.btnEmployeeLogin);
        type(activity, R.id.etusername, "EMP4001");
        type(activity, R.id.etpassword, "wrong");
        choose(activity, R.id.ettype, R.id.cvEmployee);
        activity.findViewById(R.id.btnlogin).performClick();
        waitForReplies();
        assertEquals("Incorrect password", ShadowToast.getTextOfLatestToast());

        user("9000000004").addProperty("state", "Tamil Nadu,Kerala");
        assertEquals(eCatelogContainer.class.getName(), login(activity, "EMP4001", "emp123", R.id.cvEmployee).getComponent().getClassName());
        assertEquals("Kerala", prefs().getString("state", null));
    }

    /** The forms catch an empty field and a bad email before asking the server. */
    @Test
    public void formsCatchAnEmptyFieldAndABadEmail() {
        Container activity = start(R.id.btn_signin);
        activity.findViewById(R.id.btnlogin).performClick();
        assertEquals("Username", ((EditText) activity.findViewById(R.id.etusername)).getError().toString());
        assertTrue(current(activity) instanceof LoginScreen);

        activity = start(R.id.btnRegisterFull);
        type(activity, R.id.etName, "Green Steps");
        type(activity, R.id.etContactName, "Asha");
        type(activity, R.id.etEmail, "asha.example.com");
        activity.findViewById(R.id.btnSubmit).performClick();
        assertEquals("example@example.com", ((EditText) activity.findViewById(R.id.etEmail)).getError().toString());
    }

    private static Container start(int button) {
        Container activity = Robolectric.buildActivity(Container.class).setup().get();
        activity.findViewById(button).performClick();
        idle();
        return activity;
    }

    /** Logs in on the form shown and returns the activity it starts. */
    private static Intent login(Container activity, String user, String password, int typeOption) {
        type(activity, R.id.etusername, user);
        type(activity, R.id.etpassword, password);
        choose(activity, R.id.ettype, typeOption);
        activity.findViewById(R.id.btnlogin).performClick();
        waitFor(activity::isFinishing);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The full registration form, in Thrissur (India, Kerala), filled as a new retailer and submitted. */
    private static Container fullRegistrationSent(String mobile) {
        Container activity = start(R.id.btnRegisterFull);
        pick(activity, R.id.etCountry, "India");
        pick(activity, R.id.etState, "Kerala");
        pick(activity, R.id.etDistrict, "Thrissur");
        fillRegistration(activity, mobile);
        return activity;
    }

    /** Fills the rest of a registration form as a new retailer and submits it. */
    private static void fillRegistration(Container activity, String mobile) {
        type(activity, R.id.etName, "Green Steps");
        type(activity, R.id.etContactName, "Asha");
        type(activity, R.id.etPhone, mobile);
        type(activity, R.id.etEmail, "asha@example.com");
        type(activity, R.id.etPin, "680002");
        type(activity, R.id.etLocation, "Town Hall");
        type(activity, R.id.etAddress, "2 Town Hall Road");
        choose(activity, R.id.ettype, R.id.cvRetailer);
        type(activity, R.id.etPassword, "secret1");
        type(activity, R.id.etRepassword, "secret1");
        activity.findViewById(R.id.cbTerms).performClick();
        activity.findViewById(R.id.btnSubmit).performClick();
    }

    /** Opens a type picker and taps one of its options. */
    private static void choose(Container activity, int field, int option) {
        activity.findViewById(field).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(option).performClick();
        idle();
    }

    /**
     * Selects the entry once the server's entries are in, until the choice holds: the form asks
     * for them again as a spinner above fires twice, and a late reply sets them anew.
     */
    private static void pick(Container activity, int spinnerId, String item) {
        Spinner spinner = activity.findViewById(spinnerId);
        do {
            waitFor(() -> {
                for (int i = 0; i < spinner.getCount(); i++) {
                    if (item.equals(spinner.getItemAtPosition(i)) && spinner.getSelectedItemPosition() != i) {
                        spinner.setSelection(i);
                    }
                }
                return item.equals(spinner.getSelectedItem());
            });
            try {
                Thread.sleep(300);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        } while (!item.equals(spinner.getSelectedItem()));
    }

    private static void type(Container activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Container activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static Fragment current(Container activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The stored user with that mobile. */
    private JsonObject user(String mobile) {
        for (JsonElement user : server.data.getAsJsonArray("users")) {
            if (mobile.equals(user.getAsJsonObject().get("mobile").getAsString())) {
                return user.getAsJsonObject();
            }
        }
        throw new AssertionError("no user " + mobile);
    }

    /** The OTP the server sent by SMS for the new account. */
    private String otp(String mobile) {
        return user(mobile).get("otp").getAsString();
    }
}
