package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

/**
 * Part of the stand-in server: the catalogue's home, its browsing and search, and the wishlist.
 * Prices are the products' mrp changed by the percent of price_rules for the user's state and
 * type; the product lists come ten a page (page 0 first), a keyword search's all on page 0.
 */
public class CatalogueEndpoints {

    static final int PAGE = 10;

    static void register(Store store, Map<String, StubServer.Endpoint> endpoints) {
        endpoints.put("getShoppingHomedata", form -> {
            String userId = arg(form, "user_id"), state = arg(form, "state"), type = arg(form, "usertype");
            JsonObject home = new JsonObject();
            home.add("topbanner", banners(store, "top"));
            home.add("bottombanner", banners(store, "bottom"));
            home.add("news", store.list("news").deepCopy());
            home.add("brand", array(store.filter("brands", b -> true).stream().map(b -> brand(store, b)).collect(Collectors.toList())));
            home.add("product", products(store, store.filter("products", p -> "1".equals(Store.str(p, "newlaunch"))), userId, type, state));
            home.add("trendingproduct", products(store, store.filter("products", p -> "1".equals(Store.str(p, "trending"))), userId, type, state));
            home.add("newlauch", array(offers(store, state).stream().map(o -> Store.pick(o, "startdate", "enddate")).collect(Collectors.toList())));
            JsonObject reply = Store.message(true, "");
            reply.addProperty("schemeavailability", store.list("schemes").size() > 0);
            JsonArray data = new JsonArray();
            data.add(home);
            reply.add("data", data);
            return reply;
        });
        // The prizes still in stock in the user's district; totalavailable is the district's stock.
        endpoints.put("spinwheel_prize_view", form -> {
            List<JsonObject> prizes = store.filter("prizes", p -> Store.str(p, "district").equals(arg(form, "district")) && Integer.parseInt(Store.str(p, "available")) > 0);
            int total = prizes.stream().mapToInt(p -> Integer.parseInt(Store.str(p, "available"))).sum();
            return Store.listReply("data", prizes.stream().map(p -> {
                JsonObject prize = Store.pick(p, "id", "name", "quantity", "available");
                prize.addProperty("totalavailable", String.valueOf(total));
                prize.addProperty("image", store.url(Store.str(p, "image")));
                prize.addProperty("repeat_count", "1");
                return prize;
            }).collect(Collectors.toList()));
        });
        endpoints.put("addWishlist", form -> {
            if (wished(store, arg(form, "user_id"), arg(form, "product_id"), arg(form, "color_id")).isEmpty()) {
                JsonObject entry = new JsonObject();
                entry.addProperty("user_id", arg(form, "user_id"));
                entry.addProperty("usertype", arg(form, "usertype"));
                entry.addProperty("product_id", arg(form, "product_id"));
                entry.addProperty("color_id", arg(form, "color_id"));
                store.list("wishlist").add(entry);
            }
            return Store.message(true, "Item added to the wish list");
        });
        endpoints.put("removeWishlist", form -> {
            List<JsonObject> found = wished(store, arg(form, "user_id"), arg(form, "product_id"), arg(form, "color_id"));
            found.forEach(store.list("wishlist")::remove);
            return Store.message(!found.isEmpty(), found.isEmpty() ? "Not in the wish list" : "Item removed from wish list");
        });
        // One answer for both readers: "subcategory" for CatelogcatbrandData, "construction"
        // (the footwear types, which the lists filter by as subcategory_id) for FilterList.
        endpoints.put("catlog_category_brand", form -> {
            JsonObject lists = new JsonObject();
            lists.add("category", store.list("categories").deepCopy());
            lists.add("brand", array(store.filter("brands", b -> true).stream().map(b -> brand(store, b)).collect(Collectors.toList())));
            lists.add("subcategory", store.list("subcategories").deepCopy());
            lists.add("construction", array(store.filter("constructions", c -> true).stream().map(c -> Store.pick(c, "id", "name")).collect(Collectors.toList())));
            lists.add("size", store.list("sizes").deepCopy());
            return Store.listReply("data", Arrays.asList(lists));
        });
        endpoints.put("catlog_construction", form -> Store.listReply("data", store.filter("constructions", c -> true).stream().map(c -> {
            JsonObject type = Store.pick(c, "id", "name");
            type.addProperty("image", store.url(Store.str(c, "image")));
            return type;
        }).collect(Collectors.toList())));
        // The categories that have products of the footwear type (subcategory_id) and brand.
        endpoints.put("catlog_category", form -> {
            List<JsonObject> products = store.filter("products", p -> in(p, "construction_id", arg(form, "subcategory_id")) && in(p, "brand_id", arg(form, "brand_id")));
            return Store.listReply("data", store.filter("categories", c -> products.stream().anyMatch(p -> Store.str(p, "category_id").equals(Store.str(c, "id")))));
        });
        endpoints.put("getCatelogProductswithsearch", form -> {
            String keyword = arg(form, "keyword").toLowerCase(), order = arg(form, "order").toLowerCase();
            List<JsonObject> found = store.filter("products", p -> in(p, "category_id", arg(form, "category_id"))
                    && in(p, "construction_id", arg(form, "subcategory_id"))
                    && in(p, "brand_id", arg(form, "brand_id"))
                    && (arg(form, "size").isEmpty() || StreamSupport.stream(p.getAsJsonArray("size_ids").spliterator(), false).anyMatch(s -> in(s.getAsString(), arg(form, "size"))))
                    && flag(p, "trending", arg(form, "trending"))
                    && flag(p, "newlaunch", arg(form, "newlaunch"))
                    && flag(p, "launchgift", arg(form, "launchgift"))
                    && (Store.str(p, "name").toLowerCase().contains(keyword) || Store.str(p, "art_no").toLowerCase().contains(keyword)));
            if ("newest".equals(arg(form, "field"))) {
                found.sort(Comparator.comparing((JsonObject p) -> Store.str(p, "added_on")).reversed());
            } else if (order.equals("asc") || order.equals("desc")) {
                Comparator<JsonObject> byPrice = Comparator.comparingDouble(p -> Double.parseDouble(Store.str(p, "mrp")));
                found.sort(order.equals("asc") ? byPrice : byPrice.reversed());
            }
            // The list asks no further page for a keyword, so its search answers every match at once.
            List<JsonObject> page = Store.page(found, arg(form, "page"), String.valueOf(keyword.isEmpty() ? PAGE : found.size()));
            JsonObject reply = new JsonObject();
            reply.addProperty("status", !page.isEmpty());
            reply.add("data", products(store, page, arg(form, "user_id"), arg(form, "usertype"), arg(form, "state")));
            return reply;
        });
    }

    /**
     * A product as the lists read it (CatelogProductDetails, Product): priced for the state and
     * user type, each colour marked with whether it is in the user's wishlist.
     */
    public static JsonObject product(Store store, JsonObject p, String userId, String usertype, String state) {
        JsonObject item = Store.pick(p, "id", "name", "art_no");
        String price = price(store, Store.str(p, "mrp"), usertype, state);
        item.addProperty("mrp", price);
        item.addProperty("rating", !store.filter("ratings", r -> Store.str(r, "user_id").equals(userId) && Store.str(r, "product_id").equals(Store.str(p, "id"))).isEmpty());
        JsonArray attributes = new JsonArray();
        p.getAsJsonArray("attributes").forEach(e -> {
            JsonObject a = e.getAsJsonObject();
            JsonObject attribute = Store.pick(a, "id", "color_id", "brochure");
            attribute.addProperty("mrp", price);
            attribute.addProperty("wishlist", !wished(store, userId, Store.str(p, "id"), Store.str(a, "color_id")).isEmpty());
            JsonArray images = new JsonArray();
            a.getAsJsonArray("images").forEach(i -> {
                JsonObject image = new JsonObject();
                image.addProperty("image", store.url(i.getAsString()));
                images.add(image);
            });
            attribute.add("images", images);
            attributes.add(attribute);
        });
        item.addProperty("image1", attributes.get(0).getAsJsonObject().getAsJsonArray("images").get(0).getAsJsonObject().get("image").getAsString());
        item.add("attributes", attributes);
        return item;
    }

    /** The mrp changed by the percent of the price rule for the state and user type. */
    static String price(Store store, String mrp, String usertype, String state) {
        List<JsonObject> rule = store.filter("price_rules", r -> Store.str(r, "state").equals(state) && Store.str(r, "type").equals(usertype));
        int percent = rule.isEmpty() ? 0 : Integer.parseInt(Store.str(rule.get(0), "percent"));
        return String.valueOf(Math.round(Double.parseDouble(mrp) * (100 + percent) / 100));
    }

    /** The offers of the state running today. */
    static List<JsonObject> offers(Store store, String state) {
        String today = LocalDate.now().toString();
        return store.filter("offers", o -> Store.str(o, "state").equals(state)
                && Store.str(o, "startdate").compareTo(today) <= 0 && Store.str(o, "enddate").compareTo(today) >= 0);
    }

    static JsonArray products(Store store, List<JsonObject> products, String userId, String usertype, String state) {
        return array(products.stream().map(p -> product(store, p, userId, usertype, state)).collect(Collectors.toList()));
    }

    static List<JsonObject> wished(Store store, String userId, String productId, String colorId) {
        return store.filter("wishlist", w -> Store.str(w, "user_id").equals(userId) && Store.str(w, "product_id").equals(productId) && Store.str(w, "color_id").equals(colorId));
    }

    static JsonArray banners(Store store, String place) {
        return array(store.filter("home_banners", b -> Store.str(b, "place").equals(place)).stream().map(b -> {
            JsonObject banner = Store.pick(b, "tag", "tagid", "tagname");
            banner.addProperty("image", store.url(Store.str(b, "image")));
            return banner;
        }).collect(Collectors.toList()));
    }

    static JsonObject brand(Store store, JsonObject b) {
        JsonObject brand = Store.pick(b, "id", "name");
        brand.addProperty("logo", store.url(Store.str(b, "logo")));
        return brand;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        return array;
    }

    /** A form field as the app sent it, "" for a missing or null one. */
    static String arg(Map<String, String> form, String name) {
        String value = form.get(name);
        return value == null || value.equals("null") ? "" : value;
    }

    /** Whether the field's value is one of the comma-separated ids; no ids match every entry. */
    static boolean in(JsonObject o, String field, String ids) {
        return ids.isEmpty() || in(Store.str(o, field), ids);
    }

    static boolean in(String value, String ids) {
        return Arrays.asList(ids.split(",")).contains(value);
    }

    /** A flag asked for ("1") holds only for entries that have it. */
    static boolean flag(JsonObject o, String field, String asked) {
        return !asked.equals("1") || Store.str(o, field).equals("1");
    }
}
