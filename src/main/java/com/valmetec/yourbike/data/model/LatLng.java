/*
 * Plain value carrier with public mutable fields, built once and serialized as it stands.
 */
package com.valmetec.yourbike.data.model;

/**
 * A point sent to the server as JSON; the field names are the wire format.
 */
public class LatLng {
    public double latitude;
    public double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
