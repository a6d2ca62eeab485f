package com.valmetec.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmetec.lib.db.DatabaseHelper;

/**
 * One SharedPreferences file. Whole numbers are all kept as long.
 */
public class PrefsUtils {

    private static final String NAME = "yourbike_prefs";

    private static SharedPreferences prefs() {
        return DatabaseHelper.appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static void putLong(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }
}
