package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Part of the stand-in server: the scheme side (home totals, account switch, gift and
 * participation answers, messages, dealers, rewards) and the profile (edit with photo, password),
 * from the data of stubs/data/scheme.json and the users.
 * saveProfileEdit comes as a multipart body, which the form endpoints can't read, so it has its own
 * handler on the server; the uploaded photos are kept in memory and served under files/uploads/.
 */
class SchemeEndpoints {

    private static final String UPLOADS = "/files/uploads/";

    static void register(Store store, Map<String, StubServer.Endpoint> endpoints, HttpServer http, Object lock) {
        endpoints.put("getHomedata", form -> {
            JsonObject user = user(store, form.get("user_id"), form.get("usertype"));
            List<JsonObject> schemes = new ArrayList<>();
            if (user != null) {
                String code = Store.str(user, "code");
                for (JsonObject s : store.filter("schemes", s -> true)) {
                    String id = Store.str(s, "id");
                    int[] t = totals(store, code, id, "");
                    JsonObject item = new JsonObject();
                    item.addProperty("schemeid", id);
                    item.addProperty("schemename", Store.str(s, "name"));
                    item.addProperty("schemefrom", Store.str(s, "from"));
                    item.addProperty("schemeto", Store.str(s, "to"));
                    item.addProperty("totalcoupon", String.valueOf(t[0]));
                    item.addProperty("distributedcoupon", String.valueOf(t[1]));
                    item.addProperty("balancecoupon", String.valueOf(t[0] - t[1] - t[2]));
                    item.addProperty("totalclaimed", String.valueOf(t[2]));
                    item.addProperty("display_scheme", Store.str(s, "display_scheme"));
                    item.add("details", accounts(store, user));
                    schemes.add(item);
                }
            }
            return Store.listReply("schemes", schemes);
        });
        endpoints.put("retailer_registration_giftstatus", form -> {
            JsonObject user = store.find("users", "id", form.get("user_id"));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", user != null && "retailer".equals(Store.str(user, "type")));
            JsonObject answer = store.find("gift_status", "user_id", form.get("user_id"));
            reply.addProperty("gift_status", answer == null ? "" : Store.str(answer, "status"));
            return reply;
        });
        endpoints.put("sendGiftReceive", form -> {
            if (store.find("users", "id", form.get("user_id")) == null) {
                return Store.message(false, "User not found");
            }
            JsonObject answer = store.find("gift_status", "user_id", form.get("user_id"));
            if (answer == null) {
                answer = new JsonObject();
                answer.addProperty("user_id", form.get("user_id"));
                store.list("gift_status").add(answer);
            }
            answer.addProperty("status", form.get("status"));
            return Store.message(true, "Thank you, your answer is saved");
        });
        endpoints.put("getSceme", form -> {
            if (store.find("schemes", "id", form.get("scheme_id")) == null || store.find("users", "id", form.get("user_id")) == null) {
                return Store.message(false, "Scheme not found");
            }
            JsonObject answer = participation(store, form.get("user_id"), form.get("scheme_id"));
            if (answer == null) {
                answer = new JsonObject();
                answer.addProperty("user_id", form.get("user_id"));
                answer.addProperty("scheme_id", form.get("scheme_id"));
                store.list("participations").add(answer);
            }
            answer.addProperty("value", form.get("participation"));
            return Store.message(true, "Your participation is saved");
        });
        // The answer at index 0, the scheme's terms at index 1, as Fragments.Scheme reads them.
        endpoints.put("getParticipation", form -> {
            JsonObject scheme = store.find("schemes", "id", form.get("scheme_id"));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", scheme != null);
            JsonArray value = new JsonArray();
            if (scheme != null) {
                JsonObject answer = participation(store, form.get("user_id"), form.get("scheme_id"));
                JsonObject first = new JsonObject();
                first.addProperty("value", answer == null ? "" : Store.str(answer, "value"));
                JsonObject second = new JsonObject();
                second.addProperty("Terms_and_condition", Store.str(scheme, "terms"));
                value.add(first);
                value.add(second);
            }
            reply.add("value", value);
            return reply;
        });
        // The scheme's messages for the user type, newest first; status "1" once the user read it.
        endpoints.put("getMessage", form -> {
            List<JsonObject> items = new ArrayList<>();
            List<JsonObject> messages = store.filter("messages", m -> Store.str(m, "scheme_id").equals(form.get("scheme_id")) && Store.str(m, "usertype").equals(form.get("usertype")));
            for (int i = messages.size() - 1; i >= 0; i--) {
                JsonObject item = Store.pick(messages.get(i), "id", "message");
                item.addProperty("status", read(store, Store.str(messages.get(i), "id"), form.get("user_id")) ? "1" : "0");
                items.add(item);
            }
            return Store.listReply("value", items);
        });
        endpoints.put("getInsertNotification", form -> {
            if (store.find("messages", "id", form.get("notification_id")) == null) {
                return Store.message(false, "Message not found");
            }
            if (!read(store, form.get("notification_id"), form.get("user_id"))) {
                JsonObject entry = new JsonObject();
                entry.addProperty("message_id", form.get("notification_id"));
                entry.addProperty("user_id", form.get("user_id"));
                store.list("message_reads").add(entry);
            }
            return Store.message(true, "Marked as read");
        });
        // The suppliers linked to the user in the scheme; a sub dealer brings its own dealers,
        // joined by "~", since rewards are claimed through a dealer.
        endpoints.put("getDealers", form -> {
            List<JsonObject> dealers = new ArrayList<>();
            for (JsonElement code : linked(store, form.get("scheme_id"), form.get("code"))) {
                JsonObject supplier = store.find("users", "code", code.getAsString());
                JsonObject item = Store.pick(supplier, "id", "name");
                List<String> names = new ArrayList<>(), ids = new ArrayList<>();
                if ("subdealer".equals(Store.str(supplier, "type"))) {
                    for (JsonElement d : linked(store, form.get("scheme_id"), code.getAsString())) {
                        JsonObject dealer = store.find("users", "code", d.getAsString());
                        names.add(Store.str(dealer, "name"));
                        ids.add(Store.str(dealer, "id"));
                    }
                }
                item.addProperty("subdealer_dealer", String.join("~", names));
                item.addProperty("subdealer_dealer_id", String.join("~", ids));
                dealers.add(item);
            }
            return Store.listReply("dealers", dealers);
        });
        // Each scheme with rewards for the user type (and the gift type, when one is given), with
        // the user's balance in it.
        endpoints.put("getRewards", form -> {
            JsonObject user = user(store, form.get("user_id"), form.get("usertype"));
            String gifttype = form.getOrDefault("gifttype", "");
            List<JsonObject> schemes = new ArrayList<>();
            for (JsonObject s : user == null ? new ArrayList<JsonObject>() : store.filter("schemes", s -> true)) {
                JsonArray details = new JsonArray();
                for (JsonObject r : store.filter("rewards", r -> Store.str(r, "scheme_id").equals(Store.str(s, "id")) && Store.str(r, "usertype").equals(form.get("usertype"))
                        && (gifttype.isEmpty() || gifttype.equals("null") || Store.str(r, "gift_type").equals(gifttype)))) {
                    JsonObject detail = Store.pick(r, "name", "coupon");
                    detail.addProperty("image", store.url(Store.str(r, "image")));
                    details.add(detail);
                }
                if (details.size() > 0) {
                    int[] t = totals(store, Store.str(user, "code"), Store.str(s, "id"), "");
                    JsonObject item = new JsonObject();
                    item.addProperty("coupongifts", Store.str(s, "name"));
                    item.addProperty("balancecoupon", String.valueOf(t[0] - t[1] - t[2]));
                    item.add("Details", details);
                    schemes.add(item);
                }
            }
            return Store.listReply("schemes", schemes);
        });
        endpoints.put("ChangePassword", form -> {
            List<JsonObject> found = store.filter("users", u -> Store.str(u, "type").equals(form.get("type")) && Store.str(u, "mobile").equals(form.get("mobile")));
            if (found.isEmpty()) {
                return Store.message(false, "User not found");
            }
            if (!Store.str(found.get(0), "password").equals(form.get("oldpassword"))) {
                return Store.message(false, "Old password is incorrect");
            }
            found.get(0).addProperty("password", form.get("newpassword"));
            return Store.message(true, "Password changed successfully");
        });

        Map<String, byte[]> photos = new ConcurrentHashMap<>();
        http.createContext("/saveProfileEdit", exchange -> {
            Map<String, String> fields = new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            parseMultipart(exchange, fields, files);
            JsonObject reply;
            synchronized (lock) {
                reply = saveProfile(store, photos, fields, files);
            }
            send(exchange, 200, "application/json", new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8));
        });
        http.createContext(UPLOADS, exchange -> {
            byte[] photo = photos.get(exchange.getRequestURI().getPath().substring(UPLOADS.length()));
            send(exchange, photo == null ? 404 : 200, URLConnection.guessContentTypeFromName(exchange.getRequestURI().getPath()), photo == null ? new byte[0] : photo);
        });
    }

    /** Stores the fields on the user of that id and type, and the photo (the "file[]" part) as its profileimage. */
    private static JsonObject saveProfile(Store store, Map<String, byte[]> photos, Map<String, String> fields, Map<String, byte[]> files) {
        JsonObject user = user(store, fields.get("id"), fields.get("type"));
        if (user == null) {
            return Store.message(false, "User not found");
        }
        for (String field : new String[]{"name", "contact_person", "landline", "email", "district", "pincode", "location", "address"}) {
            if (fields.containsKey(field)) {
                user.addProperty(field, fields.get(field));
            }
        }
        for (Map.Entry<String, byte[]> file : files.entrySet()) {
            int dot = file.getKey().lastIndexOf('.');
            String name = "profile_" + Store.str(user, "id") + "_" + (photos.size() + 1) + (dot < 0 ? "" : file.getKey().substring(dot));
            photos.put(name, file.getValue());
            user.addProperty("profileimage", "uploads/" + name);
        }
        return Store.message(true, "Updated Successfully");
    }

    /** The text parts go to fields, the file parts to files under their file names. */
    private static void parseMultipart(HttpExchange exchange, Map<String, String> fields, Map<String, byte[]> files) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        byte[] delimiter = ("--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        Pattern name = Pattern.compile(" name=\"([^\"]*)\""), filename = Pattern.compile("filename=\"([^\"]*)\"");
        int at = indexOf(body, delimiter, 0);
        while (at >= 0 && body[at + delimiter.length] != '-') {
            int head = at + delimiter.length + 2;
            int content = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), head) + 4;
            int next = indexOf(body, delimiter, content);
            String headers = new String(body, head, content - head, StandardCharsets.UTF_8);
            byte[] value = Arrays.copyOfRange(body, content, next - 2);
            Matcher n = name.matcher(headers), f = filename.matcher(headers);
            if (f.find()) {
                files.put(f.group(1), value);
            } else if (n.find()) {
                fields.put(n.group(1), new String(value, StandardCharsets.UTF_8));
            }
            at = next;
        }
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = from; i <= data.length - part.length; i++) {
            int j = 0;
            while (j < part.length && data[i + j] == part[j]) {
                j++;
            }
            if (j == part.length) {
                return i;
            }
        }
        return -1;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** The user of that id, if it has that type. */
    private static JsonObject user(Store store, String id, String type) {
        JsonObject user = store.find("users", "id", id);
        return user != null && Store.str(user, "type").equals(type) ? user : null;
    }

    /**
     * {received, distributed, claimed} of the user's code in the scheme, from the coupon ledger
     * and the claims of the brand ("" for every brand).
     */
    static int[] totals(Store store, String code, String schemeId, String brand) {
        int[] t = new int[3];
        for (JsonObject c : store.filter("coupons", c -> Store.str(c, "scheme_id").equals(schemeId) && (brand.isEmpty() || Store.str(c, "brand").equals(brand)))) {
            int quantity = Integer.parseInt(Store.str(c, "quantity"));
            t[0] += Store.str(c, "to_code").equals(code) ? quantity : 0;
            t[1] += Store.str(c, "from_code").equals(code) ? quantity : 0;
        }
        for (JsonObject c : store.filter("claims", c -> Store.str(c, "scheme_id").equals(schemeId) && Store.str(c, "code").equals(code)
                && (brand.isEmpty() || Store.str(c, "brand").equals(brand)))) {
            t[2] += Integer.parseInt(Store.str(c, "quantity"));
        }
        return t;
    }

    /** The accounts a dealer may act as (its group in dealer_accounts), as userDetail reads them; none for others. */
    private static JsonArray accounts(Store store, JsonObject user) {
        JsonArray details = new JsonArray();
        for (JsonElement group : store.list("dealer_accounts")) {
            if ("dealer".equals(Store.str(user, "type")) && group.getAsJsonArray().contains(user.get("code"))) {
                for (JsonElement code : group.getAsJsonArray()) {
                    JsonObject detail = Store.pick(store.find("users", "code", code.getAsString()), "id", "type", "state", "code", "name", "country", "contact_person", "mobile", "landline", "email", "district", "pincode", "location", "address");
                    detail.addProperty("dealer_name", "");
                    detail.addProperty("dealer_id", "");
                    details.add(detail);
                }
            }
        }
        return details;
    }

    private static JsonArray linked(Store store, String schemeId, String code) {
        List<JsonObject> links = store.filter("dealer_links", l -> Store.str(l, "scheme_id").equals(schemeId) && Store.str(l, "code").equals(code));
        return links.isEmpty() ? new JsonArray() : links.get(0).getAsJsonArray("linked");
    }

    private static JsonObject participation(Store store, String userId, String schemeId) {
        List<JsonObject> found = store.filter("participations", p -> Store.str(p, "user_id").equals(userId) && Store.str(p, "scheme_id").equals(schemeId));
        return found.isEmpty() ? null : found.get(0);
    }

    private static boolean read(Store store, String messageId, String userId) {
        return !store.filter("message_reads", r -> Store.str(r, "message_id").equals(messageId) && Store.str(r, "user_id").equals(userId)).isEmpty();
    }
}
