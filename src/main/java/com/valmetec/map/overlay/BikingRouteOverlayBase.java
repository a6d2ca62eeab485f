package com.valmetec.map.overlay;

import com.baidu.mapapi.map.BaiduMap;

/**
 * 骑行路线覆盖物的基类，画法同 {@link RouteOverlay}
 */
public class BikingRouteOverlayBase extends RouteOverlay {

    public BikingRouteOverlayBase(BaiduMap baiduMap) {
        super(baiduMap);
    }
}
