package com.valmetec.map;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;

import java.util.ArrayList;
import java.util.List;

/**
 * 路书规划：首点为起点，末点为终点，中间各点为途经点，结果交给 {@link #setRoutePlanListener} 设置的监听器绘制
 */
public class RouteManager {

    private static RouteManager instance;

    private final RoutePlanSearch routePlanSearch = RoutePlanSearch.newInstance();

    public static synchronized RouteManager getInstance() {
        if (instance == null) {
            instance = new RouteManager();
        }
        return instance;
    }

    public void setRoutePlanListener(OnGetRoutePlanResultListener listener) {
        routePlanSearch.setOnGetRoutePlanResultListener(listener);
    }

    /**
     * 清除地图覆盖物并规划路线，少于两个点时只清除
     */
    public void planRoute(BaiduMap baiduMap, List<PoiInfo> pois) {
        baiduMap.clear();
        if (pois.size() < 2) {
            return;
        }
        List<PlanNode> passBy = new ArrayList<>();
        for (int i = 1; i < pois.size() - 1; i++) {
            passBy.add(PlanNode.withLocation(pois.get(i).location));
        }
        routePlanSearch.drivingSearch(new DrivingRoutePlanOption()
                .from(PlanNode.withLocation(pois.get(0).location))
                .passBy(passBy)
                .to(PlanNode.withLocation(pois.get(pois.size() - 1).location)));
    }
}
