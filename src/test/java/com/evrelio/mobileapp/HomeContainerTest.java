/*
 * Robolectric tests of the logged-in home activity and the screens reached from it. Each test
 * writes the default SharedPreferences the way a login would, for a user taken from the stub
 * server's data (server.data). It then starts HomeContainer, drives its views and dialogs, and
 * polls with AppTest's waitFor or waitForReplies until the UI or the server's data shows the
 * result. Server-side effects are read back from server.data through find, and lost connections
 * come from offline() or server.stop(). Helpers find dialogs by their visible text among the
 * dialogs Robolectric recorded, and views by exact text in the decor-view tree.
 */
package com.evrelio.mobileapp;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Activity.HomeContainer;
import com.evrelio.mobileapp.Fragments.HomeScreen;
import com.evrelio.mobileapp.Fragments.Profile_new;
import com.evrelio.mobileapp.Fragments.QuotelistFragment;
import com.evrelio.mobileapp.Fragments.RewardsScreen;
import com.evrelio.mobileapp.Utils.Api;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class HomeContainerTest extends AppTest {

    /** J5: a dealer's home shows its totals; switching to a linked account reloads the home for it. */
    @Test
    public void dealerHomeShowsTotalsAndSwitchesAccount() {
        // The from extra is set to login here, while most other tests pass null, which puts no
        // extra at all.
        HomeContainer activity = start("3", "login");
        // Polls for both the scheme name and the dealer's total of 540, so the home's data is in
        // before the wider containsAll check below.
        waitFor(() -> texts(activity).contains("Star Retailer Scheme 2026") && texts(activity).contains("540"));
        assertTrue(texts(activity).containsAll(Arrays.asList("Malabar Traders", "DL3001", "800", "210", "50", "2026-01-01 - 2026-12-31")));
        // isShown is false when the view or any ancestor is not visible; for this dealer the
        // scheme button must be hidden, while the retailer test below expects it shown.
        assertFalse(activity.findViewById(R.id.btnScheme).isShown());

        activity.findViewById(R.id.llAccount).performClick();
        waitFor(() -> shownDialog("Kongu Agencies") != null);
        // The account chooser is found by the text of one of its entries rather than by its
        // position among the dialogs.
        ListView accounts = shownDialog("Kongu Agencies").findViewById(R.id.lvList);
        // A null view is enough for performItemClick; position 1 picks the second linked account
        // without needing a laid-out row.
        accounts.performItemClick(null, 1, 1);
        waitFor(() -> texts(activity).contains("Kongu Agencies") && texts(activity).contains("320"));
        assertTrue(texts(activity).containsAll(Arrays.asList("DL3002", "Tamil Nadu", "400", "80", "0")));
        // The switch stores the picked account's id as userid in the default prefs.
        assertEquals("6", prefs().getString("userid", null));
    }

    /** J5: a retailer's home, with the gift and display-scheme prompts answered and kept by the server. */
    @Test
    public void retailerAnswersGiftAndDisplaySchemePrompts() {
        HomeContainer activity = start("1", "login");
        // Waits until the scheme name shows and both prompts are open at once; shownDialog scans
        // every recorded dialog, so a prompt is found even when the other covers it.
        waitFor(() -> texts(activity).contains("Star Retailer Scheme 2026") && shownDialog("Did you receive gift from VKC") != null
                && shownDialog("Are you participating in the VKC display scheme?") != null);
        assertTrue(texts(activity).containsAll(Arrays.asList("100", "80", "20")));
        assertTrue(activity.findViewById(R.id.btnScheme).isShown());

        // Yes to the gift prompt, then No to the display-scheme prompt.
        click(shownDialog("Did you receive gift from VKC"), DialogInterface.BUTTON_POSITIVE);
        click(shownDialog("Are you participating in the VKC display scheme?"), DialogInterface.BUTTON_NEGATIVE);
        // Both answers are checked in the server's data, not in the UI: find reads the gift_status
        // and participations entries keyed by user_id 1.
        waitFor(() -> "Received".equals(find("gift_status", "user_id", "1", "status")) && "No".equals(find("participations", "user_id", "1", "value")));
        // The false default makes this fail if the popup flag was never written.
        assertTrue(prefs().getBoolean("popup", false));
    }

    /** J5: a dealer switching to a linked retailer account sees the retailer's panel. */
    @Test
    public void dealerSwitchesToRetailerAccount() {
        // Appends a retailer's code to the first dealer_accounts entry, an array of codes, so the
        // dealer's chooser gets a third account; position 2 below picks it.
        server.data.getAsJsonArray("dealer_accounts").get(0).getAsJsonArray().add("RT1001");
        HomeContainer activity = start("3", null);
        waitFor(() -> texts(activity).contains("540"));
        activity.findViewById(R.id.llAccount).performClick();
        waitFor(() -> shownDialog("Sunrise Footwear") != null);
        ((ListView) shownDialog("Sunrise Footwear").findViewById(R.id.lvList)).performItemClick(null, 2, 2);
        // No UI text marks the switch, so all pending replies are drained before the panels are
        // checked.
        waitForReplies();
        // After the switch, the retailer panel is visible and the dealer and sub dealer panel is
        // not.
        assertTrue(activity.findViewById(R.id.llRetailer).isShown());
        assertFalse(activity.findViewById(R.id.llDealer_SubDealer).isShown());
    }

    /** J5: a dealer whose home has no scheme taps the account row; no chooser opens. */
    @Test
    public void dealerWithoutSchemesTapsAccount() {
        // Replacing schemes with an empty array gives this dealer's home no scheme at all.
        server.data.add("schemes", new JsonArray());
        HomeContainer activity = start("3", null);
        waitForReplies();
        // The account row and then the profile image are tapped with no scheme loaded; the test
        // passes if neither throws and no fragment tagged carrer has been added.
        activity.findViewById(R.id.llAccount).performClick();
        activity.findViewById(R.id.profile_image).performClick();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("carrer"));
    }

    /** J5: the gift and display-scheme answers sent offline close their loading dialogs. */
    @Test
    public void promptAnswersOfflineCloseTheirLoadingDialogs() {
        HomeContainer activity = start("1", "login");
        waitFor(() -> shownDialog("Did you receive gift from VKC") != null && shownDialog("Are you participating in the VKC display scheme?") != null);
        // Connection is cut only after both prompts are up, so the prompts load normally and only
        // the answers fail.
        offline();
        click(shownDialog("Did you receive gift from VKC"), DialogInterface.BUTTON_POSITIVE);
        click(shownDialog("Are you participating in the VKC display scheme?"), DialogInterface.BUTTON_NEGATIVE);
        waitForReplies();
        // progressShows is the base class's check for a visible loading dialog; each answer's
        // loading dialog must be gone after its failed request.
        assertFalse(progressShows());
    }

    /** J5: a Yes to the display scheme sent offline closes its loading dialog. */
    @Test
    public void displaySchemeYesOfflineClosesLoadingDialog() {
        HomeContainer activity = start("1", "login");
        waitFor(() -> shownDialog("Are you participating in the VKC display scheme?") != null);
        offline();
        click(shownDialog("Are you participating in the VKC display scheme?"), DialogInterface.BUTTON_POSITIVE);
        waitForReplies();
        assertFalse(progressShows());
    }

    /** J5: the scheme summary's gift answer sent offline closes its loading dialog. */
    @Test
    public void summaryGiftAnswerOfflineClosesLoadingDialog() {
        // The helper returns with the summary's own gift prompt open and its loads finished.
        HomeContainer activity = summaryGiftPrompt();
        offline();
        click(shownDialog("Did you receive gift from VKC"), DialogInterface.BUTTON_POSITIVE);
        waitForReplies();
        assertFalse(progressShows());
    }

    /** J5: the reply to the scheme summary's gift answer, after the user left the summary, is dropped. */
    @Test
    public void summaryGiftReplyAfterLeavingIsDropped() {
        HomeContainer activity = summaryGiftPrompt();
        click(shownDialog("Did you receive gift from VKC"), DialogInterface.BUTTON_POSITIVE);
        // Left once the dialog's button has sent the answer (it runs from the looper), before the reply.
        new Handler(Looper.getMainLooper()).post(() -> activity.getSupportFragmentManager().popBackStackImmediate());
        // The reply arrives after the summary has been popped; the test passes if nothing throws
        // and the server still recorded the answer.
        waitForReplies();
        assertEquals("Received", find("gift_status", "user_id", "1", "status"));
    }

    /** J6: the participation screen shows the saved answer and the terms, and saves a new answer. */
    @Test
    public void participationShowsTermsAndSavesAnswer() {
        // User 5 has a saved Yes participation in the server data, so the Yes radio is expected to
        // be checked when the screen opens.
        HomeContainer activity = start("5", null);
        waitFor(() -> activity.findViewById(R.id.btnScheme).isShown());
        activity.findViewById(R.id.btnScheme).performClick();
        waitFor(() -> activity.findViewById(R.id.llterms) != null && activity.findViewById(R.id.llterms).isShown());
        assertTrue(((android.widget.RadioButton) activity.findViewById(R.id.yes)).isChecked());
        assertTrue(((TextView) activity.findViewById(R.id.tvterms)).getText().toString().contains("display stand"));

        // Switching to No and submitting updates the participations entry for user 5; the toast is
        // polled rather than read at once, as it follows the server's reply.
        activity.findViewById(R.id.no).performClick();
        activity.findViewById(R.id.submit).performClick();
        waitFor(() -> "No".equals(find("participations", "user_id", "5", "value")));
        waitFor(() -> "Your participation is saved".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** J7: the messages list; Read More marks one read and the count falls; the count opens the next unread message. */
    @Test
    public void notificationsReadMoreAndMessageLowerUnreadCount() {
        HomeContainer activity = start("1", null);
        TextView count = activity.findViewById(R.id.tvCount);
        // The badge starts at 2: two of the three messages listed below are unread.
        waitFor(() -> "2".equals(count.getText().toString()));

        activity.findViewById(R.id.ivNotification).performClick();
        waitFor(() -> texts(activity).contains("Display stands arrive this week."));
        assertEquals(3, ((RecyclerView) activity.findViewById(R.id.rv_notification)).getAdapter().getItemCount());
        // viewWithText returns the first shown match in depth-first order, so this taps the first
        // visible Read More; that marks one message read and the badge drops to 1.
        viewWithText(activity.getWindow().getDecorView(), "Read More").performClick();
        waitFor(() -> "1".equals(count.getText().toString()));

        // Tapping the badge opens the remaining unread message, whose text begins with the welcome
        // line; the count then reaches 0 and the badge is hidden with GONE.
        count.performClick();
        waitFor(() -> texts(activity).stream().anyMatch(t -> t.startsWith("Welcome to the Star Retailer Scheme 2026")));
        waitFor(() -> count.getVisibility() == View.GONE);
        assertEquals("0", count.getText().toString());
    }

    /** J7: the messages asked for offline close their loading dialog. */
    @Test
    public void notificationsOfflineCloseLoadingDialog() {
        HomeContainer activity = start("1", null);
        // The home's own requests are drained before going offline, so only the messages request
        // fails.
        waitForReplies();
        offline();
        activity.findViewById(R.id.ivNotification).performClick();
        waitForReplies();
        assertFalse(progressShows());
    }

    /** J10: a retailer picks the dealer, then sees the rewards of each scheme with its balance. */
    @Test
    public void retailerPicksDealerAndSeesRewards() {
        HomeContainer activity = start("1", null);
        // A scheme_id in the prefs shows that the home has loaded its scheme; the rewards button
        // is pressed only after that.
        waitFor(() -> prefs().getString("scheme_id", null) != null);
        activity.findViewById(R.id.btnRewards).performClick();
        waitFor(() -> texts(activity).contains("Kongu Agencies"));
        assertTrue(texts(activity).contains("Malabar Traders"));

        // Picks the second dealer by its name, then presses the submit button of the last row of
        // rvDealers.
        viewWithText(activity.getWindow().getDecorView(), "Kongu Agencies").performClick();
        RecyclerView dealers = activity.findViewById(R.id.rvDealers);
        dealers.getChildAt(dealers.getChildCount() - 1).findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> texts(activity).contains("Coupon gifts : Star Retailer Scheme 2026"));
        assertTrue(texts(activity).containsAll(Arrays.asList("Kongu Agencies", "Balance : 80", "Travel bag", "50 Coupons", "Wrist watch", "120 Coupons")));
        // The stored selecteddealerid becomes 6, the id of the dealer that was picked.
        assertEquals("6", prefs().getString("selecteddealerid", null));
    }

    /** J10: the dealer list's empty reply, after the retailer left the list, is dropped. */
    @Test
    public void dealerListReplyAfterLeavingIsDropped() {
        // An empty dealer_links list makes the dealer list's reply empty.
        server.data.add("dealer_links", new JsonArray());
        HomeContainer activity = start("1", null);
        waitForReplies();
        activity.findViewById(R.id.btnRewards).performClick();
        // executePendingTransactions adds the rewards fragment at once, so popBackStackImmediate
        // removes it before its request is answered.
        activity.getSupportFragmentManager().executePendingTransactions();
        activity.getSupportFragmentManager().popBackStackImmediate();
        waitForReplies();
        // The empty reply must leave the home on screen rather than act on the removed list.
        assertTrue(current(activity) instanceof HomeScreen);
    }

    /** J10: a second dealer tapped is the only one shown picked, as it is the one submitted. */
    @Test
    public void secondDealerTappedIsTheOnlyOnePicked() {
        HomeContainer activity = start("1", null);
        waitFor(() -> prefs().getString("scheme_id", null) != null);
        activity.findViewById(R.id.btnRewards).performClick();
        waitFor(() -> texts(activity).contains("Kongu Agencies"));
        // Taps the first dealer, then the second; only the second radio may stay checked
        // afterwards, so a new pick has to clear the earlier one.
        viewWithText(activity.getWindow().getDecorView(), "Malabar Traders").performClick();
        viewWithText(activity.getWindow().getDecorView(), "Kongu Agencies").performClick();
        waitForReplies();
        assertFalse(((RadioButton) viewWithText(activity.getWindow().getDecorView(), "Malabar Traders")).isChecked());
        assertTrue(((RadioButton) viewWithText(activity.getWindow().getDecorView(), "Kongu Agencies")).isChecked());
    }

    /** J10: a dealer, and a sub dealer, reach their rewards directly, with no dealer to pick. */
    @Test
    public void dealerOpensRewardsDirectly() {
        HomeContainer activity = start("3", null);
        waitFor(() -> prefs().getString("scheme_id", null) != null);
        activity.findViewById(R.id.btnRewards).performClick();
        // A dealer's own balance of 540 shows with no dealer list in between.
        waitFor(() -> texts(activity).contains("Balance : 540"));
        assertTrue(current(activity) instanceof RewardsScreen);
        assertTrue(texts(activity).containsAll(Arrays.asList("LED television", "400 Coupons")));
        assertFalse(activity.findViewById(R.id.llDealer).isShown());

        // A second activity for user 2; its prefs overwrite the dealer's, and it does not wait for
        // scheme_id before the rewards button is tapped.
        HomeContainer subdealer = start("2", null);
        subdealer.findViewById(R.id.btnRewards).performClick();
        waitFor(() -> current(subdealer) instanceof RewardsScreen && texts(subdealer).contains("Coupon gifts : Star Retailer Scheme 2026"));
        assertFalse(subdealer.findViewById(R.id.llDealer).isShown());
    }

    /** J11: the profile with a QR code of the user's code; an edit with a new photo is stored and the photo served. */
    @Test
    public void profileShowsQrCodeAndEditStoresPhoto() throws Exception {
        HomeContainer activity = start("1", null);
        activity.findViewById(R.id.btnProfile).performClick();
        waitFor(() -> current(activity) instanceof Profile_new);
        assertTrue(texts(activity).containsAll(Arrays.asList("Sunrise Footwear", "Anil Kumar", "RT1001", "Kerala", "9000000001", "sunrise@example.com")));
        // Reads the QR image's pixels into an ARGB int array, row by row, for decoding.
        Bitmap qr = ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.iv_qrcode)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        // HybridBinarizer turns the luminance into black and white for ZXing's QRCodeReader; the
        // decoded text must equal the user's code.
        assertEquals("RT1001", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText());

        // Entry 0 of the More list opens the profile edit screen.
        more(activity, 0);
        waitFor(() -> activity.findViewById(R.id.ivUsserimage) != null);
        ((EditText) activity.findViewById(R.id.tvName1)).setText("Sunrise Footwear & Co");
        // Tapping the photo starts an activity for a result; the intent is taken from the shadow
        // below and answered with RESULT_OK and a file Uri of a copy of a stub PNG.
        activity.findViewById(R.id.ivUsserimage).performClick();
        File photo = File.createTempFile("photo", ".png");
        Files.copy(Paths.get("stubs/files/gift_watch.png"), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        activity.findViewById(R.id.btnUpdate).performClick();
        waitFor(() -> "Updated Successfully".equals(ShadowToast.getTextOfLatestToast()));

        // The server must hold the edited name for user 1.
        assertEquals("Sunrise Footwear & Co", find("users", "id", "1", "name"));
        // The next login hands on the photo.
        String[] login = {null};
        // Logs in again through Api with the user's code, password and type; the callback stores
        // the raw reply as a string, and the poll below waits for it.
        Api.getInstance().userlogin("RT1001", "retail123", "Retailer", (result, e) -> login[0] = result.toString());
        waitFor(() -> login[0] != null);
        // profile_image in the first status entry is a URL; the bytes read from it must equal the
        // picked photo's file.
        String image = new JSONObject(login[0]).getJSONArray("status").getJSONObject(0).getString("profile_image");
        try (InputStream in = new URL(image).openStream()) {
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }

    /** J11: a profile update whose connection drops closes its dialog and says so. */
    @Test
    public void profileUpdateLostConnectionClosesDialog() {
        HomeContainer activity = start("1", null);
        more(activity, 0);
        waitFor(() -> activity.findViewById(R.id.btnUpdate) != null);
        waitForReplies();
        // The server is stopped only after the edit screen's own loads are in, so only the update
        // request fails.
        server.stop();
        activity.findViewById(R.id.btnUpdate).performClick();
        waitFor(() -> "There is some problem.Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(progressShows());
    }

    /** J11: the reply to a password change sent from the edit screen just before leaving it is dropped. */
    @Test
    public void editScreenPasswordReplyAfterLeavingIsDropped() {
        HomeContainer activity = start("1", null);
        more(activity, 0);
        waitFor(() -> activity.findViewById(R.id.etOldpasswd) != null);
        ((EditText) activity.findViewById(R.id.etOldpasswd)).setText("retail123");
        ((EditText) activity.findViewById(R.id.etNewpasswd)).setText("sunrise9");
        ((EditText) activity.findViewById(R.id.etReNewpasswd)).setText("sunrise9");
        activity.findViewById(R.id.btnSubmit).performClick();
        // The back stack is popped right after the submit click, before the reply; the server must
        // still store the new password.
        activity.getSupportFragmentManager().popBackStackImmediate();
        waitForReplies();
        assertEquals("sunrise9", find("users", "id", "1", "password"));
    }

    /** J11: a password change with a wrong old password is refused; with the right one the new password is stored. */
    @Test
    public void changePasswordChecksOldPassword() {
        HomeContainer activity = start("1", null);
        // Entry 1 of the More list opens the change-password screen.
        more(activity, 1);
        waitFor(() -> activity.findViewById(R.id.etOldpasswd) != null);
        ((EditText) activity.findViewById(R.id.etOldpasswd)).setText("wrong");
        ((EditText) activity.findViewById(R.id.etNewpasswd)).setText("sunrise9");
        ((EditText) activity.findViewById(R.id.etReNewpasswd)).setText("sunrise9");
        activity.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        // A refused change leaves the stored password as it was.
        assertEquals("retail123", find("users", "id", "1", "password"));

        ((EditText) activity.findViewById(R.id.etOldpasswd)).setText("retail123");
        activity.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> "Password changed successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("sunrise9", find("users", "id", "1", "password"));
    }

    /** J12: the quote list opens, empty, with its two action rows. */
    @Test
    public void quoteListOpens() {
        HomeContainer activity = start("1", null);
        // Entry 2 of the More list opens the quote list.
        more(activity, 2);
        waitFor(() -> current(activity) instanceof QuotelistFragment);
        assertTrue(texts(activity).containsAll(Arrays.asList("Submit enquiry", "Download")));
        // A child count of 0 means no quote rows are laid out.
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.rvQuote)).getChildCount());
    }

    /** A retailer's scheme summary (the home's own gift prompt put away) once it asks about the gift. */
    private HomeContainer summaryGiftPrompt() {
        HomeContainer activity = start("1", null);
        waitFor(() -> shownDialog("Did you receive gift from VKC") != null);
        // The home's own gift prompt is dismissed first, so the prompt found after opening entry 3
        // is the summary's.
        shownDialog("Did you receive gift from VKC").dismiss();
        more(activity, 3);
        waitFor(() -> shownDialog("Did you receive gift from VKC") != null);
        waitForReplies();
        return activity;
    }

    /** Prefs as the login writes them for the server's user, then HomeContainer with the extra "from". */
    private HomeContainer start(String userId, String from) {
        JsonObject user = null;
        // Linear search of the users array; the last match wins, and user stays null for an
        // unknown id, so the reads below then throw.
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(userId)) {
                user = e.getAsJsonObject();
            }
        }
        SharedPreferences.Editor editor = prefs().edit();
        editor.putString("userid", userId);
        editor.putString("usertype", user.get("type").getAsString());
        // Every listed key must be in the user's record: Gson's get returns null for a missing
        // key, and getAsString on it then throws.
        for (String key : new String[]{"state", "code", "name", "country", "contact_person", "mobile", "landline", "email", "district", "pincode", "location", "address", "profileimage"}) {
            editor.putString(key, user.get(key).getAsString());
        }
        // commit writes synchronously, so the prefs are in place before the activity is built.
        editor.commit();
        Intent intent = new Intent(context(), HomeContainer.class);
        // The extra is put only for a non-null value, so with null the activity sees no from
        // extra.
        if (from != null) {
            intent.putExtra("from", from);
        }
        // setup drives the activity through create, start and resume and makes it visible before
        // it is returned.
        return Robolectric.buildActivity(HomeContainer.class, intent).setup().get();
    }

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    /** A field of the first entry of the server's list whose key field has that value, or null. */
    private String find(String list, String key, String value, String field) {
        // A list absent from the server data gives null, the same as no match.
        if (server.data.has(list)) {
            for (JsonElement e : server.data.getAsJsonArray(list)) {
                // The key is compared as a string, and only the first matching entry's field is
                // returned.
                if (e.getAsJsonObject().get(key).getAsString().equals(value)) {
                    return e.getAsJsonObject().get(field).getAsString();
                }
            }
        }
        return null;
    }

    /** Opens entry i of the "More" list. */
    private static void more(HomeContainer activity, int i) {
        activity.findViewById(R.id.btnMore).performClick();
        // latestList is the base class's; position i is clicked without a row view.
        latestList().performItemClick(null, i, i);
    }

    private static Fragment current(HomeContainer activity) {
        // The fragment in fl_main_container is the screen currently shown.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_main_container);
    }

    /** The showing dialog with that text, or null. */
    private static Dialog shownDialog(String text) {
        // Scans every dialog Robolectric recorded as shown and skips closed ones; a dialog matches
        // when the texts under its decor view contain the exact string, and the earliest match is
        // returned.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains(text)) {
                return dialog;
            }
        }
        return null;
    }

    private static void click(Dialog dialog, int button) {
        // The app shows both AppCompat and platform AlertDialogs, so the cast follows the dialog's
        // class; any other dialog class fails the platform cast.
        if (dialog instanceof androidx.appcompat.app.AlertDialog) {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(button).performClick();
        } else {
            ((android.app.AlertDialog) dialog).getButton(button).performClick();
        }
    }

    private static View viewWithText(View view, String text) {
        // A depth-first search that returns the first shown TextView whose whole text equals the
        // string; buttons and radio buttons are TextViews, so they match too.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = viewWithText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
