/*
 * Robolectric tests drive the catalogue container through its menu, profile, OTP, download, gift
 * and prize-wheel screens, signed in as users taken from the stub server's JSON store. They check
 * both what the screens show and what the store holds afterwards. Every test begins with
 * start(id), which copies that user's record into the login preferences before building the
 * activity. Taps go through click and menu, which call waitFor after each tap. Several tests hold
 * the lock on server.data so a request's reply is held until the test has left the screen,
 * checking that a late reply changes only server state.
 */
package com.evrelio.mobileapp;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Activity.HomeContainer;
import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Ecatelog.Fragments.CatelogHomeScreen;
import com.evrelio.mobileapp.Ecatelog.Fragments.ClaimedGiftScreen;
import com.evrelio.mobileapp.Ecatelog.Fragments.EditProfile;
import com.evrelio.mobileapp.Ecatelog.Fragments.EmployeeProfile;
import com.evrelio.mobileapp.Ecatelog.Fragments.MobileUpdationVerificationScreen;
import com.evrelio.mobileapp.Ecatelog.Fragments.RetalierClaimGiftDetails;
import com.evrelio.mobileapp.Ecatelog.Fragments.SpinnweelFragment;
import com.evrelio.mobileapp.Pojo.weelDataPojo;
import com.evrelio.mobileapp.Utils.Api;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J19-J25: the catalogue screens of the container's menu and profile button. */
public class CatalogueMoreTest extends AppTest {

    /** J19: a dealer, from the scheme's "More", confirms a retailer's enquiry, which then leaves the list. */
    @Test
    public void dealerConfirmsEnquiry() {
        // The container that start builds is not used here; the test enters the catalogue from
        // HomeContainer instead, so the path through the scheme's More menu is covered.
        start("3");
        HomeContainer home = Robolectric.buildActivity(HomeContainer.class).setup().get();
        click(home.findViewById(R.id.btnMore));
        // Position 4 of the list More pops up is the entry that starts the catalogue container,
        // whose started intent is replayed to build it.
        latestList().performItemClick(null, 4, 4);
        eCatelogContainer activity = Robolectric.buildActivity(eCatelogContainer.class, shadowOf(home).getNextStartedActivity()).setup().get();
        menu(activity, "Enquiries");
        RecyclerView list = activity.findViewById(R.id.rvApprovedata);
        // The enquiry rows come from a server reply, so the test polls for the enquiry number
        // instead of reading the list at once.
        waitFor(() -> texts(activity).contains("ENQ0001"));
        // Three enquiries at first; ENQ0001 is stored as record id "1" in the enquiries array,
        // which is checked after the confirmation.
        assertEquals(3, list.getAdapter().getItemCount());
        click(row(list, "ENQ0001").findViewById(R.id.tvConfirmed));
        // Tapping Confirmed only opens an alert dialog; the request is sent from its positive
        // button.
        ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !texts(activity).contains("ENQ0001"));
        // Once the server accepts, the row is taken out of the adapter, so the count goes from 3
        // to 2 and stored enquiry 1 reads confirmed "1".
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("1", Store.str(find("enquiries", "1"), "confirmed"));

        // The dealer leaves before the server answers the next confirmation.
        leaveBeforeReply(activity, () -> {
            // The server is held for this step, so this confirmation is sent but cannot be
            // answered until after the back arrow has been tapped.
            click(row(list, "ENQ0002").findViewById(R.id.tvConfirmed));
            ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
        });
        // The late reply lands with the screen gone; the store still records the confirmation, and
        // nothing thrown on delivery may fail the test.
        assertEquals("1", Store.str(find("enquiries", "2"), "confirmed"));
    }

    /** J20: an employee sees both history tabs, then picks a state in the profile that is kept. */
    @Test
    public void employeeHistoryAndState() {
        eCatelogContainer activity = start("4");
        menu(activity, "Order history");
        // The first history tab lists only Coastal Distributors rows; Sunrise Footwear belongs to
        // the second tab and must not be there yet.
        waitFor(() -> texts(activity).contains("Coastal Distributors"));
        assertFalse(texts(activity).contains("Sunrise Footwear"));
        TabLayout tabs = activity.findViewById(R.id.tabs);
        // Selecting the second tab loads its own rows from the server, hence the wait.
        tabs.getTabAt(1).select();
        waitFor(() -> texts(activity).contains("Sunrise Footwear"));
        // A row's details are one string joining colour, size and quantity.
        assertTrue(texts(activity).contains("Color : Blue Size : 6 Qty : 8"));

        // Back returns to the home screen so the bottom bar's profile button can be reached.
        click(activity.findViewById(R.id.ivBack));
        click(activity.findViewById(R.id.btnProfile));
        // User 4's profile button shows EmployeeProfile, filled from the preferences start wrote.
        assertTrue(shown(activity) instanceof EmployeeProfile);
        assertEquals("Joseph Mathew", text(activity, R.id.tvName));
        assertEquals("9000000004", text(activity, R.id.etcontact));
        assertEquals("joseph@example.com", text(activity, R.id.etemail));
        // The profile's latest dialog has to close before the state picker opens, so the dialog
        // read next is the picker.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        click(activity.findViewById(R.id.tvSelectSate));
        RecyclerView states = ShadowDialog.getLatestDialog().findViewById(R.id.rvStates);
        // The picker's rows come from the server; two states are expected once they are bound.
        waitFor(() -> states.getChildCount() == 2);
        click(row(states, "Tamil Nadu").findViewById(R.id.txtId));
        // Picking a state writes it straight to the "state" preference.
        assertEquals("Tamil Nadu", prefs().getString("state", ""));

        click(activity.findViewById(R.id.ivBack));
        click(activity.findViewById(R.id.btnProfile));
        // Opening the profile again reads the state back, showing the choice was kept.
        assertEquals("Tamil Nadu", text(activity, R.id.tvSelectSate));
    }

    /** Rule (J20): the first tab's reply, come once the second tab is picked, is not shown under it. */
    @Test
    public void historyTabShowsOnlyItsOwnRows() throws InterruptedException {
        eCatelogContainer activity = start("4");
        // The start-up requests are let finish first, so the only reply pending later is the first
        // history tab's.
        waitForReplies();
        synchronized (server.data) {
            // With the server held, opening Order history sends the first tab's request, which
            // cannot be answered yet.
            menu(activity, "Order history");
        }
        // The first tab's reply waits on the looper, which has not run since.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(10);
        }
        // Re-taking the lock holds the second tab's request, so the waitFor below can only deliver
        // the first tab's late reply, and Coastal Distributors must not then appear under the
        // second tab.
        synchronized (server.data) {
            ((TabLayout) activity.findViewById(R.id.tabs)).getTabAt(1).select();
            waitFor(() -> true);
            assertFalse(texts(activity).contains("Coastal Distributors"));
        }
        // After the lock is released the second tab's own reply arrives and shows its rows.
        waitFor(() -> texts(activity).contains("Sunrise Footwear"));
    }

    /** J21: a retailer changes the mobile number through the OTP screen; the server holds it. */
    @Test
    public void mobileChangeThroughOtp() {
        eCatelogContainer activity = start("1");
        click(activity.findViewById(R.id.btnProfile));
        // User 1's profile shows the mobile number from the preferences start wrote.
        assertEquals("9000000001", text(activity, R.id.etMobile));
        click(activity.findViewById(R.id.btnEdit));
        assertTrue(shown(activity) instanceof EditProfile);
        click(activity.findViewById(R.id.btnNumberupdate));
        // The number update opens a dialog sheet; Apply sends the new number and moves to the OTP
        // screen.
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etPhonenumber)).setText("9123456780");
        click(sheet.findViewById(R.id.txtApply));
        waitFor(() -> shown(activity) instanceof MobileUpdationVerificationScreen);

        // Only one number check has been made, so the first entry of mobile_otps holds its code.
        String otp = Store.str(server.data.getAsJsonArray("mobile_otps").get(0).getAsJsonObject(), "otp");
        // A wrong code keeps the first five digits and changes the last: "123456" becomes
        // "123459", and "123459" becomes "123450", so it never equals the real code.
        enterCode(activity, otp.substring(0, 5) + (otp.endsWith("9") ? "0" : "9"));
        waitForReplies();
        assertEquals("Wrong Verification Code", ShadowToast.getTextOfLatestToast());
        // A wrong code leaves the stored number as it was.
        assertEquals("9000000001", Store.str(user("1"), "mobile"));
        enterCode(activity, otp);
        waitFor(() -> shown(activity) instanceof EditProfile);
        // The right code returns to EditProfile and updates both the server's record and the
        // "mobile" preference.
        assertEquals("9123456780", Store.str(user("1"), "mobile"));
        assertEquals("9123456780", prefs().getString("mobile", ""));
    }

    /** J22: the catalogue PDFs list ten a page; one downloads and is handed to a PDF viewer; the brand filter narrows the list. */
    @Test
    public void catalogueDownloadsAndOpens() throws Exception {
        eCatelogContainer activity = start("1");
        menu(activity, "Catalogues");
        RecyclerView grid = activity.findViewById(R.id.rvDownload);
        waitFor(() -> texts(activity).contains("Stride Summer 2026"));
        // Ten rows come back on the first page; the brand filter later brings the list down to 4.
        assertEquals(10, grid.getAdapter().getItemCount());

        click(row(grid, "Stride Summer 2026").findViewById(R.id.tvDownload));
        // Two downloads are queued; the query's first row is taken as Stride's, which the URI
        // check confirms.
        click(row(grid, "Walkwell Summer 2026").findViewById(R.id.tvDownload));
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Cursor queued = manager.query(new DownloadManager.Query());
        assertTrue(queued.moveToFirst());
        // This id links the cursor row to the shadow's request and is the extra that the
        // completion broadcast carries.
        long id = queued.getLong(queued.getColumnIndex(DownloadManager.COLUMN_ID));
        ShadowDownloadManager.ShadowRequest shadowRequest = Shadow.extract(shadowOf(manager).getRequest(id));
        assertEquals(server.base + "files/catalogue_stride.pdf", shadowRequest.getUri().toString());
        // What the system's download does: the file lands at the request's destination.
        File file = new File(shadowRequest.getDestination().getPath());
        // The destination's directories may not exist in the test file system; mkdirs creates them
        // and does nothing if they are present.
        file.getParentFile().mkdirs();
        // The bytes are fetched from the stub server at the request's own URI and written to the
        // destination.
        try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream()) {
            Files.write(file.toPath(), in.readAllBytes());
        }
        // The "%PDF-" header confirms a PDF was served, not an error page.
        assertTrue(new String(Files.readAllBytes(file.toPath())).startsWith("%PDF-"));
        // The request is marked successful before the broadcast, so its status is already set when
        // the app's receiver handles Stride's id.
        shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        context().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        waitFor(() -> true);

        Intent viewer = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, viewer.getAction());
        assertEquals("application/pdf", viewer.getType());
        // The viewer is given the downloaded file's own path, with the PDF MIME type.
        assertEquals(file.getPath(), viewer.getData().getPath());
        // Only this download's receiver opened it, and it is gone; the other's waits.
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Only receivers whose filter has the download-complete action are counted, so other
        // registered receivers don't change the expected 1.
        assertEquals(1, shadowOf(activity.getApplication()).getRegisteredReceivers().stream().filter(r -> r.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)).count());

        click(activity.findViewById(R.id.llfilter));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("carrer") != null);
        // The brand picker is a DialogFragment tagged "carrer"; its list is read from the
        // fragment's view.
        ListView brands = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("carrer")).getView().findViewById(R.id.lvList);
        brands.performItemClick(null, 1, 1);
        // The grid's adapter may be null or replaced while the filtered list loads, so it is
        // null-checked; the brand at position 1 leaves 4 rows.
        waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        assertTrue(texts(grid).contains("Walkwell Summer 2026"));
        assertFalse(texts(grid).contains("Stride Summer 2026"));
    }

    /** J21, J22: with the server out of reach, the catalogue list's and the profile's spinners close. */
    @Test
    public void spinnersCloseWithoutServer() {
        eCatelogContainer activity = start("1");
        // Start-up requests finish before the server stops, so only the later requests meet a
        // server that is down.
        waitForReplies();
        server.stop();
        menu(activity, "Catalogues");
        waitForReplies();
        // The catalogue list's progress dialog must close after the failed request.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        click(activity.findViewById(R.id.btnProfile));
        click(activity.findViewById(R.id.btnEdit));
        // The profile update is sent to the stopped server; the failure shows this toast and
        // closes the dialog.
        click(activity.findViewById(R.id.btnUpdate));
        waitFor(() -> "There is some problem.Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** J24: the retailer leaves the launch gifts before the server answers that there are none. */
    @Test
    public void launchGiftsLeftBeforeReply() {
        eCatelogContainer activity = start("1");
        waitForReplies();
        // JsonObject.add replaces any existing "offers" member, so the server answers that there
        // are no offers.
        server.data.add("offers", new JsonArray());
        leaveBeforeReply(activity, () -> menu(activity, "New launch gifts"));
        // After the back arrow and the late empty reply, the catalogue home is still the shown
        // fragment.
        assertTrue(shown(activity) instanceof CatelogHomeScreen);
    }

    /** J21, J24, J25: the replies to a password change, a number check and its code, and a gift claim, come after the user left the screen, touch nothing. */
    @Test
    public void screensLeftBeforeReplies() {
        eCatelogContainer activity = start("1");
        waitForReplies();
        click(activity.findViewById(R.id.btnProfile));
        click(activity.findViewById(R.id.btnEdit));
        ((EditText) activity.findViewById(R.id.etOldpasswd)).setText("retail123");
        ((EditText) activity.findViewById(R.id.etNewpasswd)).setText("retail789");
        ((EditText) activity.findViewById(R.id.etReNewpasswd)).setText("retail789");
        // The password change is held until the screen is left; the store still records the new
        // password.
        leaveBeforeReply(activity, () -> click(activity.findViewById(R.id.btnSubmit)));
        assertEquals("retail789", Store.str(user("1"), "password"));

        click(activity.findViewById(R.id.btnEdit));
        click(activity.findViewById(R.id.btnNumberupdate));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((EditText) sheet.findViewById(R.id.etPhonenumber)).setText("9123456780");
        // This first number check is abandoned before its reply, so a second attempt follows.
        leaveBeforeReply(activity, () -> click(sheet.findViewById(R.id.txtApply)));
        click(activity.findViewById(R.id.btnEdit));
        click(activity.findViewById(R.id.btnNumberupdate));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.etPhonenumber)).setText("9123456780");
        // The second attempt is answered and reaches the OTP screen, adding another code to
        // mobile_otps.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.txtApply));
        waitFor(() -> shown(activity) instanceof MobileUpdationVerificationScreen);
        JsonArray otps = server.data.getAsJsonArray("mobile_otps");
        // The last entry of mobile_otps belongs to this attempt; the earlier one came from the
        // abandoned check.
        String otp = Store.str(otps.get(otps.size() - 1).getAsJsonObject(), "otp");
        leaveBeforeReply(activity, () -> enterCode(activity, otp));
        // The code is verified on the server even though the OTP screen was left first.
        assertEquals("9123456780", Store.str(user("1"), "mobile"));

        menu(activity, "New launch gifts");
        waitFor(() -> texts(activity).contains("Festive Launch Offer"));
        click(row(activity.findViewById(R.id.rvNewlaunch), "Festive Launch Offer"));
        click(row(activity.findViewById(R.id.rvNewlaunch), "Art No : ART111").findViewById(R.id.cbArtileno));
        click(activity.findViewById(R.id.btnSubmit));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("carrer") != null);
        ListView dealers = ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("carrer")).getView().findViewById(R.id.lvList);
        // The dealer pick sends the claim, held until the screen is left; exactly one claim must
        // be stored.
        leaveBeforeReply(activity, () -> dealers.performItemClick(null, 0, 0));
        assertEquals(1, server.data.getAsJsonArray("gift_claims").size());
    }

    /** J23: feedback is stored by the server, whatever characters it holds. */
    @Test
    public void feedbackStored() {
        eCatelogContainer activity = start("1");
        menu(activity, "Feedback");
        ((EditText) activity.findViewById(R.id.etSubject)).setText("Sizes");
        ((EditText) activity.findViewById(R.id.etComments)).setText("Please add size 11 & 12 = 100% more +");
        click(activity.findViewById(R.id.btnSubmit));
        waitFor(() -> server.data.has("feedback") && server.data.getAsJsonArray("feedback").size() == 1);
        JsonObject feedback = server.data.getAsJsonArray("feedback").get(0).getAsJsonObject();
        assertEquals("Please add size 11 & 12 = 100% more +", Store.str(feedback, "comments"));
        assertEquals("1", Store.str(feedback, "user_id"));
        // The subject box empties after the server accepts, which the test waits for.
        waitFor(() -> text(activity, R.id.etSubject).isEmpty());
    }

    /** J24: a retailer picks a gift of an offer running in its state and a dealer; the claim then shows as claimed. The menu leads on to the scheme. */
    @Test
    public void newLaunchGiftClaimed() {
        eCatelogContainer activity = start("1");
        menu(activity, "New launch gifts");
        waitFor(() -> texts(activity).contains("Festive Launch Offer"));
        // Of the three offers only Festive shows for this retailer; Monsoon and Pongal are left
        // out.
        assertFalse(texts(activity).contains("Monsoon Launch Offer"));
        assertFalse(texts(activity).contains("Pongal Launch Offer"));
        click(row(activity.findViewById(R.id.rvNewlaunch), "Festive Launch Offer"));
        assertTrue(shown(activity) instanceof RetalierClaimGiftDetails);
        // Ticking ART111's box chooses that gift before Submit opens the dealer picker.
        click(row(activity.findViewById(R.id.rvNewlaunch), "Art No : ART111").findViewById(R.id.cbArtileno));
        click(activity.findViewById(R.id.btnSubmit));
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("carrer") != null);
        DialogFragment dealers = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("carrer");
        ListView list = dealers.getView().findViewById(R.id.lvList);
        // A dealer row reads name, then code in parentheses, with a trailing space.
        assertEquals("Malabar Traders ( DL3001 ) ", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tvName)).getText().toString());
        list.performItemClick(null, 0, 0);
        waitFor(() -> server.data.has("gift_claims") && server.data.getAsJsonArray("gift_claims").size() == 1);
        JsonObject claim = server.data.getAsJsonArray("gift_claims").get(0).getAsJsonObject();
        // The stored claim holds gift 2, dealer 3 and MRP 399, the values of the ticked article
        // and the chosen dealer.
        assertEquals("2", Store.str(claim, "gift_id"));
        assertEquals("3", Store.str(claim, "dealer_id"));
        assertEquals("399", Store.str(claim, "gift_mrp"));

        // The success toast is awaited before leaving, so the claim has completed before Claimed
        // gifts loads.
        waitFor(() -> "Successfully Applied".equals(ShadowToast.getTextOfLatestToast()));
        menu(activity, "Claimed gifts");
        waitFor(() -> texts(activity).contains("Art No : ART111"));
        assertTrue(texts(activity).contains("Festive Launch Offer"));

        menu(activity, "Coupon scheme");
        // Coupon scheme leaves the catalogue by starting HomeContainer.
        assertEquals(HomeContainer.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    /** J25: the wheel lands on a prize with stock, the server takes it, the sheet and the prize screen show it. */
    @Test
    public void wheelLandsOnPrize() {
        eCatelogContainer activity = start("1");
        // The wheel icon is present only after the home screen has loaded, and must be visible
        // before it is tapped.
        waitFor(() -> activity.findViewById(R.id.ivBottomWeel) != null && activity.findViewById(R.id.ivBottomWeel).isShown());
        click(activity.findViewById(R.id.ivBottomWeel));
        turn(activity);
        String won = ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvOffer)).getText().toString();
        // The wheel may land on Cap or Wallet; Cap's stock reads 4 after a win, Wallet's reads 0.
        boolean cap = won.equals("Congrats! You have won \nCap");
        assertTrue(cap || won.equals("Congrats! You have won \nWallet"));
        assertEquals(cap ? "4" : "0", Store.str(prize(cap ? "1" : "2"), "available"));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.ivImage));
        // Tapping the prize image in the sheet opens the claimed gift screen.
        assertTrue(shown(activity) instanceof ClaimedGiftScreen);
    }

    /** Rule (J25): a prize with no stock is never the result, and a claim is refused once none is left. */
    @Test
    public void prizeWithoutStockNeverWon() {
        eCatelogContainer activity = start("1");
        // Prize 2 fills one slot and prize 3 nine, yet prize 3 has no stock, so the result must be
        // Wallet.
        spin(activity, Map.of("2", 1, "3", 9));
        assertEquals("Congrats! You have won \nWallet", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvOffer)).getText().toString());
        assertEquals("0", Store.str(prize("2"), "available"));
        // Direct claims are refused both for Wallet, now at 0, and for prize 3, which never had
        // stock.
        assertFalse(claimPrize("2"));
        assertFalse(claimPrize("3"));
        // Only the wheel's own win is recorded in prize_wins.
        assertEquals(1, server.data.getAsJsonArray("prize_wins").size());
    }

    /** Rule (J25): a wheel of one prize lands on it. */
    @Test
    public void wheelOfOnePrize() {
        eCatelogContainer activity = start("1");
        // One slot holding prize 1, so the wheel can only land on Cap.
        spin(activity, Map.of("1", 1));
        assertEquals("Congrats! You have won \nCap", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tvOffer)).getText().toString());
    }

    /** Rule (J25): with no prize in stock the wheel doesn't turn, and says so. */
    @Test
    public void wheelWithoutStock() {
        eCatelogContainer activity = start("1");
        // Only prize 3 is on the wheel, in two slots, and it has no stock.
        open(activity, Map.of("3", 2));
        click(activity.findViewById(R.id.btnSpin));
        waitFor(() -> "Gift not available".equals(ShadowToast.getTextOfLatestToast()), Duration.ofMillis(100));
        // No win is posted, so the server never creates a prize_wins array.
        assertFalse(server.data.has("prize_wins"));
    }

    /** Rule (J24): one gift per offer; a second claim on the same offer is refused. */
    @Test
    public void giftClaimedOncePerOffer() {
        start("1");
        assertTrue(claimGift("1"));
        // Gift 2 is claimed after gift 1 of the same offer and is refused; only the first claim is
        // stored.
        assertFalse(claimGift("2"));
        assertEquals(1, server.data.getAsJsonArray("gift_claims").size());
    }

    // Helpers

    /** The container, signed in as the user with that id (the preferences a login writes). */
    private eCatelogContainer start(String id) {
        JsonObject user = user(id);
        // Each preference is copied from the stored user record, and commit writes them at once,
        // before the activity is built and reads them.
        prefs().edit()
                .putString("userid", id)
                .putString("usertype", Store.str(user, "type"))
                .putString("code", Store.str(user, "code"))
                .putString("name", Store.str(user, "name"))
                .putString("country", Store.str(user, "country"))
                .putString("state", Store.str(user, "state"))
                .putString("district", Store.str(user, "district"))
                .putString("contact_person", Store.str(user, "contact_person"))
                .putString("mobile", Store.str(user, "mobile"))
                .putString("landline", Store.str(user, "landline"))
                .putString("email", Store.str(user, "email"))
                .putString("pincode", Store.str(user, "pincode"))
                .putString("location", Store.str(user, "location"))
                .putString("address", Store.str(user, "address"))
                .putString("profileimage", Store.str(user, "profileimage"))
                .commit();
        eCatelogContainer activity = Robolectric.buildActivity(eCatelogContainer.class).setup().get();
        // waitFor is called with a condition that is true at once, before the activity is
        // returned.
        waitFor(() -> true);
        return activity;
    }

    /** Opens the entry of the container's menu (the bottom bar's More). */
    private static void menu(eCatelogContainer activity, String entry) {
        click(activity.findViewById(R.id.btnMore));
        ListView items = latestList();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            // Entries are matched by the adapter item's toString, and an absent entry raises an
            // AssertionError, so a renamed entry fails the test.
            if (entry.equals(items.getAdapter().getItem(i).toString())) {
                items.performItemClick(null, i, i);
                waitFor(() -> true);
                return;
            }
        }
        throw new AssertionError("no menu entry " + entry);
    }

    /** Spins the wheel with these prizes and waits for the sheet. */
    private void spin(eCatelogContainer activity, Map<String, Integer> repeats) {
        open(activity, repeats);
        turn(activity);
    }

    /** Opens the wheel as the home's spin entry opens it, but with these prizes of the user's
     *  district (id to the times it is on the wheel). */
    private void open(eCatelogContainer activity, Map<String, Integer> repeats) {
        JsonArray prizes = new JsonArray();
        // Only prizes whose id is a key of repeats are kept; Map.of("2", 1, "3", 9) gives two
        // items with repeat_count "1" and "9".
        for (JsonElement e : server.data.getAsJsonArray("prizes")) {
            JsonObject p = e.getAsJsonObject();
            if (repeats.containsKey(Store.str(p, "id"))) {
                JsonObject item = Store.pick(p, "id", "name", "quantity", "available");
                // totalavailable copies the stored stock, and image becomes a full URL on the stub
                // server.
                item.addProperty("totalavailable", Store.str(p, "available"));
                item.addProperty("image", server.base + "files/" + Store.str(p, "image"));
                item.addProperty("repeat_count", String.valueOf(repeats.get(Store.str(p, "id"))));
                prizes.add(item);
            }
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("status", true);
        reply.add("data", prizes);
        SpinnweelFragment fragment = new SpinnweelFragment();
        Bundle bundle = new Bundle();
        // The reply is parsed into weelDataPojo and passed as the serializable "weeldata" argument
        // the fragment reads.
        bundle.putSerializable("weeldata", GsonUtils.getInstance().fromJson(reply, weelDataPojo.class));
        fragment.setArguments(bundle);
        // Replacing the fragment in fl_container and adding it to the back stack puts the wheel on
        // screen.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
        waitFor(() -> activity.findViewById(R.id.btnSpin) != null);
    }

    /** Spins the wheel on the screen and waits for the sheet. */
    private void turn(eCatelogContainer activity) {
        waitFor(() -> activity.findViewById(R.id.btnSpin) != null);
        click(activity.findViewById(R.id.btnSpin));
        // The wheel turns for 4 s of the looper's clock; the claim's reply comes in real time.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tvOffer) != null, Duration.ofMillis(500));
    }

    /** Takes the step with the server held, and leaves the screen by the back arrow before its reply comes. */
    private void leaveBeforeReply(eCatelogContainer activity, Runnable step) {
        // Both the step and the back tap happen while server.data is locked, so the reply cannot
        // arrive before the screen is left; waitForReplies after the release lets it come.
        synchronized (server.data) {
            step.run();
            click(activity.findViewById(R.id.ivBack));
        }
        waitForReplies();
    }

    /** Types the code into the OTP screen's six boxes and taps verify. */
    private static void enterCode(eCatelogContainer activity, String code) {
        int[] boxes = {R.id.pin_first_edittext, R.id.pin_second_edittext, R.id.pin_third_edittext, R.id.pin_forth_edittext, R.id.pin_fifth_edittext, R.id.pin_sixth_edittext};
        // The code needs at least six characters; each box gets one character, in order.
        for (int i = 0; i < 6; i++) {
            ((EditText) activity.findViewById(boxes[i])).setText(code.substring(i, i + 1));
        }
        click(activity.findViewById(R.id.btnVerify));
    }

    private boolean claimPrize(String prizeId) {
        AtomicReference<Object> reply = new AtomicReference<>();
        // The claim goes through the Api singleton as user 1 in Kerala and Ernakulam; the callback
        // stores the result and ignores its second argument.
        Api.getInstance().spinwheel_prize_claim("1", prizeId, "Kerala", "Ernakulam", (result, e) -> reply.set(result));
        waitFor(() -> reply.get() != null);
        // The result's string form is parsed as JSON, and its "status" boolean is the answer.
        return GsonUtils.getInstance().fromJson(reply.get().toString(), JsonObject.class).get("status").getAsBoolean();
    }

    private boolean claimGift(String giftId) {
        AtomicReference<Object> reply = new AtomicReference<>();
        // Every argument but the gift id is fixed, so two calls differ only in the gift.
        Api.getInstance().catlog_newlaunch_gift_claim("1", "retailer", "1", giftId, "", "", "3", "10000", "1299", (result, e) -> reply.set(result));
        waitFor(() -> reply.get() != null);
        return GsonUtils.getInstance().fromJson(reply.get().toString(), JsonObject.class).get("status").getAsBoolean();
    }

    private JsonObject user(String id) {
        return find("users", id);
    }

    private JsonObject prize(String id) {
        return find("prizes", id);
    }

    private JsonObject find(String list, String id) {
        // Records are searched in order, comparing the "id" read with Store.str; null is returned
        // when no record has it.
        for (JsonElement e : server.data.getAsJsonArray(list)) {
            if (Store.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static android.content.SharedPreferences prefs() {
        // start writes to these same default preferences and the tests read them back.
        return PreferenceManager.getDefaultSharedPreferences(context());
    }

    private static Fragment shown(eCatelogContainer activity) {
        // The fragment currently in the container's main frame, used to check which screen is
        // showing.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fl_container);
    }

    private static String text(eCatelogContainer activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(View view) {
        // Every tap is followed by waitFor with a condition that is true at once.
        view.performClick();
        waitFor(() -> true);
    }

    /** The list's row that shows the text. */}
