// Stand-in for Baidu Map SDK's PoiIndoorResult (the stand-in runs no indoor searches; the app only logs it).
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.PoiInfo;

import java.util.List;

public class PoiIndoorResult {

    private final List<PoiInfo> poiInfos;

    PoiIndoorResult(List<PoiInfo> poiInfos) {
        this.poiInfos = poiInfos;
    }

    public List<PoiInfo> getmArrayPoiInfo() {
        return poiInfos;
    }
}
