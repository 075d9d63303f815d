/*
 * Holds one shared Gson and JsonParser for the app and reads a single top-level member of a JSON
 * object as a string.
 */
package com.evrelio.mobileapp.Utils;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.google.gson.stream.JsonReader;

import java.io.Serializable;
import java.io.StringReader;

public class GsonUtils {
    static Gson gson = new Gson();
    static JsonParser parser = new JsonParser();

    public static String toJson(Serializable obj) {
        return gson.toJson(obj);
    }

    public static Gson getInstance() {

        return gson;
    }

    public static String getDataFrom(String json,String memName) {
        // Any failure of the strict parse, including a missing member, triggers a lenient reparse;
        // if that fails too, its exception reaches the caller.
        try {
            return parser.parse(json) .getAsJsonObject().get(memName).getAsString();
        } catch (Exception e) {
            JsonReader reader = new JsonReader(new StringReader(json));
            reader.setLenient(true);
            return new JsonParser().parse(reader) .getAsJsonObject().get(memName).getAsString();
        }
    }

    public static JsonParser getParser() {
        return parser;
    }
}
