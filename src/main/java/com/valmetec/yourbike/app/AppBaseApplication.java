/*
 * Runs once per process in onCreate. It stores the application context for static access and
 * initialises the Baidu map SDK. It hands the context to DatabaseHelper and registers activity
 * tracking. It then creates the single LocationClientWrapper, initialises the chat SDK and starts
 * InitService. The static getter and the locationService field both name the same location client.
 */
package com.valmetec.yourbike.app;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.baidu.mapapi.SDKInitializer;
import com.valmetec.lib.db.DatabaseHelper;
import com.valmetec.lib.util.ActivityStack;
import com.valmetec.yourbike.easemob.controller.EaseSdkHelper;
import com.valmetec.yourbike.event.Track;
import com.valmetec.yourbike.service.InitService;
import com.valmetec.yourbike.service.LocationClientWrapper;

/**
 * Sets up what the app shares: the application context for the library and the database, the
 * list of open activities (ActivityStack), one location client for every screen and service,
 * the chat SDK, and the start-up service that signs in to chat.
 * Also holds the ride in progress between screens.
 */
public class AppBaseApplication extends Application {

    /** Set by InitService once the chat login has succeeded or failed. */
    public static boolean isChatLoggedIn;

    private static Context appContext;
    private static LocationClientWrapper locationClient;

    public LocationClientWrapper locationService;

    /**
     * The ride in progress; null until a screen sets it, and lost when the process ends.
     */
    private Track track;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        SDKInitializer.initialize(appContext);
        // Must be set before anything calls DataManager, which opens the database on this context.
        DatabaseHelper.appContext = appContext;
        ActivityStack.register(this);

        locationClient = new LocationClientWrapper(appContext);
        locationService = locationClient;

        EaseSdkHelper.getInstance().init(this, null);
        // Started last, once the chat SDK has been initialised.
        startService(new Intent(this, InitService.class));
    }

    public static Context getContext() {
        return appContext;
    }

    public static LocationClientWrapper getLocationClient() {
        return locationClient;
    }

    public Track getTrack() {
        return track;
    }

    public void setTrack(Track track) {
        this.track = track;
    }
}
