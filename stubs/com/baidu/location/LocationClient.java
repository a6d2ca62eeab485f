// Stand-in for Baidu LocSDK's LocationClient (hands on to Android's LocationManager and Geocoder).
// Fixes come from the GPS provider at the option's scan span, the address from android.location.Geocoder (its
// listener form, API 33+: the stand-in runs on the sdk 35 host). Coordinates are not converted: "bd09ll" fixes are
// plain WGS84.
package com.baidu.location;

import android.content.Context;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LocationClient {

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private final LocationListener gpsListener = this::report;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        geocoder = new Geocoder(context);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public boolean isStarted() {
        return started;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    /** Fixes every scanSpan ms; a scanSpan below 1000 gives one fix (the last known one when there is one). */
    public void start() {
        started = true;
        if (option.scanSpan >= 1000) {
            // Only the GPS provider is used, whatever the location mode, while LocSDK's
            // high-accuracy mode also uses Wi-Fi and cell positioning.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.scanSpan, 0, gpsListener,
                    Looper.getMainLooper());
        } else {
            Location last = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last != null) {
                report(last);
            } else {
                locationManager.requestSingleUpdate(LocationManager.GPS_PROVIDER, gpsListener, Looper.getMainLooper());
            }
        }
    }

    public void stop() {
        started = false;
        locationManager.removeUpdates(gpsListener);
    }

    private void report(final Location location) {
        final boolean withAltitude = option.isNeedAltitude;
        if (!option.isNeedAddress) {
            deliver(new BDLocation(location, withAltitude, new Address(null, null, null)));
            return;
        }
        geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1, new Geocoder.GeocodeListener() {
            @Override
            public void onGeocode(List<android.location.Address> addresses) {
                Address address = new Address(null, null, null);
                if (!addresses.isEmpty()) {
                    android.location.Address a = addresses.get(0);
                    address = new Address(a.getAdminArea(), a.getLocality(), a.getSubLocality());
                }
                deliver(new BDLocation(location, withAltitude, address));
            }

            @Override
            public void onError(String errorMessage) {
                deliver(new BDLocation(location, withAltitude, new Address(null, null, null)));
            }
        });
    }

    /** Listeners are always called on the main looper, as LocSDK does. */
    private void deliver(final BDLocation location) {
        mainHandler.post(() -> {
            for (BDLocationListener listener : listeners) {
                listener.onReceiveLocation(location);
            }
        });
    }
}
