package com.valmetec.lib.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.valmetec.lib.db.DatabaseHelper;

/**
 * One SharedPreferences file behind every name: the "2" and "Global" variants read and write
 * the same keys as the plain ones. Whole numbers are all kept as long, so a key written with
 * putInt2 reads back with getLong.
 */
public class PrefsUtils {

    private static final String NAME = "yourbike_prefs";

    private static SharedPreferences prefs() {
        return DatabaseHelper.appContext.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static long getLong(String key, long def) {
        return prefs().getLong(key, def);
    }

    public static long getLong2(String key, long def) {
        return getLong(key, def);
    }

    public static long getGlobalLong2(String key, long def) {
        return getLong(key, def);
    }

    public static void putLong2(String key, long value) {
        prefs().edit().putLong(key, value).apply();
    }

    public static void putInt2(String key, int value) {
        putLong2(key, value);
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static String getString2(String key, String def) {
        return getString(key, def);
    }

    public static String getGlobalString2(String key, String def) {
        return getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void putString2(String key, String value) {
        putString(key, value);
    }
}
