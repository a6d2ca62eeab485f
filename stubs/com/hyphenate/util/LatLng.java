// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.util.LatLng (a Gson-filled point).
package com.hyphenate.util;

public class LatLng {
    public double latitude;
    public double longitude;
}
