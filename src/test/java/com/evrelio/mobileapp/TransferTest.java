package com.evrelio.mobileapp;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Activity.HomeContainer;
import com.evrelio.mobileapp.Utils.Api;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.client.android.Intents;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 transfer of coupons and J9 coupon history, from HomeContainer against the stand-in server. */
public class TransferTest extends AppTest {

    /** J8: a dealer finds a retailer by code and transfers; the points move on the server. */
    @Test
    public void dealerTransfersToRetailerFoundByCode() {
        int dealer = balance("DL3001"), retailer = balance("RT1001");
        HomeContainer activity = transferFormTo("rt1001", "Sunrise Footwear");

        String message = transfer(activity, "Stride", "Stride Classic", "40");
        assertEquals("e-Coupon transferred successfully. 40 Coupon credited to Sunrise Footwear", message);
        assertEquals(dealer - 40, balance("DL3001"));
        assertEquals(retailer + 40, balance("RT1001"));
    }

    /** J8: the recipient found by a code scanned once the camera is allowed; a brand name of another brand and a transfer above the brand's balance are refused. */
    @Test
    public void transferAboveBalanceIsRefused() {
        int size = server.data.getAsJsonArray("coupons").size();
        HomeContainer activity = openAs("DL3001");
        activity.findViewById(R.id.btnTransfer).performClick();
        waitFor(() -> activity.findViewById(R.id.btnScan) != null);
        activity.findViewById(R.id.btnScan).performClick();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult scan = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals("com.journeyapps.barcodescanner.CaptureActivity", scan.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra(Intents.Scan.RESULT, "RT1001"));
        pick(activity, "Sunrise Footwear");

        assertEquals("Walkwell Kids is not a brand name of Stride", transfer(activity, "Stride", "Walkwell Kids", "10"));
        activity.findViewById(R.id.brandSpinner).performClick();
        // Walkwell: 300 received, 60 sent; the scheme's balance (540) would allow 300.
        assertEquals("Insufficient e-coupon balance. Your Walkwell balance in this scheme is 240", transfer(activity, "Walkwell", "Walkwell Kids", "300"));
        waitFor(() -> "240".equals(PreferenceManager.getDefaultSharedPreferences(context()).getString("brandbalance", null)));
        assertEquals(size, server.data.getAsJsonArray("coupons").size());
    }

    /** J8: a quantity above the brand's balance times its point value is refused on the form, with nothing sent. */
    @Test
    public void transferAbovePointsIsRefusedOnTheForm() {
        HomeContainer activity = transferFormTo("rt1001", "Sunrise Footwear");
        // Walkwell: a balance of 240 at 6 points for a dealer allows 1440.
        fill(activity, "Walkwell", "Walkwell Kids", "1441");
        waitForReplies();
        assertEquals("You don't have sufficient e-coupon balance in Walkwell for transfering! Balance: 240", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** J9: the transfer shows in the dealer's transferred and the retailer's received history; the filters narrow them. */
    @Test
    @Config(qualifiers = "w400dp-h1000dp")
    public void historiesShowTheTransferAndFilter() {
        Api.init(context());
        boolean[] sent = {false};
        Api.getInstance().TransferCoupon("Stride Classic", "Sunrise Footwear", "03/15/2026", "INV-77", "40", "1",
                "DL3001", "dealer", "RT1001", "retailer", "Stride", (result, e) -> sent[0] = true);
        waitFor(() -> sent[0]);

        HomeContainer dealer = openAs("DL3001");
        RecyclerView rows = history(dealer, 1, 3);
        assertTrue(texts(rows).contains("Sunrise Footwear"));
        assertTrue(texts(rows).contains("Coastal Distributors"));
        filterDialog(dealer).findViewById(R.id.etfromDate).performClick();
        setDate(2026, 2, 1);
        filterDialog(dealer).findViewById(R.id.btnSearch).performClick();
        waitFor(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(texts(rows).contains("Sunrise Footwear"));

        HomeContainer retailer = openAs("RT1001");
        RecyclerView received = history(retailer, 0, 3);
        assertTrue(texts(received).contains("Malabar Traders"));
        assertTrue(texts(received).contains(":INV-77"));
        filterDialog(retailer).findViewById(R.id.etType).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cvSubdealer).performClick();
        filterDialog(retailer).findViewById(R.id.btnSearch).performClick();
        waitFor(() -> received.getAdapter().getItemCount() == 1);
        assertTrue(texts(received).contains("Coastal Distributors"));
        assertFalse(texts(received).contains("Malabar Traders"));
    }

    /** J9: the history comes ten a page; scrolling to the end loads the rest. */
    @Test
    public void historyPagesByTen() {
        for (int i = 1; i <= 12; i++) {
            JsonObject c = new JsonObject();
            for (String[] f : new String[][]{{"id", "" + (100 + i)}, {"scheme_id", "1"}, {"from_code", "DL3001"}, {"from_type", "dealer"},
                    {"to_code", "RT1001"}, {"to_type", "retailer"}, {"quantity", "1"}, {"brand", "Stride"}, {"brand_name", "Stride Classic"},
                    {"invoice_no", "P-" + i}, {"invoice_date", "07/01/2024"}, {"added_on", "2024-07-01"}}) {
                c.addProperty(f[0], f[1]);
            }
            server.data.getAsJsonArray("coupons").add(c);
        }
        RecyclerView rows = history(openAs("DL3001"), 1, 10);
        rows.scrollToPosition(9);
        waitFor(() -> rows.getAdapter().getItemCount() == 14);
        rows.scrollToPosition(13);
        waitFor(() -> texts(rows).contains(":INV-2101"));
        // A page asked for past the end shows its loading row until its (empty) reply comes.
        waitForReplies();
        assertEquals(14, rows.getAdapter().getItemCount());
    }

    /** Signs in as LoginScreen does (its preference keys) and opens the scheme home. */
    /** The dealer DL3001's transfer form, with the recipient found by its code. */
    private HomeContainer transferFormTo(String code, String name) {
        HomeContainer activity = openAs("DL3001");
        activity.findViewById(R.id.btnTransfer).performClick();
        waitFor(() -> activity.findViewById(R.id.etCode) != null);
        ((EditText) activity.findViewById(R.id.etCode)).setText(code);
        activity.findViewById(R.id.btnSearch).performClick();
        pick(activity, name);
        return activity;
    }

    private HomeContainer openAs(String code) {
        JsonObject user = null;
        for (JsonElement e : server.data.getAsJsonArray("users")) {
            if (code.equals(e.getAsJsonObject().get("code").getAsString())) {
                user = e.getAsJsonObject();
            }
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context()).edit();
        editor.putString("userid", user.get("id").getAsString());
        editor.putString("usertype", user.get("type").getAsString());
        for (String key : new String[]{"state", "code", "name", "country", "contact_person", "mobile", "landline", "email", "district", "pincode", "location", "address"}) {
            editor.putString(key, user.get(key).getAsString());
        }
        editor.commit();
        return Robolectric.buildActivity(HomeContainer.class).setup().get();
    }

    /** The user's balance in scheme 1 from the server's ledger and claims: received - sent - claimed. */
    private int balance(String code) {
        int balance = 0;
        for (JsonElement e : server.data.getAsJsonArray("coupons")) {
            JsonObject c = e.getAsJsonObject();
            int quantity = c.get("scheme_id").getAsString().equals("1") ? c.get("quantity").getAsInt() : 0;
            balance += (code.equals(c.get("to_code").getAsString()) ? quantity : 0) - (code.equals(c.get("from_code").getAsString()) ? quantity : 0);
        }
        for (JsonElement e : server.data.getAsJsonArray("claims")) {
            JsonObject c = e.getAsJsonObject();
            balance -= code.equals(c.get("code").getAsString()) && c.get("scheme_id").getAsString().equals("1") ? c.get("quantity").getAsInt() : 0;
        }
        return balance;
    }

    /** Taps the row named so in the list dialog (SearchDialog, brandDialog, brandnewDialog) once it shows. */
    private static void pick(HomeContainer activity, String name) {
        int[] row = {-1};
        ListView[] list = {null};
        waitFor(() -> {
            DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("carrer");
            if (dialog == null || dialog.getDialog() == null || !dialog.getDialog().isShowing()) {
                return false;
            }
            list[0] = dialog.getDialog().findViewById(R.id.lvList);
            for (int i = 0; i < list[0].getAdapter().getCount(); i++) {
                if (name.equals(((TextView) list[0].getAdapter().getView(i, null, list[0]).findViewById(R.id.tvName)).getText().toString())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });
        list[0].performItemClick(null, row[0], row[0]);
    }

    /** Fills the transfer form (first scheme, the brand of the dialog shown, the brand name) and returns the reply shown, then closes it. */
    private static String transfer(HomeContainer activity, String brand, String brandName, String quantity) {
        fill(activity, brand, brandName, quantity);
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog reply = ShadowAlertDialog.getLatestAlertDialog();
        String message = shadowOf(reply).getMessage().toString();
        reply.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return message;
    }

    /** Fills the transfer form (first scheme, the brand of the dialog shown, the brand name) once the brand's balance is in, and taps Transfer. */
    private static void fill(HomeContainer activity, String brand, String brandName, String quantity) {
        pick(activity, brand);
        activity.findViewById(R.id.brandnameSpinner).performClick();
        pick(activity, brandName);
        ((EditText) activity.findViewById(R.id.etInvoice)).setText("INV-77");
        activity.findViewById(R.id.tvDate).performClick();
        setDate(2024, 5, 15);
        ((EditText) activity.findViewById(R.id.etQuantity)).setText(quantity);
        waitForReplies();
        activity.findViewById(R.id.btnTransfer).performClick();
    }

    /** Picks the date in the date picker that shows. */
    private static void setDate(int year, int month, int day) {
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** History (entry 0 Received, 1 Transferred), scheme 1; the rows once the first page shows. */
    private static RecyclerView history(HomeContainer activity, int entry, int count) {
        activity.findViewById(R.id.btnHistory).performClick();
        waitFor(() -> latestList() != null);
        ListView entries = latestList();
        entries.performItemClick(null, entry, entry);
        RecyclerView[] schemes = {null};
        waitFor(() -> (schemes[0] = activity.findViewById(R.id.recycle_schemelist)) != null && texts(schemes[0]).contains("Star Retailer Scheme 2026"));
        for (int i = 0; i < schemes[0].getChildCount(); i++) {
            TextView name = schemes[0].getChildAt(i).findViewById(R.id.text_schemename);
            if (name.getText().toString().equals("Star Retailer Scheme 2026")) {
                name.performClick();
            }
        }
        RecyclerView[] rows = {null};
        waitFor(() -> (rows[0] = activity.findViewById(R.id.rvHistory)) != null && rows[0].getAdapter() != null
                && rows[0].getAdapter().getItemCount() == count && rows[0].getChildCount() > 0);
        return rows[0];
    }

    /** Opens the history's filter and returns its dialog. */
    private static Dialog filterDialog(HomeContainer activity) {
        if (activity.getSupportFragmentManager().findFragmentByTag("filter") == null) {
            activity.findViewById(R.id.fbBtn).performClick();
        }
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("filter") != null
                && ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("filter")).getDialog() != null);
        return ((DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("filter")).getDialog();
    }
}
