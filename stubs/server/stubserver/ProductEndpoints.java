package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

/**
 * Part of the stand-in server: product details with the user's prices, ratings, the wishlist, the
 * new-launch gift progress of a cart, suppliers and their priorities, enquiries, and an
 * employee's customers. Data: stubs/data/product.json (product_types,
 * catalogue_front, catalogue_back) and the shared lists wishlist, ratings, priorities, enquiries.
 */
class ProductEndpoints {

    static void register(Store store, Map<String, StubServer.Endpoint> endpoints) {
        // One product at the user's price: each colour with its images, brochure (its first image
        // when it has none), the user's wishlist flag, and the product's types with their sizes
        // and the user's price.
        endpoints.put("catlog_product_details", form -> {
            JsonObject p = store.find("products", "id", form.get("product_id"));
            if (p == null) {
                return Store.message(false, "No such product");
            }
            JsonObject item = Store.pick(p, "id", "name", "art_no", "description");
            item.addProperty("mrp", CatalogueEndpoints.price(store, Store.str(p, "mrp"), form.get("usertype"), form.get("state")));
            item.addProperty("brandname", nameOf(store, "brands", Store.str(p, "brand_id")));
            item.addProperty("categoryname", nameOf(store, "categories", Store.str(p, "category_id")));
            JsonArray attributes = new JsonArray();
            for (JsonObject a : attributesOf(p)) {
                JsonObject attr = Store.pick(a, "color", "color_code", "color_id");
                attr.addProperty("brochure", brochure(store, a));
                attr.addProperty("wishlist", wishlisted(store, form.get("user_id"), Store.str(p, "id"), Store.str(a, "color_id")));
                attr.add("images", images(store, a));
                attr.add("subcategory", types(store, p, form.get("usertype"), form.get("state")));
                attributes.add(attr);
            }
            item.add("attributes", attributes);
            List<JsonObject> data = new ArrayList<>();
            data.add(item);
            return Store.listReply("data", data);
        });
        // A user rates a product once.
        endpoints.put("catlog_add_rating", form -> {
            if (!store.filter("ratings", r -> Store.str(r, "product_id").equals(form.get("product_id"))
                    && Store.str(r, "user_id").equals(form.get("user_id"))).isEmpty()) {
                return Store.message(false, "You have already rated this product");
            }
            JsonObject rating = new JsonObject();
            for (String f : new String[]{"product_id", "user_id", "usertype", "comment", "rating"}) {
                rating.addProperty(f, form.get(f));
            }
            rating.addProperty("added_on", LocalDate.now().toString());
            store.add("ratings", rating);
            return Store.message(true, "Thank you for rating");
        });
        // The user's wishlist, ten products a page, each with its wishlisted colours, and the
        // covers of the PDF catalogue.
        endpoints.put("catlog_view_wishlist", form -> {
            List<String> productIds = new ArrayList<>();
            for (JsonObject e : store.filter("wishlist", e -> Store.str(e, "user_id").equals(form.get("user_id")))) {
                if (!productIds.contains(Store.str(e, "product_id"))) {
                    productIds.add(Store.str(e, "product_id"));
                }
            }
            List<JsonObject> items = new ArrayList<>();
            for (String id : Store.page(productIds, form.get("page"), "10")) {
                JsonObject p = store.find("products", "id", id);
                JsonObject item = Store.pick(p, "id", "name", "art_no");
                String price = CatalogueEndpoints.price(store, Store.str(p, "mrp"), form.get("usertype"), form.get("state"));
                item.addProperty("mrp", price);
                item.addProperty("rating", rated(store, form.get("user_id"), id));
                item.addProperty("image1", store.url(attributesOf(p).get(0).getAsJsonArray("images").get(0).getAsString()));
                JsonArray attributes = new JsonArray();
                for (JsonObject a : attributesOf(p)) {
                    if (wishlisted(store, form.get("user_id"), id, Store.str(a, "color_id"))) {
                        JsonObject attr = Store.pick(a, "id", "color_id");
                        attr.addProperty("mrp", price);
                        attr.addProperty("wishlist", true);
                        attr.addProperty("brochure", brochure(store, a));
                        attr.add("images", images(store, a));
                        attributes.add(attr);
                    }
                }
                item.add("attributes", attributes);
                items.add(item);
            }
            JsonObject reply = Store.listReply("data", items);
            reply.addProperty("frontimage", store.url(store.text("catalogue_front")));
            reply.addProperty("backimage", store.url(store.text("catalogue_back")));
            return reply;
        });
        // The cart's lines ("art^price^count" joined by "~") of new-launch gift articles, summed
        // against the offers running in the user's state: the best gift reached, the amount still
        // needed for the next offer and that offer's best gift ("0" where there is none).
        endpoints.put("catlog_newlaunch_gift_checking", form -> {
            List<JsonObject> offers = CatalogueEndpoints.offers(store, Store.str(store.find("users", "id", form.get("user_id")), "state"));
            if (offers.isEmpty()) {
                return Store.message(false, "No running offer");
            }
            offers.sort(Comparator.comparingDouble(o -> Double.parseDouble(Store.str(o, "purchase_value"))));
            double total = 0;
            for (String line : form.get("data").split("~")) {
                String[] f = line.split("\\^");
                JsonObject p = f.length == 3 ? store.find("products", "art_no", f[0]) : null;
                if (p != null && Store.str(p, "launchgift").equals("1")) {
                    total += Double.parseDouble(f[1]) * Double.parseDouble(f[2]);
                }
            }
            double eligible = 0, required = 0, next = 0;
            for (JsonObject o : offers) {
                double value = Double.parseDouble(Store.str(o, "purchase_value"));
                if (value <= total) {
                    eligible = Math.max(eligible, bestGift(o));
                } else if (next == 0) {
                    required = value - total;
                    next = bestGift(o);
                }
            }
            JsonObject reply = Store.message(true, "");
            reply.addProperty("eligible_gift", number(eligible));
            reply.addProperty("required_point", number(required));
            reply.addProperty("next_gift", number(next));
            return reply;
        });
        // The user's saved suppliers in priority order.
        endpoints.put("catlog_selected_users", form -> {
            List<JsonObject> suppliers = store.filter("priorities", r -> Store.str(r, "user_id").equals(form.get("user_id"))).stream()
                    .sorted(Comparator.comparing(r -> Store.str(r, "priority")))
                    .map(r -> {
                        JsonObject s = person(store.find("users", "id", Store.str(r, "supplier_id")));
                        s.addProperty("priority", Store.str(r, "priority"));
                        return s;
                    })
                    .collect(Collectors.toList());
            return Store.listReply("data", suppliers);
        });
        // Lines: product_id^color^size^count^type_id^type^price^artNo^category, joined by "~".
        endpoints.put("catlog_add_productenquiry", form -> {
            if (store.find("users", "id", form.get("supplier_id")) == null) {
                return Store.message(false, "Choose a supplier");
            }
            JsonObject enquiry = new JsonObject();
            for (String f : new String[]{"user_id", "usertype", "employee_id", "supplier_id", "supplier_type", "state"}) {
                enquiry.addProperty(f, form.get(f));
            }
            enquiry.addProperty("added_on", LocalDate.now().toString());
            enquiry.addProperty("confirmed", "0");
            JsonArray lines = new JsonArray();
            for (String text : form.get("data").split("~")) {
                String[] f = text.split("\\^", -1);
                JsonObject line = new JsonObject();
                line.addProperty("product_id", f[0]);
                line.addProperty("art_no", f[7]);
                line.addProperty("name", Store.str(store.find("products", "id", f[0]), "name"));
                line.addProperty("color", f[1]);
                line.addProperty("type", f[5]);
                line.addProperty("size", f[2]);
                line.addProperty("quantity", f[3]);
                line.addProperty("price", f[6]);
                lines.add(line);
            }
            enquiry.add("lines", lines);
            String id = store.add("enquiries", enquiry);
            enquiry.addProperty("enquiry_no", "ENQ" + (1000 + Integer.parseInt(id)));
            return Store.message(true, "Enquiry sent");
        });
        // The suppliers a user may rank: the dealers of the state, with the user's saved priority.
        endpoints.put("catlog_view_users", form -> {
            String keyword = form.get("keyword").toLowerCase();
            List<JsonObject> dealers = store.filter("users", u -> Store.str(u, "type").equals("dealer")
                    && Store.str(u, "state").equals(form.get("state"))
                    && Store.str(u, "name").toLowerCase().contains(keyword));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject d : Store.page(dealers, form.get("page"), form.get("size"))) {
                JsonObject row = person(d);
                List<JsonObject> saved = store.filter("priorities", r -> Store.str(r, "user_id").equals(form.get("user_id"))
                        && Store.str(r, "supplier_id").equals(Store.str(d, "id")));
                row.addProperty("priority", saved.isEmpty() ? "" : Store.str(saved.get(0), "priority"));
                rows.add(row);
            }
            return Store.listReply("data", rows);
        });
        // Records userid~usercode~type~supplierId~supplierCode~supplierType~priority joined by "^"
        // replace the user's priorities; three at most.
        endpoints.put("catlog_add_user_priority", form -> {
            String[] records = form.get("records").isEmpty() ? new String[0] : form.get("records").split("\\^");
            if (records.length > 3) {
                return Store.message(false, "Maximum priority selection is 3");
            }
            for (String record : records) {
                String[] f = record.split("~", -1);
                removeAll(store.list("priorities"), r -> Store.str(r, "user_id").equals(f[0]));
            }
            for (String record : records) {
                String[] f = record.split("~", -1);
                JsonObject priority = new JsonObject();
                priority.addProperty("user_id", f[0]);
                priority.addProperty("supplier_id", f[3]);
                priority.addProperty("supplier_type", f[5]);
                priority.addProperty("priority", f[6]);
                store.list("priorities").add(priority);
            }
            return Store.message(true, "Priority saved");
        });
        // An employee's customers of the state: subdealers or retailers (both for "employee"),
        // matched on name or code, ten a page.
        endpoints.put("emp_view_users", form -> {
            String type = form.get("usertype"), keyword = form.get("keyword").toLowerCase();
            List<JsonObject> customers = store.filter("users", u -> (type.equals("employee")
                            ? Store.str(u, "type").equals("subdealer") || Store.str(u, "type").equals("retailer")
                            : Store.str(u, "type").equals(type))
                    && Store.str(u, "state").equals(form.get("state"))
                    && (Store.str(u, "name").toLowerCase().contains(keyword) || Store.str(u, "code").toLowerCase().contains(keyword)));
            return Store.listReply("data", Store.page(customers, form.get("page"), form.get("size")).stream().map(ProductEndpoints::person).collect(Collectors.toList()));
        });
    }

    /** Removes the entries that pass the test; true if there were any. */
    private static boolean removeAll(JsonArray list, Predicate<JsonObject> test) {
        boolean removed = false;
        for (int i = list.size() - 1; i >= 0; i--) {
            if (test.test(list.get(i).getAsJsonObject())) {
                list.remove(i);
                removed = true;
            }
        }
        return removed;
    }

    private static JsonObject person(JsonObject user) {
        return Store.pick(user, "id", "type", "name", "code", "mobile", "contact_person");
    }

    private static List<JsonObject> attributesOf(JsonObject product) {
        List<JsonObject> attributes = new ArrayList<>();
        product.getAsJsonArray("attributes").forEach(a -> attributes.add(a.getAsJsonObject()));
        return attributes;
    }

    private static JsonArray images(Store store, JsonObject attribute) {
        JsonArray images = new JsonArray();
        attribute.getAsJsonArray("images").forEach(i -> {
            JsonObject image = new JsonObject();
            image.addProperty("image", store.url(i.getAsString()));
            images.add(image);
        });
        return images;
    }

    private static String brochure(Store store, JsonObject attribute) {
        String brochure = Store.str(attribute, "brochure");
        return store.url(brochure.isEmpty() ? attribute.getAsJsonArray("images").get(0).getAsString() : brochure);
    }

    /** The product's types with their sizes among the product's, priced as the lists price them. */
    private static JsonArray types(Store store, JsonObject product, String usertype, String state) {
        JsonArray types = new JsonArray();
        for (JsonObject t : store.filter("product_types", t -> true)) {
            JsonArray sizes = new JsonArray();
            for (JsonObject s : store.filter("sizes", s -> true)) {
                if (t.getAsJsonArray("size_ids").contains(s.get("id")) && product.getAsJsonArray("size_ids").contains(s.get("id"))) {
                    sizes.add(Store.str(s, "size"));
                }
            }
            if (sizes.size() > 0) {
                JsonObject type = new JsonObject();
                type.addProperty("subcategoryname", Store.str(t, "name"));
                type.addProperty("subcategory_id", Store.str(t, "id"));
                type.addProperty("mrp", CatalogueEndpoints.price(store, number(Double.parseDouble(Store.str(product, "mrp")) + Double.parseDouble(Store.str(t, "mrp_add"))), usertype, state));
                type.add("size", sizes);
                types.add(type);
            }
        }
        return types;
    }

    private static String nameOf(Store store, String list, String id) {
        JsonObject found = store.find(list, "id", id);
        return found == null ? "" : Store.str(found, "name");
    }

    private static boolean wishlisted(Store store, String userId, String productId, String colorId) {
        return !CatalogueEndpoints.wished(store, userId, productId, colorId).isEmpty();
    }

    private static boolean rated(Store store, String userId, String productId) {
        return !store.filter("ratings", r -> Store.str(r, "user_id").equals(userId) && Store.str(r, "product_id").equals(productId)).isEmpty();
    }

    private static double bestGift(JsonObject offer) {
        double best = 0;
        for (int i = 0; i < offer.getAsJsonArray("gifts").size(); i++) {
            best = Math.max(best, offer.getAsJsonArray("gifts").get(i).getAsJsonObject().get("giftmrp").getAsDouble());
        }
        return best;
    }

    /** 1250.0 as "1250", 12.5 as "12.5". */
    private static String number(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
