package com.teltevan.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * All app settings live in one SharedPreferences file. The type of the default (getParam) or of
 * the value (setParam) picks how it is stored: String, Integer, Boolean, Float or Long.
 */
public class SharedPreferencesUtils {

    private static final String FILE_NAME = "netschool";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void setParam(Context context, String key, Object object) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // A null value removes the key, so reading it gives the default again.
            editor.putString(key, object == null ? null : object.toString());
        }
        editor.apply();
    }

    public static Object getParam(Context context, String key, Object defaultObject) {
        SharedPreferences sp = prefs(context);
        if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject == null ? null : defaultObject.toString());
    }

    /**
     * Same store as setParam.
     */
    public static void setParams(Context context, String key, Object object) {
        setParam(context, key, object);
    }

    /**
     * Same store as getParam.
     */
    public static Object getParams(Context context, String key, Object defaultObject) {
        return getParam(context, key, defaultObject);
    }

    /**
     * Clears every stored setting (logout).
     */
    public static void delAll(Context context) {
        prefs(context).edit().clear().apply();
    }
}
