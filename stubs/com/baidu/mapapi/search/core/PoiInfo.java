// Stand-in for Baidu Map SDK's PoiInfo: a named place (field names kept, the app stores it as JSON).
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

public class PoiInfo {

    public String name;
    public String address;
    public LatLng location;
}
