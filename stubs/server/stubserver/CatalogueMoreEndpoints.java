package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.stream.Collectors;

/**
 * Part of the stand-in server: the catalogue's dealer confirmations, the employee's order history
 * and states, the mobile number change, the catalogue PDFs, feedback, the new-launch gifts and the
 * spin wheel's prize claims.
 */
class CatalogueMoreEndpoints {

    private static final Random RANDOM = new Random();

    static void register(Store store, Map<String, StubServer.Endpoint> endpoints) {
        // A supplier's enquiries from one customer type, with the asked confirmation state.
        endpoints.put("catlog_view_enquiry", form -> {
            String keyword = form.get("keyword").toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : store.filter("enquiries", e -> form.get("user_id").equals(Store.str(e, "supplier_id"))
                    && form.get("usertype").equals(Store.str(e, "supplier_type"))
                    && form.get("type").equals(Store.str(e, "usertype"))
                    && form.get("status").equals(Store.str(e, "confirmed")))) {
                String name = Store.str(store.find("users", "id", Store.str(e, "user_id")), "name");
                if (!(Store.str(e, "enquiry_no") + " " + name).toLowerCase().contains(keyword)) {
                    continue;
                }
                JsonObject row = new JsonObject();
                row.addProperty("id", Store.str(e, "id"));
                row.addProperty("enquiry_no", Store.str(e, "enquiry_no"));
                row.addProperty("name", name);
                row.addProperty("art_no", joined(e, "art_no"));
                row.addProperty("color", joined(e, "color"));
                row.addProperty("size", joined(e, "size"));
                row.addProperty("addedon", Store.str(e, "added_on"));
                rows.add(row);
            }
            return Store.listReply("data", Store.page(rows, form.get("page"), form.get("size")));
        });
        endpoints.put("catlog_newlaunch_dealer_confirm", form -> {
            JsonObject enquiry = store.find("enquiries", "id", form.get("id"));
            if (enquiry == null || "1".equals(Store.str(enquiry, "confirmed"))) {
                return Store.message(false, "Enquiry not found");
            }
            enquiry.addProperty("confirmed", "1");
            return Store.message(true, "Confirmed");
        });
        // The enquiries an employee placed for customers of one type, a row per line.
        endpoints.put("catlog_view_enquiryhistory", form -> {
            String keyword = form.get("keyword").toLowerCase();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject e : store.filter("enquiries", e -> form.get("user_id").equals(Store.str(e, "employee_id"))
                    && form.get("type").equals(Store.str(e, "usertype")))) {
                JsonObject customer = store.find("users", "id", Store.str(e, "user_id"));
                if (!(Store.str(e, "enquiry_no") + " " + Store.str(customer, "name")).toLowerCase().contains(keyword)) {
                    continue;
                }
                for (JsonElement l : e.getAsJsonArray("lines")) {
                    JsonObject row = Store.pick(customer, "name", "code", "mobile", "contact_person");
                    row.addProperty("enquiry_no", Store.str(e, "enquiry_no"));
                    row.addProperty("addedon", Store.str(e, "added_on"));
                    row.add("color", l.getAsJsonObject().get("color"));
                    row.add("size", l.getAsJsonObject().get("size"));
                    row.add("quantity", l.getAsJsonObject().get("quantity"));
                    rows.add(row);
                }
            }
            return Store.listReply("data", Store.page(rows, form.get("page"), form.get("size")));
        });
        // Called through Retrofit, which URL-encodes its form (the app's own posts are not encoded).
        endpoints.put("emp_state_district", form -> {
            String userId = URLDecoder.decode(form.get("user_id"), StandardCharsets.UTF_8.name());
            return Store.listReply("data", store.filter("employee_states", s -> userId.equals(Store.str(s, "user_id"))).stream()
                    .map(s -> {
                        JsonObject row = Store.pick(s, "state");
                        JsonArray districts = new JsonArray();
                        for (JsonElement d : s.getAsJsonArray("district")) {
                            JsonObject district = new JsonObject();
                            district.add("district", d);
                            districts.add(district);
                        }
                        row.add("district", districts);
                        return row;
                    })
                    .collect(Collectors.toList()));
        });
        // Sends an OTP for the new number (kept until update_mobile takes it).
        endpoints.put("update_mobile_check", form -> {
            String mobile = form.get("mobile");
            if (store.find("users", "mobile", mobile) != null) {
                return Store.message(false, "This mobile number is already registered");
            }
            JsonObject pending = store.find("mobile_otps", "user_id", form.get("user_id"));
            if (pending == null || !mobile.equals(Store.str(pending, "mobile"))) {
                // A resend for the same number sends the same OTP again.
                store.list("mobile_otps").remove(pending);
                pending = new JsonObject();
                pending.addProperty("user_id", form.get("user_id"));
                pending.addProperty("mobile", mobile);
                pending.addProperty("otp", String.format("%06d", RANDOM.nextInt(1000000)));
                store.list("mobile_otps").add(pending);
            }
            JsonObject reply = Store.message(true, "OTP sent to " + mobile);
            reply.addProperty("otp", Store.str(pending, "otp"));
            reply.addProperty("mobile", mobile);
            return reply;
        });
        // Stores the number an OTP was sent for to this user.
        endpoints.put("update_mobile", form -> {
            JsonObject pending = store.find("mobile_otps", "user_id", form.get("user_id"));
            JsonObject user = store.find("users", "id", form.get("user_id"));
            if (pending == null || user == null || !form.get("mobile").equals(Store.str(pending, "mobile"))) {
                return Store.message(false, "No OTP was sent for this number");
            }
            user.addProperty("mobile", form.get("mobile"));
            store.list("mobile_otps").remove(pending);
            return Store.message(true, "Mobile number updated");
        });
        // The catalogue PDFs of one brand ("" for all), ten a page.
        endpoints.put("getCatelogDownload", form -> {
            String brand = form.get("brand_id");
            List<JsonObject> rows = store.filter("catalogues", c -> brand.isEmpty() || brand.equals(Store.str(c, "brand_id"))).stream()
                    .map(c -> {
                        JsonObject row = Store.pick(c, "id", "title", "description");
                        row.addProperty("brandname", Store.str(store.find("brands", "id", Store.str(c, "brand_id")), "name"));
                        row.addProperty("image", store.url(Store.str(c, "image")));
                        row.addProperty("attachment", store.url(Store.str(c, "attachment")));
                        return row;
                    })
                    .collect(Collectors.toList());
            return Store.listReply("data", Store.page(rows, form.get("page"), "10"));
        });
        endpoints.put("emp_feedback", form -> {
            JsonObject feedback = new JsonObject();
            feedback.addProperty("subject", form.get("subject"));
            feedback.addProperty("comments", form.get("comments"));
            feedback.addProperty("user_id", form.get("user_id"));
            feedback.addProperty("usertype", form.get("usertype"));
            feedback.addProperty("added_on", LocalDate.now().toString());
            store.add("feedback", feedback);
            return Store.message(true, "Thank you for your feedback");
        });
        // The offers running today in the user's state, for retailers, with their gifts.
        endpoints.put("catlog_newlaunch_gift", form -> {
            List<JsonObject> rows = CatalogueEndpoints.offers(store, Store.str(store.find("users", "id", form.get("user_id")), "state")).stream()
                    .filter(o -> "retailer".equals(form.get("usertype")))
                    .map(o -> {
                        JsonObject row = Store.pick(o, "id", "name", "startdate", "enddate", "purchase_value");
                        JsonArray gifts = new JsonArray();
                        for (JsonElement g : o.getAsJsonArray("gifts")) {
                            JsonObject gift = g.getAsJsonObject().deepCopy();
                            gift.addProperty("image1", store.url(Store.str(gift, "image1")));
                            gifts.add(gift);
                        }
                        row.add("gift", gifts);
                        return row;
                    })
                    .collect(Collectors.toList());
            return Store.listReply("data", rows);
        });
        // The dealers of the retailer's state, who hand the gift over.
        endpoints.put("catlog_newlaunch_dealer", form -> {
            String state = Store.str(store.find("users", "id", form.get("user_id")), "state");
            return Store.listReply("data", store.filter("users", u -> "dealer".equals(Store.str(u, "type")) && state.equals(Store.str(u, "state"))).stream()
                    .map(u -> Store.pick(u, "id", "type", "name", "code", "mobile", "contact_person"))
                    .collect(Collectors.toList()));
        });
        // One claim per offer and user, of one of the offer's gifts.
        endpoints.put("catlog_newlaunch_gift_claim", form -> {
            JsonObject offer = store.find("offers", "id", form.get("offer_id"));
            JsonObject gift = null;
            for (JsonElement g : offer == null ? new JsonArray() : offer.getAsJsonArray("gifts")) {
                if (form.get("gift_id").equals(Store.str(g.getAsJsonObject(), "gift_id"))) {
                    gift = g.getAsJsonObject();
                }
            }
            if (gift == null) {
                return Store.message(false, "No such gift");
            }
            if (!store.filter("gift_claims", c -> form.get("user_id").equals(Store.str(c, "user_id")) && form.get("offer_id").equals(Store.str(c, "offer_id"))).isEmpty()) {
                return Store.message(false, "The gift of this offer is already claimed");
            }
            JsonObject claim = Store.pick(gift, "gift_id", "art_no_id", "art_no", "image1", "giftmrp");
            claim.addProperty("user_id", form.get("user_id"));
            claim.addProperty("usertype", form.get("usertype"));
            claim.addProperty("offer_id", form.get("offer_id"));
            claim.addProperty("dealer_id", form.get("dealer_id"));
            claim.addProperty("gift_mrp", form.get("gift_mrp"));
            claim.addProperty("claimeddate", LocalDate.now().toString());
            store.add("gift_claims", claim);
            return Store.message(true, "Gift claimed");
        });
        endpoints.put("catlog_newlaunch_view_claim", form ->
                Store.listReply("data", store.filter("gift_claims", c -> form.get("user_id").equals(Store.str(c, "user_id"))).stream()
                        .map(c -> {
                            JsonObject row = Store.pick(c, "claimeddate", "art_no");
                            row.addProperty("image1", store.url(Store.str(c, "image1")));
                            row.addProperty("newlaunch_name", Store.str(store.find("offers", "id", Store.str(c, "offer_id")), "name"));
                            return row;
                        })
                        .collect(Collectors.toList())));
        // Takes one of the prize from its district's stock; refused when none is left.
        endpoints.put("spinwheel_prize_claim", form -> {
            JsonObject prize = store.find("prizes", "id", form.get("prize_id"));
            if (prize == null || !form.get("district").equals(Store.str(prize, "district")) || Integer.parseInt(Store.str(prize, "available")) <= 0) {
                return Store.listReply("data", new ArrayList<>());
            }
            prize.addProperty("available", String.valueOf(Integer.parseInt(Store.str(prize, "available")) - 1));
            JsonObject win = new JsonObject();
            win.addProperty("user_id", form.get("user_id"));
            win.addProperty("prize_id", form.get("prize_id"));
            win.addProperty("state", form.get("state"));
            win.addProperty("district", form.get("district"));
            win.addProperty("added_on", LocalDate.now().toString());
            store.add("prize_wins", win);
            JsonObject won = Store.pick(prize, "id", "name", "quantity", "available");
            won.addProperty("image", store.url(Store.str(prize, "image")));
            won.addProperty("prizeimage", store.url(Store.str(prize, "image")));
            List<JsonObject> data = new ArrayList<>();
            data.add(won);
            return Store.listReply("data", data);
        });
    }

    /** The values of one field over an enquiry's lines, joined with commas. */
    private static String joined(JsonObject enquiry, String field) {
        List<String> values = new ArrayList<>();
        for (JsonElement l : enquiry.getAsJsonArray("lines")) {
            values.add(Store.str(l.getAsJsonObject(), field));
        }
        return String.join(", ", values);
    }
}
