package com.evrelio.mobileapp;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.evrelio.mobileapp.Activity.eCatelogContainer;
import com.evrelio.mobileapp.Ecatelog.Fragments.CatelogHomeScreen;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class CatalogueTest extends AppTest {

    /** J13: the home shows the server's banners, news in a moving ticker whose row tells the news, brands, new launches, trending and, for a retailer with prizes in the district, the wheel; the heart wishes the product. */
    @Test
    public void homeShowsTheCatalogueAndTheHeartWishes() {
        eCatelogContainer activity = open("1");
        RecyclerView launches = activity.findViewById(R.id.rvProducts);
        waitFor(() -> launches.getChildCount() > 0);
        List<String> texts = texts(activity);
        assertTrue(texts.containsAll(Arrays.asList("Festive collection now in stock", "Stride", "Walkwell", "Classic Strap", "Trail Runner")));
        assertTrue(texts.contains("New launch offer is running in your region from 2026-01-01 to 2030-12-31. Order now"));
        assertEquals(4, names(launches).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.imageSlider).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ivBottomWeel).getVisibility());

        RecyclerView news = activity.findViewById(R.id.rvNews);
        news.getChildAt(0).performClick();
        assertEquals("Festive collection now in stock", ShadowToast.getTextOfLatestToast());
        // The ticker steps on every 200 ms and, at the end of the news, appends them again.
        waitFor(() -> news.getAdapter().getItemCount() == 6, Duration.ofMillis(200));

        launches.getChildAt(0).findViewById(R.id.ivWish).performClick();
        waitFor(() -> wishlist().size() == 1);
        JsonObject entry = wishlist().get(0).getAsJsonObject();
        assertEquals(Arrays.asList("1", "9", "4"), Arrays.asList(entry.get("user_id").getAsString(), entry.get("product_id").getAsString(), entry.get("color_id").getAsString()));
    }

    /** J14: a footwear type opens its list with category tabs; a tab changes the products; the heart adds and removes, and the count follows. */
    @Test
    public void footwearTypeListsByTabAndTheHeartToggles() {
        eCatelogContainer activity = open("1");
        RecyclerView types = footwearTypes(activity);
        types.getChildAt(1).findViewById(R.id.llContainer).performClick(); // EVA
        RecyclerView list = products(activity);
        assertEquals(Arrays.asList("City Walk", "Office Pro"), names(list));
        TabLayout tabs = activity.findViewById(R.id.tab);
        assertEquals(3, tabs.getTabCount());
        tabs.getTabAt(2).select(); // Kids
        waitFor(() -> names(list).equals(Arrays.asList("Aqua Slide")));

        TextView count = activity.findViewById(R.id.tvWishCount);
        waitFor(() -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.ivWish).performClick();
        waitFor(() -> count.getText().toString().equals("1"));
        assertEquals(1, wishlist().size());
        list.getChildAt(0).findViewById(R.id.ivWish).performClick();
        waitFor(() -> count.getText().toString().equals("0"));
        assertEquals(0, wishlist().size());
    }

    /** The search dialog (category and brand), then the filter sheet (brand and size, within that category) return only matching products; the back arrow returns to the home. */
    @Test
    public void searchDialogAndFilterReturnOnlyMatches() {
        eCatelogContainer activity = open("1");
        RecyclerView brands = activity.findViewById(R.id.rvIcons);
        waitFor(() -> brands.getChildCount() == 3);
        brands.getChildAt(0).findViewById(R.id.ivProduct).performClick(); // Stride, tab Men
        RecyclerView list = products(activity);
        assertEquals(Arrays.asList("Trail Runner", "Sport Grip"), names(list));

        Dialog search = searchDialog(activity);
        pick(search, R.id.spCategory, "Women");
        pick(search, R.id.spBrand, "Stride");
        search.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> names(list).equals(Arrays.asList("Street Flex")));

        activity.findViewById(R.id.txtfilter).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != search && ShadowDialog.getLatestDialog().findViewById(R.id.chBrand) != null);
        Dialog sheet = ShadowDialog.getLatestDialog();
        tick(sheet, R.id.chBrand, R.id.rvBrand, "Walkwell");
        tick(sheet, R.id.chSize, R.id.rvType, "8");
        sheet.findViewById(R.id.txtApply).performClick();
        waitFor(() -> names(list).equals(Arrays.asList("Soft Step")));

        activity.findViewById(R.id.ivBack).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof CatelogHomeScreen);
        assertFalse(activity.isFinishing());
    }

    /** The new-launch list's filter narrows to a footwear type; applied again without one, it lists all the tab's new launches. */
    @Test
    public void newLaunchFilterWithoutFootwearTypeClearsIt() {
        eCatelogContainer activity = open("1");
        activity.findViewById(R.id.tvViewall).performClick();
        RecyclerView list = products(activity);
        waitFor(() -> names(list).equals(Arrays.asList("Classic Strap", "Sport Grip")));
        Dialog sheet = filterSheet(activity);
        tick(sheet, R.id.chSub, R.id.rvSub, "PU");
        sheet.findViewById(R.id.txtApply).performClick();
        waitFor(() -> names(list).equals(Arrays.asList("Sport Grip")));
        filterSheet(activity).findViewById(R.id.txtApply).performClick();
        waitFor(() -> names(list).equals(Arrays.asList("Classic Strap", "Sport Grip")));
    }

    /** Back from the background on the new-launch list, the tabs load their products once: no progress spinner is left behind. */
    @Test
    public void newLaunchTabsAfterResumeLoadOnce() {
        eCatelogContainer activity = open("1");
        activity.findViewById(R.id.tvViewall).performClick();
        RecyclerView list = products(activity);
        waitForReplies();
        int before = ShadowDialog.getShownDialogs().size();
        controller.pause().resume();
        waitForReplies();
        ((TabLayout) activity.findViewById(R.id.tab)).getTabAt(1).select(); // Women
        waitFor(() -> names(list).equals(Arrays.asList("Soft Step")));
        waitForReplies();
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (Dialog dialog : shown.subList(before, shown.size())) {
            assertFalse(dialog.getClass() == Dialog.class && dialog.isShowing());
        }
    }

    /** The search dialog of the trending list (the slider's fourth banner) and of the new-launch gift list applies its category, brand and order. */
    @Test
    public void trendingAndLaunchGiftListsApplyTheSearchDialog() {
        eCatelogContainer activity = open("1");
        ViewPager banners = (ViewPager) ((ViewGroup) activity.findViewById(R.id.imageSlider)).getChildAt(0);
        waitFor(() -> banners.getAdapter() != null);
        banners.setCurrentItem(3, false);
        waitFor(() -> banners.getChildCount() > 0);
        for (int i = 0; i < banners.getChildCount(); i++) {
            if (banners.getChildAt(i).getLeft() == banners.getScrollX()) {
                banners.getChildAt(i).findViewById(R.id.iv_auto_image_slider).performClick();
            }
        }
        RecyclerView list = products(activity);
        waitFor(() -> names(list).equals(Arrays.asList("Trail Runner", "Beach Flip", "Street Flex", "Sport Grip")));
        Dialog search = searchDialog(activity);
        pick(search, R.id.spCategory, "Men");
        pick(search, R.id.spBrand, "Stride");
        search.findViewById(R.id.rbHL).performClick();
        search.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> names(products(activity)).equals(Arrays.asList("Sport Grip", "Trail Runner")));

        activity.onBackPressed();
        waitForReplies();
        activity.findViewById(R.id.ivLaunchingGift).performClick();
        waitFor(() -> names(products(activity)).equals(Arrays.asList("Sport Grip", "Soft Step")));
        search = searchDialog(activity);
        pick(search, R.id.spBrand, "Walkwell");
        search.findViewById(R.id.btnSearch).performClick();
        waitFor(() -> names(products(activity)).equals(Arrays.asList("Soft Step")));
    }

    /** Sorted by price down, then up: the next page continues the same query (category, footwear type, order). */
    @Test
    public void sortBothWaysAndPagesOfTheSameQuery() {
        // Ten more Men's PU products, priced out of id order, so that the query has two pages.
        List<JsonObject> extras = copiesOfTheFirstProduct("Extra ", 10);
        for (int i = 0; i < 10; i++) {
            extras.get(i).addProperty("mrp", String.valueOf(200 + i * 7 % 10 * 10));
        }
        eCatelogContainer activity = open("1");
        RecyclerView types = footwearTypes(activity);
        types.getChildAt(0).findViewById(R.id.llContainer).performClick(); // PU, tab Men
        RecyclerView list = products(activity);
        nextPage(list);

        sort(activity, R.id.high);
        waitFor(() -> names(list).size() == 10);
        nextPage(list);
        List<String> expected = Arrays.asList("Sport Grip", "Trail Runner", "Extra 7", "Extra 4", "Extra 1", "Extra 8", "Extra 5", "Extra 2", "Extra 9", "Extra 6", "Extra 3", "Extra 0");
        assertEquals(expected, names(list));

        sort(activity, R.id.low);
        waitFor(() -> names(list).size() == 10 && names(list).get(0).equals("Extra 0"));
        nextPage(list);
        Collections.reverse(expected);
        assertEquals(expected, names(list));
    }

    /** After a new sort, a scroll to the end loads the next page alone, not the one after it too. */
    @Test
    public void sortedListLoadsOnePageAScroll() {
        eCatelogContainer activity = menPuWithTwentyMore();
        RecyclerView list = products(activity);
        sort(activity, R.id.high);
        waitFor(() -> names(list).size() == 10);
        list.scrollBy(0, 100000);
        waitForReplies();
        assertEquals(20, names(list).size());
    }

    /** Back from the background on a product list, scrolling still loads each next page. */
    @Test
    public void productListPagesAfterResume() {
        eCatelogContainer activity = menPuWithTwentyMore();
        RecyclerView list = products(activity);
        waitFor(() -> names(list).size() == 10);
        controller.pause().resume();
        for (int count : new int[]{20, 22}) {
            waitFor(() -> list.getChildCount() > 0);
            list.scrollBy(0, 100000);
            waitFor(() -> names(list).size() == count);
        }
    }

    /** The container's keyword search lists all the products whose name or art number holds the word, more than a page of them. */
    @Test
    public void keywordSearchFindsNameOrArtNumber() {
        List<String> walkers = new ArrayList<>(Arrays.asList("City Walk"));
        copiesOfTheFirstProduct("Walker ", 10).forEach(copy -> walkers.add(copy.get("name").getAsString()));
        eCatelogContainer activity = open("1");
        ((EditText) activity.findViewById(R.id.etSearch)).setText("walk");
        activity.findViewById(R.id.ivSearch).performClick();
        assertEquals(walkers, names(products(activity)));

        activity.onBackPressed();
        ((EditText) activity.findViewById(R.id.etSearch)).setText("ART11");
        activity.findViewById(R.id.ivSearch).performClick();
        assertEquals(Arrays.asList("Sport Grip", "Soft Step", "Festive Glow"), names(products(activity)));
    }

    /** A list row that showed another product's picture shows none for a product without a second image. */
    @Test
    public void reusedRowOfAProductWithOneImageShowsNone() {
        walkersLastWithOneImage(10);
        eCatelogContainer activity = open("1");
        ((EditText) activity.findViewById(R.id.etSearch)).setText("walk");
        activity.findViewById(R.id.ivSearch).performClick();
        RecyclerView list = products(activity);
        waitFor(() -> list.getChildCount() > 0 && ((ImageView) list.getChildAt(0).findViewById(R.id.ivProduct)).getDrawable() != null);
        list.scrollBy(0, 100000);
        waitForReplies();
        assertNull(((ImageView) row(list, "Walker 9").findViewById(R.id.ivProduct)).getDrawable());
    }

    /** The same on the home's trending row, scrolled to its end. */
    @Test
    public void reusedHomeRowOfAProductWithOneImageShowsNone() {
        walkersLastWithOneImage(8);
        eCatelogContainer activity = open("1");
        RecyclerView trending = activity.findViewById(R.id.rvTrending);
        waitFor(() -> trending.getChildCount() > 0 && ((ImageView) trending.getChildAt(0).findViewById(R.id.ivProduct)).getDrawable() != null);
        trending.scrollBy(100000, 100000);
        waitForReplies();
        assertNull(((ImageView) row(trending, "Walker 7").findViewById(R.id.ivProduct)).getDrawable());
    }

    /** Copies of Trail Runner (trending) named "Walker 0" on, the last with one image in its first colour. */
    private void walkersLastWithOneImage(int count) {
        List<JsonObject> walkers = copiesOfTheFirstProduct("Walker ", count);
        walkers.get(count - 1).getAsJsonArray("attributes").get(0).getAsJsonObject().getAsJsonArray("images").remove(1);
    }

    /** Copies of the first product (Trail Runner), with ids from 13 and names from "name 0" on. */
    private List<JsonObject> copiesOfTheFirstProduct(String name, int count) {
        JsonArray products = server.data.getAsJsonArray("products");
        List<JsonObject> copies = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            JsonObject copy = products.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", String.valueOf(13 + i));
            copy.addProperty("name", name + i);
            products.add(copy);
            copies.add(copy);
        }
        return copies;
    }

    /** J13: the home's replies, come after the user went on to all new launches, touch nothing. */
    @Test
    public void homeLeftBeforeItsReplies() {
        eCatelogContainer activity;
        synchronized (server.data) {
            activity = start("1");
            activity.findViewById(R.id.tvViewall).performClick();
            waitFor(() -> true);
        }
        waitForReplies();
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof AlertDialog));
    }

    /** J13: the answer to the home's gift question, with the server out of reach: its spinner closes. */
    @Test
    public void giftAnswerWithoutServer() {
        open("1");
        AlertDialog question = (AlertDialog) ShadowDialog.getLatestDialog();
        server.stop();
        question.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitForReplies();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    private ActivityController<eCatelogContainer> controller;

    /** eCatelogContainer with the preferences that the user's login writes, showing the catalogue home. */
    private eCatelogContainer open(String userId) {
        eCatelogContainer activity = start(userId);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.fl_container) instanceof CatelogHomeScreen);
        // The home's replies are all in before a test goes on.
        waitForReplies();
        return activity;
    }

    /** eCatelogContainer with the preferences that the user's login writes, just made. */
    private eCatelogContainer start(String userId) {
        JsonObject user = null;
        for (int i = 0; i < server.data.getAsJsonArray("users").size(); i++) {
            if (server.data.getAsJsonArray("users").get(i).getAsJsonObject().get("id").getAsString().equals(userId)) {
                user = server.data.getAsJsonArray("users").get(i).getAsJsonObject();
            }
        }
        SharedPreferences.Editor prefs = PreferenceManager.getDefaultSharedPreferences(context()).edit();
        prefs.putString("userid", userId);
        for (String key : new String[]{"code", "name", "mobile", "email", "district", "state"}) {
            prefs.putString(key, user.get(key).getAsString());
        }
        prefs.putString("usertype", user.get("type").getAsString()).commit();
        controller = Robolectric.buildActivity(eCatelogContainer.class).setup();
        return controller.get();
    }

    /** The Men's PU list, with twenty more products of it ("Extra 0" on): three pages. */
    private eCatelogContainer menPuWithTwentyMore() {
        copiesOfTheFirstProduct("Extra ", 20);
        eCatelogContainer activity = open("1");
        footwearTypes(activity).getChildAt(0).findViewById(R.id.llContainer).performClick();
        return activity;
    }

    /** The footwear types, opened from the bottom bar. */
    private static RecyclerView footwearTypes(eCatelogContainer activity) {
        activity.findViewById(R.id.btnCategory).performClick();
        waitFor(() -> activity.findViewById(R.id.rvCategory) != null && ((RecyclerView) activity.findViewById(R.id.rvCategory)).getChildCount() == 3);
        return activity.findViewById(R.id.rvCategory);
    }

    private JsonArray wishlist() {
        return server.data.getAsJsonArray("wishlist");
    }

    /** The product list of the screen now in fl_container, once it has its first page. */
    private static RecyclerView products(eCatelogContainer activity) {
        waitFor(() -> activity.findViewById(R.id.rvProduct) != null && ((RecyclerView) activity.findViewById(R.id.rvProduct)).getAdapter() != null);
        return activity.findViewById(R.id.rvProduct);
    }

    /** The product names of the list's adapter, each row bound afresh. */
    @SuppressWarnings("unchecked")
    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            TextView title = row.itemView.findViewById(R.id.tvTitle);
            if (title != null) {
                names.add(title.getText().toString());
            }
        }
        return names;
    }

    /** The search dialog of the list shown, opened by its search icon. */
    private static Dialog searchDialog(eCatelogContainer activity) {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.ivFilter).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.spCategory) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** The filter sheet of the list shown, opened anew. */
    private static Dialog filterSheet(eCatelogContainer activity) {
        Dialog before = ShadowDialog.getLatestDialog();
        activity.findViewById(R.id.txtfilter).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.chBrand) != null);
        return ShadowDialog.getLatestDialog();
    }

    /** Opens a section of the filter sheet and ticks the entry with that label. */
    private static void tick(Dialog sheet, int section, int rows, String label) {
        ((CheckBox) sheet.findViewById(section)).setChecked(true);
        RecyclerView list = sheet.findViewById(rows);
        waitFor(() -> list.getChildCount() == list.getAdapter().getItemCount());
        for (int i = 0; i < list.getChildCount(); i++) {
            CheckBox item = list.getChildAt(i).findViewById(R.id.cbitem);
            if (item.getText().toString().equals(label)) {
                item.setChecked(true);
            }
        }
    }

    /** Opens a picker of the search dialog and taps the entry with that label. */
    private static void pick(Dialog search, int field, String label) {
        search.findViewById(field).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != search && ShadowDialog.getLatestDialog().findViewById(R.id.lvList) != null);
        ListView entries = ShadowDialog.getLatestDialog().findViewById(R.id.lvList);
        waitFor(() -> entries.getChildCount() == entries.getAdapter().getCount());
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (((TextView) entries.getChildAt(i).findViewById(R.id.tvName)).getText().toString().equals(label)) {
                entries.performItemClick(entries.getChildAt(i), i, i);
                break;
            }
        }
        waitFor(() -> ((TextView) search.findViewById(field)).getText().toString().equals(label));
    }

    /** Scrolls to the end of the list's first page and waits for the second (two more products). */
    private static void nextPage(RecyclerView list) {
        waitFor(() -> list.getChildCount() > 0);
        list.scrollBy(0, 100000);
        waitFor(() -> names(list).size() == 12);
    }

    /** Picks a choice of the sort sheet. */
    private static void sort(eCatelogContainer activity, int choice) {
        activity.findViewById(R.id.txtsort).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(choice) != null);
        ShadowDialog.getLatestDialog().findViewById(choice).performClick();
    }
}
