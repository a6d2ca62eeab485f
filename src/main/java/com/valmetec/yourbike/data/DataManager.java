/*
 * Lazily creates the shared DataBaseManager on DatabaseHelper.appContext, under a class lock so
 * that every thread gets the same instance. The helper is rebuilt when that context object is
 * replaced.
 */
package com.valmetec.yourbike.data;

import com.valmetec.lib.db.DatabaseHelper;
import com.valmetec.yourbike.data.local.DataBaseManager;

/**
 * Hands out the app's local database, opened on the application context.
 */
public final class DataManager {

    private static DataBaseManager dataBaseManager;

    private DataManager() {
    }

    public static synchronized DataBaseManager getDataBaseManager() {
        // A new application context (the app was started again in this process) gets a new one.
        if (dataBaseManager == null || dataBaseManager.getContext() != DatabaseHelper.appContext) {
            dataBaseManager = new DataBaseManager(DatabaseHelper.appContext);
        }
        return dataBaseManager;
    }
}
