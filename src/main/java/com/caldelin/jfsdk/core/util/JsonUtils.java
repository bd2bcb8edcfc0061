/*
 * Wraps one shared Gson instance so callers get null or an empty string instead of exceptions.
 */
package com.caldelin.jfsdk.core.util;

import com.google.gson.Gson;

public class JsonUtils {

    private static Gson gson = new Gson();

    public static <T> T fromJson(String json, Class<T> clazz) {
        // Whitespace-only input returns null without parsing; a parse failure is logged with the
        // target class name and also returns null.
        if (json == null || "".equals(json.trim())){
            return null;
        }
        try {
            return gson.fromJson(json, clazz);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("gson", "json转换错误， json = " + json + ", class name = " + clazz.getSimpleName());
        }
        return null;
    }

    public static String toJson(Object object) {
        // A null object and a failed serialization both give "", so callers can't tell them apart.
        if (object == null) {
            return "";
        }
        try {
            return gson.toJson(object);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.error("gson", "json转换错误, class name = " + object.getClass().getSimpleName());
        }
        return "";
    }
}
