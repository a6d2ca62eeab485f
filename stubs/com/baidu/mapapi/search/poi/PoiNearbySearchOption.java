// Stand-in for Baidu Map SDK's PoiNearbySearchOption: search around a location.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.model.LatLng;

public class PoiNearbySearchOption {

    LatLng location;

    public PoiNearbySearchOption location(LatLng location) {
        this.location = location;
        return this;
    }
}
