package com.valmetec.lib.db;

import android.content.Context;

/**
 * Holds the application context for the library code that has no Context of its own
 * (adapters inflating rows, PrefsUtils, BitmapUtils). The Application sets it in onCreate.
 */
public class DatabaseHelper {

    public static Context appContext;
}
