package com.example.gg.weinstalled.common.uitl;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Saved login and form values. Every value is stored as a String.
 */
public class SharedPreferencesUtils {
    private static final String FILE_NAME = "weinstalled_data";

    public static void setParam(Context context, String key, Object value) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        sp.edit().putString(key, (String) value).apply();
    }

    /**
     * Returns the saved String, or defaultValue (which may be null) when the key is absent.
     */
    public static Object getParam(Context context, String key, Object defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, (String) defaultValue);
    }
}
