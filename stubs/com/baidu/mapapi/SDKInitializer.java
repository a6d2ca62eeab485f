// Stand-in for Baidu Map SDK's SDKInitializer: keeps the application context and the Geocoder the search stand-ins use.
package com.baidu.mapapi;

import android.content.Context;
import android.location.Geocoder;

public class SDKInitializer {

    private static Geocoder geocoder;

    /**
     * Makes only a Geocoder; Baidu's also checks the key.
     */
    public static void initialize(Context context) {
        geocoder = new Geocoder(context.getApplicationContext());
    }

    /** The Geocoder PoiSearch hands its searches to (under Robolectric, fed through ShadowGeocoder). */
    public static Geocoder getGeocoder() {
        return geocoder;
    }
}
