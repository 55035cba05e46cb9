package com.teltevan.utils;

import com.google.gson.Gson;

/**
 * JSON to bean and back, over Gson (which also fills the beans' non-static inner classes).
 */
public class JsonUtils {

    private static final Gson gson = new Gson();

    public static <T> T toBean(String json, Class<T> cls) {
        return gson.fromJson(json, cls);
    }

    public static String toJson(Object object) {
        return gson.toJson(object);
    }
}
