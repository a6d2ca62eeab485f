// Stand-in for Baidu LocSDK's BDLocation: one fix built from an android.location.Location (no coordinate conversion).
package com.baidu.location;

import android.location.Location;

public class BDLocation {

    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    public static final int TypeServerError = 167;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final float speed;
    private final double altitude;
    private final int locType;
    private final Address address;

    BDLocation(Location location, boolean withAltitude, Address address) {
        latitude = location.getLatitude();
        longitude = location.getLongitude();
        radius = location.getAccuracy();
        // LocSDK reports speed in km/h; Android gives m/s.
        speed = location.getSpeed() * 3.6f;
        altitude = withAltitude ? location.getAltitude() : 0;
        // Always TypeGpsLocation in this stub, even for a last known fix; LocSDK also reports
        // network, cached and other types.
        locType = TypeGpsLocation;
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    public float getSpeed() {
        return speed;
    }

    public double getAltitude() {
        return altitude;
    }

    public Address getAddress() {
        return address;
    }
}
