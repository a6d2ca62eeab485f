package com.valmetec.map;

/**
 * 检索的位置：经纬度及该处的地址
 */
public class LocationBean {

    public final double latitude;
    public final double longitude;
    public final String address;

    public LocationBean(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }
}
