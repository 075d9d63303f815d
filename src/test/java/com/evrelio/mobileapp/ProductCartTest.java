/*
 * Robolectric tests that drive the catalogue activity through product details, the wishlist, the
 * cart and enquiry, and supplier priorities, checking both the screens and the server's JSON data.
 * Each test first seeds server arrays through heart, priority or list, then calls login, which
 * writes the user's preferences before building the activity, so that the activity reads them on
 * creation. Navigation goes through helpers that tap views and then call settle until a condition
 * holds, so each step waits on the one before it. The Realm cart and server.data are the shared
 * state, and the assertions read them after the UI has settled.
 */
package com.evrelio.mobileapp;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Ecatelog.Fragments.PriorityFragment;
import com.evrelio.mobileapp.Ecatelog.Fragments.ProductDetailsNewFragment;
import com.evrelio.mobileapp.Ecatelog.Fragments.SubdealerRetailerListFragment;
import com.evrelio.mobileapp.Pojo.CatelogProductDetails;
import com.evrelio.mobileapp.Realm.cartDetails;
import com.evrelio.mobileapp.Utils.GsonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import io.realm.Realm;
import stubserver.Store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Uses server, waitFor, waitForReplies, texts, row, latestList and context, none of which is
 * declared here, so they come from AppTest.
 */
public class ProductCartTest extends AppTest {

    @Before
    public void emptyCart() {
        // Deleting every cartDetails row before each test makes cart counts, such as tvCartCount
        // or a zero-size assert, count only what that test added.
        Realm.getDefaultInstance().where(cartDetails.class).findAll().deleteAllFromRealm();
    }

    /** J15: a Tamil Nadu retailer sees its price and its state's offer, switches colours, adds sizes of two types, hearts, rates and shares. */
    @Test
    public void productDetails() {
        eCatelogContainer activity = login("5");
        openProduct(activity, "1");
        assertEquals("Rs. 419", text(activity, R.id.tvMrp));
        RecyclerView colors = activity.findViewById(R.id.rvColors);
        // The product has two colours, and tapping the second one's image reloads the type rows,
        // so the wait holds until the "Wide fit" type appears.
        assertEquals(2, colors.getAdapter().getItemCount());
        colors.getChildAt(1).findViewById(R.id.ivProduct).performClick();
        settle(() -> texts(activity).contains("Wide fit"));
        // Taps + twice on the first size of the first type, then once on the first size of the
        // second type, which gives two cart rows and the count "2".
        quantity(activity, 0, 0, 2);
        quantity(activity, 1, 0, 1);
        addToCart(activity);
        // The gift alert appears only after the add, so waiting for it ensures the Realm rows
        // exist before they are read.
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("2", text(activity, R.id.tvCartCount));
        // The first cart row carries the colour picked by the image tap, not the product's first
        // colour.
        assertEquals("Black", Realm.getDefaultInstance().where(cartDetails.class).findFirst().getColor());
        AlertDialog gift = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Purchase products worth Rs 6000 to get a gift worth Rs 799", ((TextView) gift.findViewById(R.id.tvOffer)).getText().toString());
        gift.findViewById(R.id.ivClose).performClick();

        tap(activity, R.id.ivWish);
        settle(() -> "1".equals(text(activity, R.id.tvWishCount)));
        // The wish is recorded against colour id 3, the colour the image tap switched to.
        assertEquals("3", Store.str(server.data.getAsJsonArray("wishlist").get(0).getAsJsonObject(), "color_id"));

        rate(activity, "Good fit");
        // One server rating, and the rate row hidden afterwards, show that the screen stops
        // offering a second rating.
        assertEquals(1, server.data.getAsJsonArray("ratings").size());
        assertEquals(View.GONE, activity.findViewById(R.id.llRate).getVisibility());
        tap(activity, R.id.ivShare);
        // The share intent may start after a delay, so this peeks without consuming it and then
        // takes it with getNextStartedActivity.
        settle(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/png", share.getType());
    }

    /** J16: the wishlist lists the hearted products once storage is allowed; Download writes the PDF catalogue of those still in it. */
    @Test
    public void wishlistCatalogue() throws Exception {
        // Seeded before login, so the wishlist is read from the server and not from taps: user 1
        // wishes products 1 and 4, both in colour 1.
        heart("1", "1", "1");
        heart("1", "4", "1");
        eCatelogContainer activity = login("1");
        tap(activity, R.id.btnWishlist);
        // The first tap only asks for READ_EXTERNAL_STORAGE, and the list stays hidden until the
        // result arrives.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Robolectric does not answer permission requests by itself, so the test grants the
        // permission and then delivers the result by hand with request code 104.
        activity.onRequestPermissionsResult(104, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File folder = new File(Environment.getExternalStorageDirectory(), "ecatalog");
        // Images are saved as productId_colorId.jpg beside a cover image, so 1_1.jpg and 4_1.jpg
        // stand for the two seeded wishes.
        settle(() -> texts(activity).contains("Beach Flip") && new File(folder, "coverimages/backImage.jpg").exists()
                && new File(folder, "1_1.jpg").exists() && new File(folder, "4_1.jpg").exists());
        assertTrue(texts(activity).contains("Trail Runner"));
        row(activity.findViewById(R.id.rvProduct), "Beach Flip").findViewById(R.id.ivWish).performClick();
        // Unhearting Beach Flip removes both its row and 4_1.jpg, which shows it is product 4 and
        // that its cached image is deleted with the wish.
        settle(() -> !texts(activity).contains("Beach Flip") && !new File(folder, "4_1.jpg").exists());
        tap(activity, R.id.tvDownload);
        // The Download tap starts a viewer intent, whose data path is the written PDF file.
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals("application/pdf", view.getType());
        PdfReader pdf = new PdfReader(view.getData().getPath());
        // With only Trail Runner left, the catalogue has three pages, and the second and third
        // differ in height, 1024 against 2048.
        assertEquals(3, pdf.getNumberOfPages());
        assertEquals(1024, pdf.getPageSize(2).getHeight(), 0);
        assertEquals(2048, pdf.getPageSize(3).getHeight(), 0);
        assertTrue(PdfTextExtractor.getTextFromPage(pdf, 1).contains("Sunrise Footwear"));
    }

    /** J16: the heart of a product wished in two colours removes both and leaves no progress dialog open. */
    @Test
    public void wishlistHeartOfTwoColours() {
        heart("1", "1", "1");
        // The same product in colours 1 and 3 gives two server entries but one Trail Runner row.
        heart("1", "1", "3");
        eCatelogContainer activity = login("1");
        tap(activity, R.id.btnWishlist);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(104, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        settle(() -> texts(activity).contains("Trail Runner"));
        row(activity.findViewById(R.id.rvProduct), "Trail Runner").findViewById(R.id.ivWish).performClick();
        // One heart tap must empty the server wishlist of both colour entries, not just one.
        settle(() -> list("wishlist").size() == 0 && !texts(activity).contains("Trail Runner"));
        // The dialog check runs only once waitForReplies has returned, so it sees the state after
        // the last reply.
        waitForReplies();
        // The progress dialogs are plain Dialogs; the home's gift prompt may still show.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d.isShowing() && d.getClass() == Dialog.class));
    }

    /** J17: the cart's total and gift progress, a size removed, the enquiry sent by priority. */
    @Test
    public void enquiryCart() {
        // A seeded priority lets the submit go straight to the supplier chooser instead of the
        // priority screen.
        priority("1", "3", "1");
        eCatelogContainer activity = login("1");
        openProduct(activity, "10");
        // Three cart rows: the first type's first size twice and its second size once, then the
        // second type's first size once.
        quantity(activity, 0, 0, 2);
        quantity(activity, 0, 1, 1);
        quantity(activity, 1, 0, 1);
        addToCart(activity);
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        openCart(activity);
        // The offer text loads after the total, so its wait comes second.
        assertEquals("Rs : 5246.0", text(activity, R.id.tvPrice));
        settle(() -> text(activity, R.id.tvOffer).length() > 0);
        // At 5246 the first gift of 699 is earned, and 5246 + 4754 = 10000 is the amount needed
        // for the 1099 gift.
        assertEquals("You are eligible for a\ngift worth Rs 699. Purchase products worth Rs 4754 to get a gift worth Rs 1099", text(activity, R.id.tvOffer));

        RecyclerView cart = activity.findViewById(R.id.rvProduct);
        ((RecyclerView) cart.getChildAt(0).findViewById(R.id.rvType)).getChildAt(1).findViewById(R.id.ivDelete).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // 5246 - 3947 = 1299 was removed, and 3947 + 1053 = 5000 is the 699 threshold, so the
        // earned-gift sentence is gone.
        settle(() -> text(activity, R.id.tvOffer).equals("Purchase products worth Rs 1053 to get a gift worth Rs 699"));
        assertEquals("Rs : 3947.0", text(activity, R.id.tvPrice));
        // Two rows remain, and the enquiry carries exactly those two lines.
        assertEquals("2", text(activity, R.id.tvCartCount));

        tap(activity, R.id.btnSubmit);
        // The chooser row text, trailing space included, is compared as shown; supplier 3 is the
        // seeded priority.
        assertEquals("Malabar Traders ( DL3001 ) ", chooseSupplier(activity));
        JsonObject enquiry = lastEnquiry();
        assertEquals("3", Store.str(enquiry, "supplier_id"));
        assertEquals("1", Store.str(enquiry, "user_id"));
        JsonArray lines = enquiry.getAsJsonArray("lines");
        assertEquals(2, lines.size());
        // The first line is the first size of the first type, size 6, with its quantity of 2.
        assertEquals("6", Store.str(lines.get(0).getAsJsonObject(), "size"));
        assertEquals("2", Store.str(lines.get(0).getAsJsonObject(), "quantity"));
        assertEquals("Wide fit", Store.str(lines.get(1).getAsJsonObject(), "type"));
        // Sending the enquiry clears the Realm cart.
        assertEquals(0, Realm.getDefaultInstance().where(cartDetails.class).findAll().size());
    }

    /** J18: from the profile, a retailer ranks three of the four dealers of the state, a fourth refused, and saves it. */
    @Test
    public void prioritySuppliers() {
        eCatelogContainer activity = login("1");
        RecyclerView suppliers = openPriorities(activity);
        assertEquals(4, suppliers.getAdapter().getItemCount());
        // Clicking rows 1, 0 and 3 gives them priorities 1, 2 and 3, and the fourth click on row 2
        // is refused with a toast.
        for (int row : new int[]{1, 0, 3, 2}) {
            suppliers.getChildAt(row).findViewById(R.id.cbName).performClick();
            // settle(() -> true) only runs the looper, so each click's UI update lands before the
            // next click.
            settle(() -> true);
        }
        assertEquals("Maximum selection is 3", ShadowToast.getTextOfLatestToast());
        // The submit button sits inside a row's view, here row 3, so it is found from that row
        // rather than from the activity.
        suppliers.getChildAt(3).findViewById(R.id.btnSubmit).performClick();
        settle(() -> server.data.has("priorities") && server.data.getAsJsonArray("priorities").size() == 3);
        JsonObject saved = server.data.getAsJsonArray("priorities").get(0).getAsJsonObject();
        assertEquals("1", Store.str(saved, "user_id"));
        // The ranks are in server order: row 0 is supplier 3 (priority 2), row 1 is supplier 7
        // (priority 1) and row 3 is supplier 9 (priority 3).
        assertEquals(Arrays.asList("3:2", "7:1", "9:3"), ranks());
        // After saving, the screen returns to the edit profile view that holds btnPriority.
        settle(() -> activity.findViewById(R.id.btnPriority) != null);
    }

    /** Priorities given before the suppliers are narrowed by name still count, and are saved with the one given after. */
    @Test
    public void priorityAfterNameFilterKeepsTheOthers() {
        eCatelogContainer activity = login("1");
        RecyclerView suppliers = openPriorities(activity);
        // Rows 0 and 1, suppliers 3 and 7, get priorities 1 and 2 before the filter.
        for (int row : new int[]{0, 1}) {
            suppliers.getChildAt(row).findViewById(R.id.cbName).performClick();
            settle(() -> true);
        }
        ((EditText) activity.findViewById(R.id.etKeyword)).setText("Nila");
        // The keyword "Nila" leaves one visible row, and it takes priority 3.
        settle(() -> suppliers.getChildCount() == 1);
        suppliers.getChildAt(0).findViewById(R.id.cbName).performClick();
        settle(() -> true);
        suppliers.getChildAt(0).findViewById(R.id.btnSubmit).performClick();
        settle(() -> server.data.has("priorities") && server.data.getAsJsonArray("priorities").size() > 0);
        // The filtered row is supplier 8, and the earlier 3:1 and 7:2 are still sent with it.
        assertEquals(Arrays.asList("3:1", "7:2", "8:3"), ranks());
    }

    /** The server keeps one rating per user and product, whatever the screen believes. */
    @Test
    public void ratingStoredOnce() {
        eCatelogContainer activity = login("1");
        openProduct(activity, "2");
        // rate waits for a new toast, so each call returns once the server has answered.
        rate(activity, "Comfortable");
        // Reopening the product rebuilds the screen, which gives the second attempt a fresh view.
        openProduct(activity, "2");
        rate(activity, "Comfortable again");
        assertEquals("You have already rated this product", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.data.getAsJsonArray("ratings").size());
    }

    /** Rule (J18): the user leaves the priorities before the server has saved them. */
    @Test
    public void prioritiesLeftBeforeSaved() {
        eCatelogContainer activity = login("1");
        RecyclerView suppliers = openPriorities(activity);
        waitForReplies();
        // Any server code that locks server.data waits while this block runs, so the submit and
        // the back tap both happen before such a save can go ahead.
        synchronized (server.data) {
            suppliers.getChildAt(0).findViewById(R.id.cbName).performClick();
            suppliers.getChildAt(0).findViewById(R.id.btnSubmit).performClick();
            activity.findViewById(R.id.ivBack).performClick();
            settle(() -> true);
        }
        // Once the lock is released, the test waits for pending replies and then expects exactly
        // one saved priority, even though the user has left.
        waitForReplies();
        assertEquals(1, server.data.getAsJsonArray("priorities").size());
    }

    /** A user with no priorities saves them first; the enquiry then goes to the first choice. */
    @Test
    public void noPrioritiesSavedFirst() {
        eCatelogContainer activity = login("1");
        openProduct(activity, "1");
        quantity(activity, 0, 0, 1);
        addToCart(activity);
        settle(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        openCart(activity);
        // With no saved priorities, submit opens the priority screen and not the chooser, which
        // the null "carrer" lookup confirms.
        tap(activity, R.id.btnSubmit);
        RecyclerView suppliers = prioritySuppliersShown(activity);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("carrer"));
        suppliers.getChildAt(0).findViewById(R.id.cbName).performClick();
        suppliers.getChildAt(0).findViewById(R.id.btnSubmit).performClick();
        // After saving, the flow returns to the cart, where tvClearcart appears, and the next
        // submit reaches the chooser.
        settle(() -> activity.findViewById(R.id.tvClearcart) != null);
        tap(activity, R.id.btnSubmit);
        assertEquals("Malabar Traders ( DL3001 ) ", chooseSupplier(activity));
        // Row 0 of the priority list is supplier 3, so that supplier receives the enquiry.
        assertEquals("3", Store.str(lastEnquiry(), "supplier_id"));
    }

    /** An employee picks a customer first; the enquiry goes out in the customer's name. */
    @Test
    public void employeeEnquiryForCustomer() {
        priority("1", "3", "1");
        eCatelogContainer activity = login("4");
        // Menu item 0 opens the employee's list of customers, and the wait holds until both rows
        // show.
        tap(activity, R.id.ivMenu);
        ListView menu = latestList();
        shadowOf(menu).performItemClick(0);
        settle(() -> activity.findViewById(R.id.rvRetailerlist) != null && ((RecyclerView) activity.findViewById(R.id.rvRetailerlist)).getChildCount() == 2);
        RecyclerView customers = activity.findViewById(R.id.rvRetailerlist);
        assertEquals("Sunrise Footwear", ((TextView) customers.getChildAt(0).findViewById(R.id.tvName)).getText().toString());
        customers.getChildAt(0).findViewById(R.id.llData).performClick();
        // Picking a customer closes the list, and it counts as closed once rvRetailerlist is gone.
        settle(() -> activity.findViewById(R.id.rvRetailerlist) == null);

        openProduct(activity, "1");
        quantity(activity, 0, 0, 3);
        addToCart(activity);
        // For an employee, Add to cart first shows a dialog naming the chosen customer's code, and
        // the item is added only after Continue.
        Dialog customer = ShadowDialog.getLatestDialog();
        assertEquals("RT1001", ((TextView) customer.findViewById(R.id.tvRetailerCode)).getText().toString());
        customer.findViewById(R.id.tvContinue).performClick();
        settle(() -> "1".equals(text(activity, R.id.tvCartCount)));
        openCart(activity);
        assertTrue(texts(activity).contains("Sunrise Footwear"));
        tap(activity, R.id.btnSubmit);
        chooseSupplier(activity);
        JsonObject enquiry = lastEnquiry();
        assertEquals("1", Store.str(enquiry, "user_id"));
        assertEquals("retailer", Store.str(enquiry, "usertype"));
        // The enquiry is made in the customer's id and type, and the employee's id travels in its
        // own field.
        assertEquals("4", Store.str(enquiry, "employee_id"));
    }

    /** An employee whose customer was cleared, the preferences read afresh after a restart, is sent to pick one by Add to cart. */
    @Test
    public void employeeWithClearedCustomerPicksOneFirst() {
        eCatelogContainer activity = login("4");
        // A restart reads the cleared id back from the preferences file: an empty string, but a new one.
        PreferenceManager.getDefaultSharedPreferences(context()).edit().putString("empselectedtype", "retailer").putString("empselectedid", new String("")).commit();
        openProduct(activity, "1");
        quantity(activity, 0, 0, 1);
        addToCart(activity);
        // Instead of adding the item, Add to cart opens the customer list in fl_container.
        settle(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof SubdealerRetailerListFragment);
        // Nothing reaches the cart while no customer is chosen.
        assertEquals(0, Realm.getDefaultInstance().where(cartDetails.class).findAll().size());
    }

    // --- helpers ---

    /** Signs in as the user like a login does (its preferences) and opens the catalogue. */
    private eCatelogContainer login(String userId) {
        // The user's fields come from the server's users array, the same data the requests answer
        // from.
        JsonObject user = find("users", userId);
        android.content.SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context()).edit();
        editor.putString("userid", userId);
        editor.putString("usertype", Store.str(user, "type"));
        // Employees store 6 profile keys and every other type stores 12, each copied under the
        // same name as the server field.
        String[] keys = Store.str(user, "type").equals("employee")
                ? new String[]{"state", "code", "name", "mobile", "email", "district"}
                : new String[]{"state", "code", "name", "country", "contact_person", "mobile", "landline", "email", "district", "pincode", "location", "address"};
        for (String key : keys) {
            editor.putString(key, Store.str(user, key));
        }
        // commit writes synchronously, so the preferences exist before the activity reads them in
        // onCreate.
        editor.commit();
        // setup() runs the activity through create, start and resume, and settle then drains the
        // work those steps post.
        eCatelogContainer activity = Robolectric.buildActivity(eCatelogContainer.class).setup().get();
        settle(() -> true);
        return activity;
    }

    private JsonObject find(String list, String id) {
        // A linear scan by the "id" field that returns the first match, or null when no entry has
        // that id.
        for (JsonElement e : server.data.getAsJsonArray(list)) {
            if (Store.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** A wishlist entry as addWishlist stores it. */
    private void heart(String userId, String productId, String colorId) {
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", userId);
        entry.addProperty("usertype", "retailer");
        entry.addProperty("product_id", productId);
        // Only user, type, product and colour are stored, so a colour id that differs gives a
        // separate entry for the same product.
        entry.addProperty("color_id", colorId);
        list("wishlist").add(entry);
    }

    /** A saved priority as catlog_add_user_priority stores it. */
    private void priority(String userId, String supplierId, String priority) {
        JsonObject entry = new JsonObject();
        entry.addProperty("user_id", userId);
        entry.addProperty("supplier_id", supplierId);
        entry.addProperty("supplier_type", "dealer");
        entry.addProperty("priority", priority);
        list("priorities").add(entry);
    }

    private JsonArray list(String name) {
        // Creates the array on first use, so seeding works on data that never held the list.
        if (!server.data.has(name)) {
            server.data.add(name, new JsonArray());
        }
        return server.data.getAsJsonArray(name);
    }

    /** Opens the product's details as a product row does. */
    private void openProduct(eCatelogContainer activity, String productId) {
        ProductDetailsNewFragment fragment = new ProductDetailsNewFragment();
        Bundle args = new Bundle();
        // The details object is parsed from JSON holding only the id, and the fragment loads the
        // rest itself.
        args.putSerializable("details", GsonUtils.getInstance().fromJson("{\"id\":\"" + productId + "\"}", CatelogProductDetails.class));
        fragment.setArguments(args);
        // Added to the back stack, like a product row's navigation, so the screen's Back behaves
        // as it would in the app.
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.fl_container, fragment).addToBackStack("").commit();
        // The wait holds until the type rows are attached, because quantity and addToCart read
        // them by index.
        settle(() -> activity.findViewById(R.id.rvType) != null && ((RecyclerView) activity.findViewById(R.id.rvType)).getChildCount() > 0);
    }

    /** Taps + on the size of the type row the given number of times. */
    private void quantity(eCatelogContainer activity, int type, int size, int times) {
        // Each type row holds a nested list with the same rvType id, and that nested list holds
        // the sizes; getChildAt indexes only attached rows.
        RecyclerView sizes = ((RecyclerView) activity.findViewById(R.id.rvType)).getChildAt(type).findViewById(R.id.rvType);
        for (int i = 0; i < times; i++) {
            sizes.getChildAt(size).findViewById(R.id.text_add_qty).performClick();
        }
    }

    /** Taps the screen's Add to cart (each type row holds a hidden one of the same id). */
    private void addToCart(eCatelogContainer activity) {
        // Only siblings of the type list are scanned, which skips the hidden tvAddcart inside each
        // row that findViewById could return first.
        ViewGroup column = (ViewGroup) activity.findViewById(R.id.rvType).getParent();
        for (int i = 0; i < column.getChildCount(); i++) {
            if (column.getChildAt(i).getId() == R.id.tvAddcart) {
                // Each tvAddcart sibling must be shown before its click.
                assertTrue("not shown", column.getChildAt(i).isShown());
                column.getChildAt(i).performClick();
            }
        }
    }

    /** Back to the catalogue home, then the cart from the bottom bar. */
    private void openCart(eCatelogContainer activity) {
        tap(activity, R.id.btnHome);
        // The bottom bar shows only on the home screen, so the wait holds until btnCart is
        // visible.
        settle(() -> activity.findViewById(R.id.btnCart).isShown());
        tap(activity, R.id.btnCart);
        // The wait holds until cart rows are attached, because the tests index them at once.
        settle(() -> activity.findViewById(R.id.rvProduct) != null && ((RecyclerView) activity.findViewById(R.id.rvProduct)).getChildCount() > 0);
    }

    /** The priority suppliers, opened from the profile's edit screen. */
    private RecyclerView openPriorities(eCatelogContainer activity) {
        tap(activity, R.id.btnProfile);
        // Each screen loads in turn, so every tap waits for the next button to exist.
        settle(() -> activity.findViewById(R.id.btnEdit) != null);
        tap(activity, R.id.btnEdit);
        settle(() -> activity.findViewById(R.id.btnPriority) != null);
        tap(activity, R.id.btnPriority);
        return prioritySuppliersShown(activity);
    }

    /** The saved priorities, as supplier id:priority. */
    private List<String> ranks() {
        List<String> ranks = new ArrayList<>();
        // Formats each entry as supplier_id:priority in array order, so the expected lists also
        // fix the save order.
        server.data.getAsJsonArray("priorities").forEach(p -> ranks.add(Store.str(p.getAsJsonObject(), "supplier_id") + ":" + Store.str(p.getAsJsonObject(), "priority")));
        return ranks;
    }

    private RecyclerView prioritySuppliersShown(eCatelogContainer activity) {
        // Both the fragment and its attached rows are required, so callers can index rows at once.
        settle(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof PriorityFragment
                && ((RecyclerView) activity.findViewById(R.id.rvPriority)).getChildCount() > 0);
        return activity.findViewById(R.id.rvPriority);
    }

    private JsonObject lastEnquiry() {
        JsonArray enquiries = server.data.getAsJsonArray("enquiries");
        // Takes the most recent enquiry, which chooseSupplier has just waited for.
        return enquiries.get(enquiries.size() - 1).getAsJsonObject();
    }

    /** Picks the first supplier of the chooser; returns its row text once the enquiry went. */
    private String chooseSupplier(eCatelogContainer activity) {
        // The chooser is a DialogFragment added under the tag "carrer".
        settle(() -> activity.getSupportFragmentManager().findFragmentByTag("carrer") != null);
        DialogFragment chooser = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("carrer");
        ListView rows = chooser.getView().findViewById(R.id.lvList);
        // Asks the adapter for a fresh view of row 0, so the text is read even if the ListView has
        // not laid out its children.
        String first = ((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.tvName)).getText().toString();
        // Counting beforehand makes the wait need exactly one new enquiry and the success toast,
        // not any enquiry left from an earlier step.
        int before = server.data.getAsJsonArray("enquiries").size();
        shadowOf(rows).performItemClick(0);
        settle(() -> server.data.getAsJsonArray("enquiries").size() == before + 1
                && "Successfully Submitted".equals(ShadowToast.getTextOfLatestToast()));
        return first;
    }

    /** Rates the open product with four stars and the comment. */
    private void rate(eCatelogContainer activity, String comment) {
        // Counting toasts first lets the wait hold for either the success or the "already rated"
        // toast.
        int toasts = ShadowToast.shownToastCount();
        tap(activity, R.id.llRate);
        // The rating dialog is the latest AlertDialog shown by the tap.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((RatingBar) dialog.findViewById(R.id.rbBar)).setRating(4);
        ((EditText) dialog.findViewById(R.id.etComment)).setText(comment);
        dialog.findViewById(R.id.btnSubmit).performClick();
        settle(() -> ShadowToast.shownToastCount() > toasts);
    }

    /** Taps a view the user can see. */
    private static void tap(eCatelogContainer activity, int id) {
        View view = activity.findViewById(id);
        // Tapping a hidden view fails the test with "not shown", which keeps taps to what a user
        // could reach.
        assertTrue("not shown", view.isShown());
        view.performClick();
        // The looper runs once after the click, so posted work starts before the caller's next
        // step.
        settle(() -> true);
    }

    private static String text(eCatelogContainer activity, int id) {
        // Fails with a ClassCastException if the id is not a TextView.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, its clock moving on, until the condition holds (10 s at most). */
    private static void settle(BooleanSupplier condition) {
        // The 50 ms duration is passed to waitFor together with the condition.
        waitFor(condition, Duration.ofMillis(50));
    }
}
