// Replacement for the unpublished com.avoole utility, written from its callers: JSON through Gson.
package com.avoole.util;

import com.google.gson.Gson;

import java.lang.reflect.Type;

public class JsonUtils {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static <T> T fromJson(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    /** Parses a back-end answer {"ret":..,"msg":..,"data":..} into the given response type. */
    public static <T> T toResponse(String json, Type type) {
        return GSON.fromJson(json, type);
    }
}
