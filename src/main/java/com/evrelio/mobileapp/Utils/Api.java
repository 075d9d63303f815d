/*
 * Runs every server request the app makes through one shared singleton: init stores the
 * application context, getInstance creates the Api once, and each endpoint method calls post with
 * alternating field names and values. post builds a HashMap on the caller's thread and runs
 * HttpUtils.postData on a pooled thread against getBaseUrl() plus the endpoint name. It then posts
 * the reply text or the ServerError to the main-looper handler, which calls the callback. The
 * static context, the static instance and its executor are shared across calls, and init must run
 * before the first request because the worker reads the context.
 */
package com.evrelio.mobileapp.Utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.evrelio.mobileapp.R;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's calls to its server. Each method posts its fields to server_url + the method's name
 * through HttpUtils off the main thread, and hands the reply text (or the ServerError) to the
 * callback on the main thread.
 */
public class Api {

    /**
     * post hands over either the String returned by postData with a null error, or a null result
     * with the caught ServerError, even though result is typed Object.
     */
    public interface ApiCallback {
        void done(Object result, ServerError e);
    }

    /**
     * Created on the first getInstance call and kept for the process, so all requests share one
     * executor.
     */
    private static Api instance;
    /**
     * Null until init runs; getBaseUrl and every request's worker read it. Holding the application
     * context rather than an activity keeps no screen alive through this static field.
     */
    private static Context context;
    /**
     * A cached pool makes a new thread when all are busy and reuses idle ones, so requests run in
     * parallel and replies come back in the order they finish, not the order they were sent.
     * AppTest reads this field by name through reflection and casts it to ThreadPoolExecutor, so
     * renaming it or changing its type breaks waitForReplies.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Bound to the main looper, so callbacks run on the UI thread whichever thread called the
     * endpoint method.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Called by the activities as they start: HttpUtils needs a context, getInstance() has none. */
    public static void init(Context ctx) {
        // A later call just replaces the stored context; getApplicationContext gives the same
        // application object from any activity.
        context = ctx.getApplicationContext();
    }

    /**
     * synchronized so that two threads calling for the first time at once cannot each build an Api
     * with its own pool.
     */
    public static synchronized Api getInstance() {
        if (instance == null) {
            instance = new Api();
        }
        return instance;
    }

    /** The server's address, a setting of the app (R.string.server_url). */
    public static String getBaseUrl() {
        // Read on each request, inside the worker; before init the static context is null and this
        // throws NullPointerException.
        return context.getString(R.string.server_url);
    }

    /**
     * Expects fields as name, value pairs. userlogin("u", "p", "t") passes six strings, and i
     * takes 0, 2 and 4, giving {username=u, password=p, type=t}. An odd count makes fields[i + 1]
     * run past the end and throws ArrayIndexOutOfBoundsException on the caller's thread before
     * anything is queued. A repeated name keeps its last value, and no fields give an empty map.
     */
    private void post(final String method, final ApiCallback callback, String... fields) {
        final HashMap<String, String> params = new HashMap<>();
        for (int i = 0; i < fields.length; i += 2) {
            params.put(fields[i], fields[i + 1]);
        }
        // The map is complete before execute, and the Executor hands it to the worker with a
        // happens-before edge, so the worker sees every entry.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                String result = null;
                ServerError error = null;
                try {
                    // The endpoint name is appended with no separator, so the server_url setting
                    // itself must end as the server paths need, for instance with a slash.
                    result = HttpUtils.postData(context, getBaseUrl() + method, params);
                } catch (ServerError e) {
                    error = e;
                }
                // The anonymous Runnable below can capture only effectively final locals, and
                // result and error may each be assigned twice, hence these copies.
                final String finalResult = result;
                final ServerError finalError = error;
                // Queued on the main looper: when that looper is paused, as in the Robolectric
                // tests, the callback runs only once the looper is advanced.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A null callback would throw NullPointerException here, on the main
                        // thread, after the request has already been sent.
                        callback.done(finalResult, finalError);
                    }
                });
            }
        });
    }

    // Before sign-in

    public void getBanner(ApiCallback callback) {
        // No fields, so the posted map is empty.
        post("getBanner", callback);
    }

    public void catlog_latest_product(ApiCallback callback) {
        post("catlog_latest_product", callback);
    }

    /**
     * Each argument goes to the key written beside it in the post call; the key strings, not the
     * Java parameter names, are what the server receives.
     */
    public void userlogin(String username, String password, String type, ApiCallback callback) {
        post("userlogin", callback, "username", username, "password", password, "type", type);
    }

    public void emp_login(String username, String password, ApiCallback callback) {
        post("emp_login", callback, "username", username, "password", password);
    }

    public void forgotPassword(String username, String type, ApiCallback callback) {
        post("forgotPassword", callback, "username", username, "type", type);
    }

    public void getCountry(ApiCallback callback) {
        post("getCountry", callback);
    }

    public void view_district(String state, ApiCallback callback) {
        post("view_district", callback, "state", state);
    }

    public void userRegistration(String name, String contact_person, String mobile, String landline, String email, String country, String state, String district, String pincode, String location, String address, String type, String password, ApiCallback callback) {
        // All thirteen values are positional Strings, so swapping two arguments at a call site
        // still compiles and silently sends them under the wrong keys.
        post("userRegistration", callback, "name", name, "contact_person", contact_person, "mobile", mobile, "landline", landline, "email", email, "country", country, "state", state, "district", district, "pincode", pincode, "location", location, "address", address, "type", type, "password", password);
    }

    public void otp_verification(String mobile, String type, String otp, ApiCallback callback) {
        post("otp_verification", callback, "mobile", mobile, "type", type, "otp", otp);
    }

    public void ChangePassword(String type, String mobile, String oldpassword, String newpassword, ApiCallback callback) {
        post("ChangePassword", callback, "type", type, "mobile", mobile, "oldpassword", oldpassword, "newpassword", newpassword);
    }

    // Scheme

    public void getHomedata(String user_id, String usertype, ApiCallback callback) {
        post("getHomedata", callback, "user_id", user_id, "usertype", usertype);
    }

    public void retailer_registration_giftstatus(String user_id, ApiCallback callback) {
        post("retailer_registration_giftstatus", callback, "user_id", user_id);
    }

    public void sendGiftReceive(String user_id, String status, ApiCallback callback) {
        post("sendGiftReceive", callback, "user_id", user_id, "status", status);
    }

    public void getSceme(String user_id, String participation, String scheme_id, ApiCallback callback) {
        // The first argument is the server path appended to server_url; it must match the server's
        // spelling, whatever the Java method is called.
        post("getSceme", callback, "user_id", user_id, "participation", participation, "scheme_id", scheme_id);
    }

    public void getParticipation(String user_id, String scheme_id, ApiCallback callback) {
        post("getParticipation", callback, "user_id", user_id, "scheme_id", scheme_id);
    }

    public void getMessage(String scheme_id, String usertype, String user_id, ApiCallback callback) {
        post("getMessage", callback, "scheme_id", scheme_id, "usertype", usertype, "user_id", user_id);
    }

    public void getInsertNotification(String notification_id, String user_id, ApiCallback callback) {
        post("getInsertNotification", callback, "notification_id", notification_id, "user_id", user_id);
    }

    public void get_subdealers_retailers(String search, String usertype, String state, ApiCallback callback) {
        post("get_subdealers_retailers", callback, "search", search, "usertype", usertype, "state", state);
    }

    public void getScheme(String state, String usertype, ApiCallback callback) {
        post("getScheme", callback, "state", state, "usertype", usertype);
    }

    public void getBrand(String scheme_id, String code, ApiCallback callback) {
        post("getBrand", callback, "scheme_id", scheme_id, "code", code);
    }

    public void getBrandNew(String scheme_id, String code, ApiCallback callback) {
        // Sends the same two fields as getBrand; only the endpoint path differs.
        post("getBrandNew", callback, "scheme_id", scheme_id, "code", code);
    }

    public void getCouponValue(String brand, String usertype, String scheme_id, ApiCallback callback) {
        post("getCouponValue", callback, "brand", brand, "usertype", usertype, "scheme_id", scheme_id);
    }

    public void getHomedatanew(String brand, String user_id, String usertype, ApiCallback callback) {
        // Sends getHomedata's user_id and usertype plus brand, to a different path.
        post("getHomedatanew", callback, "brand", brand, "user_id", user_id, "usertype", usertype);
    }

    public void TransferCoupon(String brand_name, String name, String invoice_date, String invoice_no, String quantity, String scheme_id, String from_code, String from_type, String to_code, String to_type, String brand, ApiCallback callback) {
        // Eleven fields: brand_name and brand go as separate keys, and each end of the transfer is
        // given as a code together with a type.
        post("TransferCoupon", callback, "brand_name", brand_name, "name", name, "invoice_date", invoice_date, "invoice_no", invoice_no, "quantity", quantity, "scheme_id", scheme_id, "from_code", from_code, "from_type", from_type, "to_code", to_code, "to_type", to_type, "brand", brand);
    }

    public void getDistinctSchemes(String code, String usertype, ApiCallback callback) {
        post("getDistinctSchemes", callback, "code", code, "usertype", usertype);
    }

    public void getReceived(String scheme_id, String state, String user_id, String code, String usertype, String page, String size, String from_date, String to_date, String sender_type, ApiCallback callback) {
        // page and size travel as text, so numbers must be turned into strings first, for example
        // 2 becomes "2". Here state is the second parameter, while getTransfered takes it last;
        // the map ignores order, but call sites must follow each signature.
        post("getReceived", callback, "scheme_id", scheme_id, "state", state, "user_id", user_id, "code", code, "usertype", usertype, "page", page, "size", size, "from_date", from_date, "to_date", to_date, "sender_type", sender_type);
    }

    public void getTransfered(String scheme_id, String user_id, String code, String usertype, String page, String size, String from_date, String to_date, String state, ApiCallback callback) {
        post("getTransfered", callback, "scheme_id", scheme_id, "user_id", user_id, "code", code, "usertype", usertype, "page", page, "size", size, "from_date", from_date, "to_date", to_date, "state", state);
    }

    public void getDealers(String scheme_id, String code, ApiCallback callback) {
        post("getDealers", callback, "scheme_id", scheme_id, "code", code);
    }

    public void getRewards(String user_id, String usertype, String gifttype, ApiCallback callback) {
        post("getRewards", callback, "user_id", user_id, "usertype", usertype, "gifttype", gifttype);
    }

    // Catalogue

    public void getShoppingHomedata(String user_id, String state, String usertype, ApiCallback callback) {
        post("getShoppingHomedata", callback, "user_id", user_id, "state", state, "usertype", usertype);
    }

    public void spinwheel_prize_view(String user_id, String state, String district, ApiCallback callback) {
        post("spinwheel_prize_view", callback, "user_id", user_id, "state", state, "district", district);
    }

    public void spinwheel_prize_claim(String user_id, String prize_id, String state, String district, ApiCallback callback) {
        post("spinwheel_prize_claim", callback, "user_id", user_id, "prize_id", prize_id, "state", state, "district", district);
    }

    public void addWishlist(String product_id, String user_id, String usertype, String color_id, ApiCallback callback) {
        // addWishlist and removeWishlist send the same four keys but take them in different
        // argument orders: product_id comes first here, usertype first in removeWishlist.
        post("addWishlist", callback, "product_id", product_id, "user_id", user_id, "usertype", usertype, "color_id", color_id);
    }

    public void removeWishlist(String usertype, String user_id, String product_id, String color_id, ApiCallback callback) {
        post("removeWishlist", callback, "usertype", usertype, "user_id", user_id, "product_id", product_id, "color_id", color_id);
    }

    public void catlog_view_wishlist(String user_id, String usertype, String page, String state, ApiCallback callback) {
        post("catlog_view_wishlist", callback, "user_id", user_id, "usertype", usertype, "page", page, "state", state);
    }

    public void catlog_category_brand(ApiCallback callback) {
        post("catlog_category_brand", callback);
    }

    public void catlog_construction(ApiCallback callback) {
        post("catlog_construction", callback);
    }

    public void catlog_category(String subcategory_id, String brand_id, ApiCallback callback) {
        post("catlog_category", callback, "subcategory_id", subcategory_id, "brand_id", brand_id);
    }

    public void getCatelogProductswithsearch(String user_id, String usertype, String state, String page, String category_id, String subcategory_id, String brand_id, String trending, String order, String field, String size, String keyword, String newlaunch, String launchgift, ApiCallback callback) {
        // Fourteen positional text fields; each passed value, null included, is put in the map
        // under its key.
        post("getCatelogProductswithsearch", callback, "user_id", user_id, "usertype", usertype, "state", state, "page", page, "category_id", category_id, "subcategory_id", subcategory_id, "brand_id", brand_id, "trending", trending, "order", order, "field", field, "size", size, "keyword", keyword, "newlaunch", newlaunch, "launchgift", launchgift);
    }

    public void catlog_product_details(String product_id, String user_id, String usertype, String state, ApiCallback callback) {
        post("catlog_product_details", callback, "product_id", product_id, "user_id", user_id, "usertype", usertype, "state", state);
    }

    public void catlog_add_rating(String product_id, String user_id, String usertype, String comment, String rating, ApiCallback callback) {
        post("catlog_add_rating", callback, "product_id", product_id, "user_id", user_id, "usertype", usertype, "comment", comment, "rating", rating);
    }

    public void catlog_newlaunch_gift_checking(String state, String user_id, String usertype, String from, String data, ApiCallback callback) {
        // from and data are sent as single strings, so any structured content must already be
        // encoded into text by the caller.
        post("catlog_newlaunch_gift_checking", callback, "state", state, "user_id", user_id, "usertype", usertype, "from", from, "data", data);
    }

    public void catlog_selected_users(String type, String user_id, ApiCallback callback) {
        post("catlog_selected_users", callback, "type", type, "user_id", user_id);
    }

    public void catlog_add_productenquiry(String user_id, String usertype, String employee_id, String data, String supplier_id, String supplier_type, String state, ApiCallback callback) {
        post("catlog_add_productenquiry", callback, "user_id", user_id, "usertype", usertype, "employee_id", employee_id, "data", data, "supplier_id", supplier_id, "supplier_type", supplier_type, "state", state);
    }

    public void catlog_view_users(String page, String size, String type, String state, String user_id, String keyword, ApiCallback callback) {
        post("catlog_view_users", callback, "page", page, "size", size, "type", type, "state", state, "user_id", user_id, "keyword", keyword);
    }

    public void catlog_add_user_priority(String records, ApiCallback callback) {
        // All the records travel in one field, records, as a single string.
        post("catlog_add_user_priority", callback, "records", records);
    }

    public void emp_view_users(String page, String size, String usertype, String state, String keyword, ApiCallback callback) {
        post("emp_view_users", callback, "page", page, "size", size, "usertype", usertype, "state", state, "keyword", keyword);
    }

    public void catlog_view_enquiry(String page, String size, String type, String keyword, String user_id, String usertype, String status, ApiCallback callback) {
        post("catlog_view_enquiry", callback, "page", page, "size", size, "type", type, "keyword", keyword, "user_id", user_id, "usertype", usertype, "status", status);
    }

    public void catlog_newlaunch_dealer_confirm(String id, ApiCallback callback) {
        post("catlog_newlaunch_dealer_confirm", callback, "id", id);
    }

    public void catlog_view_enquiryhistory(String page, String size, String type, String user_id, String keyword, ApiCallback callback) {
        post("catlog_view_enquiryhistory", callback, "page", page, "size", size, "type", type, "user_id", user_id, "keyword", keyword);
    }

    public void update_mobile_check(String mobile, String user_id, ApiCallback callback) {
        post("update_mobile_check", callback, "mobile", mobile, "user_id", user_id);
    }

    public void update_mobile(String user_id, String mobile, String usertype, ApiCallback callback) {
        post("update_mobile", callback, "user_id", user_id, "mobile", mobile, "usertype", usertype);
    }

    public void getCatelogDownload(String page, String brand_id, ApiCallback callback) {
        post("getCatelogDownload", callback, "page", page, "brand_id", brand_id);
    }

    public void emp_feedback(String subject, String comments, String user_id, String usertype, ApiCallback callback) {
        post("emp_feedback", callback, "subject", subject, "comments", comments, "user_id", user_id, "usertype", usertype);
    }

    public void catlog_newlaunch_gift(String usertype, String user_id, ApiCallback callback) {
        post("catlog_newlaunch_gift", callback, "usertype", usertype, "user_id", user_id);
    }

    public void catlog_newlaunch_dealer(String offer_id, String usertype, String user_id, ApiCallback callback) {
        post("catlog_newlaunch_dealer", callback, "offer_id", offer_id, "usertype", usertype, "user_id", user_id);
    }

    public void catlog_newlaunch_gift_claim(String user_id, String usertype, String offer_id, String gift_id, String gift_artno_id, String artno, String dealer_id, String purchase_value, String gift_mrp, ApiCallback callback) {
        // Nine fields; gift_id, gift_artno_id, artno and gift_mrp can be filled from a
        // newlaunchGiftPojo's getGiftId, getArtNoId, getArtNo and getGiftmrp.
        post("catlog_newlaunch_gift_claim", callback, "user_id", user_id, "usertype", usertype, "offer_id", offer_id, "gift_id", gift_id, "gift_artno_id", gift_artno_id, "artno", artno, "dealer_id", dealer_id, "purchase_value", purchase_value, "gift_mrp", gift_mrp);
    }

    public void catlog_newlaunch_view_claim(String user_id, ApiCallback callback) {
        post("catlog_newlaunch_view_claim", callback, "user_id", user_id);
    }
}
