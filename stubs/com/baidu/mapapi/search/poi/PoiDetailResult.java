// Stand-in for Baidu Map SDK's PoiDetailResult (the stand-in runs no detail searches; the app only logs it).
package com.baidu.mapapi.search.poi;

public class PoiDetailResult {

    private final String address;

    PoiDetailResult(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
