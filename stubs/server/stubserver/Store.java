package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

/**
 * Part of the stand-in server: queries and replies over its in-memory state, shared by the
 * endpoint classes.
 */
public class Store {

    private final StubServer server;

    Store(StubServer server) {
        this.server = server;
    }

    /** The list of that name in the state, created empty where the data files have none. */
    public JsonArray list(String name) {
        if (!server.data.has(name)) {
            server.data.add(name, new JsonArray());
        }
        return server.data.getAsJsonArray(name);
    }

    /** An object of the state, such as the districts by state. */
    public JsonObject object(String name) {
        return server.data.getAsJsonObject(name);
    }

    /** A text value of the state. */
    public String text(String name) {
        return server.data.get(name).getAsString();
    }

    public List<JsonObject> filter(String name, Predicate<JsonObject> test) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(name)) {
            if (test.test(e.getAsJsonObject())) {
                found.add(e.getAsJsonObject());
            }
        }
        return found;
    }

    /** The first entry of the list whose field equals the value, or null. */
    public JsonObject find(String name, String field, String value) {
        List<JsonObject> found = filter(name, o -> value != null && value.equals(str(o, field)));
        return found.isEmpty() ? null : found.get(0);
    }

    /** Adds the entry with the next free numeric id and returns that id. */
    public String add(String name, JsonObject entry) {
        int max = 0;
        for (JsonObject o : filter(name, o -> true)) {
            max = Math.max(max, Integer.parseInt(str(o, "id")));
        }
        entry.addProperty("id", String.valueOf(max + 1));
        list(name).add(entry);
        return str(entry, "id");
    }

    /** A field as text: "" when missing or null. */
    public static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** The address of a file of stubs/files, as the app loads it. */
    public String url(String file) {
        return server.base + "files/" + file;
    }

    /** A copy of the entry with only the given fields. */
    public static JsonObject pick(JsonObject o, String... fields) {
        JsonObject copy = new JsonObject();
        for (String f : fields) {
            copy.add(f, o.has(f) ? o.get(f).deepCopy() : new JsonPrimitive(""));
        }
        return copy;
    }

    /** {"status":ok,"Message":message}, the reply most screens read. */
    public static JsonObject message(boolean ok, String message) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", ok);
        reply.addProperty("Message", message);
        return reply;
    }

    /** {"status":true,key:list} or {"status":false,key:[]} for an empty list. */
    public static JsonObject listReply(String key, List<JsonObject> items) {
        JsonObject reply = new JsonObject();
        reply.addProperty("status", !items.isEmpty());
        JsonArray array = new JsonArray();
        items.forEach(array::add);
        reply.add(key, array);
        return reply;
    }

    /** Page n (0-based) of size items. */
    public static <T> List<T> page(List<T> items, String page, String size) {
        int p = Integer.parseInt(page), s = Integer.parseInt(size);
        int from = Math.min(items.size(), p * s);
        return items.subList(from, Math.min(items.size(), from + s));
    }
}
