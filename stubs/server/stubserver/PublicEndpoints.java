package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Part of the stand-in server: the endpoints the app calls before sign-in.
 */
class PublicEndpoints {

    static void register(Store store, Map<String, StubServer.Endpoint> endpoints) {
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
    }
}
