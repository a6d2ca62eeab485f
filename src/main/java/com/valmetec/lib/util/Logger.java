package com.valmetec.lib.util;

import android.util.Log;

/**
 * android.util.Log with the app's tag.
 */
public class Logger {

    private static final String TAG = "YourBike";

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }
}
