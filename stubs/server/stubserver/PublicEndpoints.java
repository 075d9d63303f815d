package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * Part of the stand-in server: the endpoints the app calls before sign-in: the landing screen,
 * login, registration with its OTP, forgotten password. A user name is the account's mobile number
 * or its code; a form's type label ("Sub Dealer") names the stored type ("subdealer"). The OTP of
 * a new account, the SMS its user would get, stays on the user as "otp" until verified.
 */
class PublicEndpoints {

    private static final Random random = new Random();

    static void register(Store store, Map<String, StubServer.Endpoint> endpoints) {
        JsonObject districts = store.object("districts");
        endpoints.put("getBanner", form -> {
            JsonObject banner = new JsonObject();
            banner.addProperty("status", "Success");
            banner.addProperty("Image", store.url(store.text("banner")));
            JsonArray status = new JsonArray();
            status.add(banner);
            JsonObject reply = new JsonObject();
            reply.add("status", status);
            return reply;
        });
        // The newest products first, a row of eight.
        endpoints.put("catlog_latest_product", form -> {
            List<JsonObject> latest = store.filter("products", p -> true).stream()
                    .sorted(Comparator.comparing((JsonObject p) -> Store.str(p, "added_on")).reversed())
                    .limit(8)
                    .map(p -> {
                        JsonObject item = Store.pick(p, "id", "name", "mrp", "art_no");
                        item.addProperty("image1", store.url(p.getAsJsonArray("attributes").get(0).getAsJsonObject().getAsJsonArray("images").get(0).getAsString()));
                        return item;
                    })
                    .collect(Collectors.toList());
            return Store.listReply("data", latest);
        });
        endpoints.put("userlogin", form -> login(store, form, form.get("type")));
        endpoints.put("emp_login", form -> login(store, form, "employee"));
        // A new password, sent by SMS to the user's mobile.
        endpoints.put("forgotPassword", form -> {
            JsonObject user = user(store, form.get("username"), form.get("type"));
            if (user == null) {
                return Store.message(false, "No account found for this user name");
            }
            user.addProperty("password", String.format("%06d", random.nextInt(1000000)));
            return Store.message(true, "A new password has been sent to " + Store.str(user, "mobile"));
        });
        endpoints.put("getCountry", form -> {
            JsonObject reply = new JsonObject();
            reply.addProperty("status", true);
            reply.add("country", store.list("countries"));
            return reply;
        });
        // status false for a state without districts, such as the forms' "Select State".
        endpoints.put("view_district", form -> {
            List<JsonObject> items = new ArrayList<>();
            if (districts.has(form.get("state"))) {
                districts.getAsJsonArray(form.get("state")).forEach(d -> {
                    JsonObject item = new JsonObject();
                    item.add("district", d);
                    items.add(item);
                });
            }
            return Store.listReply("data", items);
        });
        // A pending account with a six-digit OTP; the reply's type goes on to the verification.
        endpoints.put("userRegistration", form -> {
            if (store.find("users", "mobile", form.get("mobile")) != null) {
                return refusal("This mobile number is already registered");
            }
            String type = type(form.get("type"));
            JsonObject user = new JsonObject();
            for (String field : new String[]{"name", "contact_person", "mobile", "landline", "email", "country", "state", "district", "pincode", "location", "address", "password"}) {
                user.addProperty(field, form.get(field));
            }
            user.addProperty("type", type);
            user.addProperty("code", ("subdealer".equals(type) ? "SD" : "RT") + (("subdealer".equals(type) ? 2001 : 1001) + store.filter("users", u -> type.equals(Store.str(u, "type"))).size()));
            user.addProperty("status", "pending");
            user.addProperty("verified", "0");
            user.addProperty("profileimage", "");
            user.addProperty("otp", String.format("%06d", random.nextInt(1000000)));
            store.add("users", user);
            JsonObject registered = new JsonObject();
            registered.addProperty("status", "Success");
            registered.addProperty("type", type);
            return status(registered);
        });
        endpoints.put("otp_verification", form -> {
            JsonObject user = user(store, form.get("mobile"), form.get("type"));
            if (user == null || !Store.str(user, "otp").equals(form.get("otp"))) {
                return Store.message(false, "Invalid OTP");
            }
            user.addProperty("status", "active");
            user.remove("otp");
            return Store.message(true, "Your account is verified. Please log in");
        });
    }

    /** The stored type a form's label names: "Sub Dealer" is "subdealer". */
    private static String type(String label) {
        return label.replace(" ", "").toLowerCase();
    }

    /** The user of that type whose mobile or code is the user name, or null. */
    private static JsonObject user(Store store, String username, String type) {
        List<JsonObject> found = store.filter("users", u -> Store.str(u, "type").equals(type(type))
                && (Store.str(u, "mobile").equals(username) || Store.str(u, "code").equalsIgnoreCase(username)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The profile as the login forms store it; otp "0" while the account awaits its OTP. */
    private static JsonObject login(Store store, Map<String, String> form, String type) {
        JsonObject user = user(store, form.get("username"), type);
        if (user == null) {
            return refusal("No account found for this user name");
        }
        if (!Store.str(user, "password").equals(form.get("password"))) {
            return refusal("Incorrect password");
        }
        JsonObject profile = Store.pick(user, "id", "type", "state", "code", "name", "country", "contact_person", "mobile", "landline", "email", "district", "pincode", "location", "address");
        profile.addProperty("status", "Success");
        profile.addProperty("otp", "pending".equals(Store.str(user, "status")) ? "0" : "1");
        profile.addProperty("profile_image", Store.str(user, "profileimage").isEmpty() ? "" : store.url(Store.str(user, "profileimage")));
        profile.addProperty("verify_status", Store.str(user, "verified"));
        return status(profile);
    }

    private static JsonObject refusal(String message) {
        JsonObject refused = new JsonObject();
        refused.addProperty("status", "Failed");
        refused.addProperty("Message", message);
        return status(refused);
    }

    /** {"status":[entry]}, the reply of the login and registration forms. */
    private static JsonObject status(JsonObject entry) {
        JsonArray status = new JsonArray();
        status.add(entry);
        JsonObject reply = new JsonObject();
        reply.add("status", status);
        return reply;
    }
}
