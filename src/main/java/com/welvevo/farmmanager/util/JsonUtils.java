/*
 * Shares one static Gson instance across calls; the Type overload serves generic targets such as
 * typed lists, which a Class object cannot describe.
 */
package com.welvevo.farmmanager.util;

import com.google.gson.Gson;
import com.google.gson.stream.JsonReader;

import java.lang.reflect.Type;

/**
 * Reads one JSON value from a reader with Gson.
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T fromJson(JsonReader reader, Class<T> clazz) {
        return gson.fromJson(reader, clazz);
    }

    public static <T> T fromJson(JsonReader reader, Type type) {
        return gson.fromJson(reader, type);
    }
}
