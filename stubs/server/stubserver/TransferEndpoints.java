package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Part of the stand-in server: the coupon transfer (J8) and the coupon history (J9), over the
 * schemes (with their brands), the coupon ledger and the claims of stubs/data/scheme.json.
 */
class TransferEndpoints {

    static void register(Store store, Map<String, StubServer.Endpoint> endpoints) {
        // The users a sender may transfer to, in its state: a dealer's subdealers and retailers, a
        // subdealer's retailers; the search matches a code or a name, in part, ignoring case.
        endpoints.put("get_subdealers_retailers", form -> {
            String type = form.get("usertype");
            String search = form.get("search").toLowerCase(Locale.ROOT);
            List<String> allowed = new ArrayList<>();
            if ("dealer".equals(type)) {
                allowed.add("subdealer");
            }
            if ("dealer".equals(type) || "subdealer".equals(type)) {
                allowed.add("retailer");
            }
            List<JsonObject> found = store.filter("users", u -> allowed.contains(Store.str(u, "type"))
                    && Store.str(u, "state").equals(form.get("state"))
                    && (Store.str(u, "code").toLowerCase(Locale.ROOT).contains(search)
                    || Store.str(u, "name").toLowerCase(Locale.ROOT).contains(search)))
                    .stream().map(u -> {
                        JsonObject item = Store.pick(u, "name", "code", "type", "mobile");
                        item.addProperty("person", Store.str(u, "contact_person"));
                        return item;
                    }).collect(Collectors.toList());
            JsonObject reply = Store.listReply("schemes", found);
            if (found.isEmpty()) {
                reply.addProperty("Message", "No retailer or sub dealer found for " + form.get("search"));
            }
            return reply;
        });
        endpoints.put("getScheme", form -> Store.listReply("schemes", store.filter("schemes", s -> true).stream()
                .map(s -> Store.pick(s, "id", "name")).collect(Collectors.toList())));
        // The brands of the scheme.
        endpoints.put("getBrand", form -> brandReply(brands(store, form.get("scheme_id")).stream()
                .map(b -> Store.str(b, "name")).collect(Collectors.toList())));
        // The brand names of every brand of the scheme.
        endpoints.put("getBrandNew", form -> {
            List<String> names = new ArrayList<>();
            for (JsonObject b : brands(store, form.get("scheme_id"))) {
                b.getAsJsonArray("brand_names").forEach(n -> names.add(n.getAsString()));
            }
            return brandReply(names);
        });
        // The brand's point value for the user type.
        endpoints.put("getCouponValue", form -> {
            JsonObject b = brand(store, form.get("scheme_id"), form.get("brand"));
            if (b == null) {
                return Store.message(false, "No such brand in the scheme");
            }
            JsonObject reply = new JsonObject();
            reply.addProperty("status", true);
            reply.addProperty("point", Store.str(b.getAsJsonObject("point_value"), form.get("usertype")));
            return reply;
        });
        // The user's totals of that brand, per scheme that has any.
        endpoints.put("getHomedatanew", form -> {
            String code = Store.str(store.find("users", "id", form.get("user_id")), "code");
            List<JsonObject> schemes = new ArrayList<>();
            for (JsonObject s : store.filter("schemes", s -> true)) {
                String id = Store.str(s, "id");
                int[] t = SchemeEndpoints.totals(store, code, id, form.get("brand"));
                if (t[0] + t[1] == 0) {
                    continue;
                }
                JsonObject item = new JsonObject();
                item.addProperty("schemeid", id);
                item.addProperty("schemename", Store.str(s, "name"));
                item.addProperty("totalcoupon", String.valueOf(t[0]));
                item.addProperty("distributedcoupon", String.valueOf(t[1]));
                item.addProperty("totalclaimed", String.valueOf(t[2]));
                item.addProperty("balancecoupon", String.valueOf(t[0] - t[1] - t[2]));
                schemes.add(item);
            }
            return Store.listReply("schemes", schemes);
        });
        // Moves the points of a brand name of the brand from the sender to the recipient, within
        // the sender's balance of the brand in the scheme, and records the movement in the ledger.
        endpoints.put("TransferCoupon", form -> {
            JsonObject brand = brand(store, form.get("scheme_id"), form.get("brand"));
            if (brand == null || !brand.getAsJsonArray("brand_names").contains(new JsonPrimitive(form.get("brand_name")))) {
                return Store.message(false, form.get("brand_name") + " is not a brand name of " + form.get("brand"));
            }
            int quantity = Integer.parseInt(form.get("quantity"));
            int balance = balance(store, form.get("from_code"), form.get("scheme_id"), form.get("brand"));
            if (quantity > balance) {
                return Store.message(false, "Insufficient e-coupon balance. Your " + form.get("brand") + " balance in this scheme is " + balance);
            }
            JsonObject record = new JsonObject();
            for (String f : new String[]{"scheme_id", "from_code", "from_type", "to_code", "to_type", "quantity", "brand", "brand_name", "invoice_no", "invoice_date"}) {
                record.addProperty(f, form.get(f));
            }
            record.addProperty("added_on", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()));
            store.add("coupons", record);
            JsonObject reply = Store.message(true, "e-Coupon transferred");
            reply.addProperty("Point", String.valueOf(quantity));
            return reply;
        });
        // The schemes the user has coupon movements in.
        endpoints.put("getDistinctSchemes", form -> {
            String code = form.get("code");
            return Store.listReply("schemes", store.filter("schemes", s -> !store.filter("coupons", c -> Store.str(s, "id").equals(Store.str(c, "scheme_id"))
                    && (code.equals(Store.str(c, "to_code")) || code.equals(Store.str(c, "from_code")))).isEmpty())
                    .stream().map(s -> Store.pick(s, "id", "name")).collect(Collectors.toList()));
        });
        // What the user received in the scheme, newest first, ten a page; filtered by invoice
        // date and by the sender's type.
        endpoints.put("getReceived", form -> {
            String senderType = form.get("sender_type");
            List<JsonObject> rows = history(store, form, "to_code").stream()
                    .filter(c -> absent(senderType) || senderType.equals(Store.str(c, "from_type")))
                    .map(c -> {
                        JsonObject row = row(store, c, "from_code");
                        JsonObject sender = store.find("users", "code", Store.str(c, "from_code"));
                        row.addProperty("company", sender == null ? "Company" : Store.str(sender, "name"));
                        row.addProperty("name", sender == null ? "" : Store.str(sender, "contact_person"));
                        return row;
                    }).collect(Collectors.toList());
            return Store.listReply("recived", Store.page(rows, form.get("page"), form.get("size")));
        });
        // What the user transferred in the scheme, newest first, ten a page; filtered by invoice
        // date.
        endpoints.put("getTransfered", form -> {
            List<JsonObject> rows = history(store, form, "from_code").stream()
                    .map(c -> {
                        JsonObject row = row(store, c, "to_code");
                        row.addProperty("name", Store.str(store.find("users", "code", Store.str(c, "to_code")), "name"));
                        return row;
                    }).collect(Collectors.toList());
            return Store.listReply("transactions", Store.page(rows, form.get("page"), form.get("size")));
        });
    }

    private static List<JsonObject> brands(Store store, String schemeId) {
        JsonObject scheme = store.find("schemes", "id", schemeId);
        List<JsonObject> brands = new ArrayList<>();
        if (scheme != null) {
            scheme.getAsJsonArray("brands").forEach(b -> brands.add(b.getAsJsonObject()));
        }
        return brands;
    }

    /** The scheme's brand of that name, or null. */
    private static JsonObject brand(Store store, String schemeId, String name) {
        return brands(store, schemeId).stream().filter(b -> Store.str(b, "name").equals(name)).findFirst().orElse(null);
    }

    /** {"status":true,"brand":[{"brand":name}..]} as Brandmain reads it. */
    private static JsonObject brandReply(List<String> names) {
        return Store.listReply("brand", names.stream().map(n -> {
            JsonObject item = new JsonObject();
            item.addProperty("brand", n);
            return item;
        }).collect(Collectors.toList()));
    }

    /** Total received - distributed - claimed of the user in the scheme, of the brand. */
    static int balance(Store store, String code, String schemeId, String brand) {
        int[] t = SchemeEndpoints.totals(store, code, schemeId, brand);
        return t[0] - t[1] - t[2];
    }

    /** A form value the app left out: it sends null as "null", an unpicked date as "". */
    private static boolean absent(String value) {
        return value == null || value.isEmpty() || value.equals("null");
    }

    /** The user's records of the scheme (the user's code in the field), newest first, within the form's dates. */
    private static List<JsonObject> history(Store store, Map<String, String> form, String field) {
        Date from = absent(form.get("from_date")) ? null : date(form.get("from_date"));
        Date to = absent(form.get("to_date")) ? null : date(form.get("to_date"));
        return store.filter("coupons", c -> form.get("scheme_id").equals(Store.str(c, "scheme_id"))
                && form.get("code").equals(Store.str(c, field))
                && (from == null || !date(Store.str(c, "invoice_date")).before(from))
                && (to == null || !date(Store.str(c, "invoice_date")).after(to)))
                .stream().sorted(Comparator.comparing((JsonObject c) -> Integer.parseInt(Store.str(c, "id"))).reversed())
                .collect(Collectors.toList());
    }

    /** A history row of the record; code is the other side's. */
    private static JsonObject row(Store store, JsonObject c, String other) {
        JsonObject row = new JsonObject();
        row.addProperty("code", Store.str(c, other));
        row.addProperty("invoicedate", Store.str(c, "invoice_date"));
        row.addProperty("invoiceno", Store.str(c, "invoice_no"));
        row.addProperty("sales", Store.str(c, "quantity"));
        row.addProperty("scheme", Store.str(store.find("schemes", "id", Store.str(c, "scheme_id")), "name"));
        row.addProperty("point", Store.str(c, "quantity"));
        row.addProperty("brand", Store.str(c, "brand") + " / " + Store.str(c, "brand_name"));
        return row;
    }

    /** A date as the app sends it (MM/dd/yyyy from the transfer, MM/dd/yy from the filters) or yyyy-MM-dd. */
    private static Date date(String text) {
        for (String pattern : new String[]{"MM/dd/yy", "yyyy-MM-dd"}) {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            try {
                return format.parse(text);
            } catch (ParseException e) {
                // the next pattern
            }
        }
        throw new IllegalArgumentException("not a date: " + text);
    }
}
