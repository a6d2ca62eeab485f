package com.valmetec.lib.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/**
 * Gson wrappers for the server replies and the bundled JSON assets.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    /** Parses a generic type such as {@code new TypeToken<ArrayList<X>>(){}.getType()}. */
    public static <T> T fromJsonList(String json, Type type) {
        return gson.fromJson(json, type);
    }
}
