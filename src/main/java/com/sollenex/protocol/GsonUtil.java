package com.sollenex.protocol;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON conversions of the device messages (CmdParam and the records carried in its strings).
 */
public class GsonUtil {
    private static final Gson gson = new Gson();

    /** The JSON text of object. */
    public static String GsonString(Object object) {
        return gson.toJson(object);
    }

    /** The object of class cls read from json; throws JsonSyntaxException on malformed JSON. */
    public static <T> T GsonToBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /**
     * The objects of class cls read from a JSON array; an empty list when json is not an array.
     */
    public static <T> List<T> jsonToBeanList(String json, Class<T> cls) {
        List<T> list = new ArrayList<T>();
        JsonArray array = parseJArray(json);
        if (array != null) {
            for (JsonElement element : array) {
                list.add(gson.fromJson(element, cls));
            }
        }
        return list;
    }

    /** The JSON array in json, or null when json is not a JSON array. */
    public static JsonArray parseJArray(String json) {
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonArray() ? element.getAsJsonArray() : null;
        } catch (JsonParseException e) {
            return null;
        }
    }
}
