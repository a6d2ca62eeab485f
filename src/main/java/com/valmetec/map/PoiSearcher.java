package com.valmetec.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.poi.OnGetPoiSearchResultListener;
import com.baidu.mapapi.search.poi.PoiDetailResult;
import com.baidu.mapapi.search.poi.PoiIndoorResult;
import com.baidu.mapapi.search.poi.PoiNearbySearchOption;
import com.baidu.mapapi.search.poi.PoiResult;
import com.baidu.mapapi.search.poi.PoiSearch;

import java.util.List;

/**
 * 周边热点检索
 */
public class PoiSearcher {

    /**
     * 检索回调。成功时 onFound 与 onSearchSuccess 都会被调用，失败时 onNotFound 与 onSearchFailed 都会被调用，
     * 调用方重写需要的那一组即可。
     */
    public abstract static class PoiSearchCallback {

        public void onFound(LocationBean locationBean, List<PoiInfo> results) {
        }

        public void onNotFound() {
        }

        public void onSearchSuccess(LocationBean location, List<PoiInfo> pois) {
        }

        public void onSearchFailed() {
        }
    }

    /**
     * 检索某点附近的热点，结果在主线程回调
     */
    public static void searchNearby(final double latitude, final double longitude, final PoiSearchCallback callback) {
        PoiSearch poiSearch = PoiSearch.newInstance();
        poiSearch.setOnGetPoiSearchResultListener(new OnGetPoiSearchResultListener() {
            @Override
            public void onGetPoiResult(PoiResult result) {
                if (result.error != SearchResult.ERRORNO.NO_ERROR) {
                    callback.onNotFound();
                    callback.onSearchFailed();
                    return;
                }
                List<PoiInfo> pois = result.getAllPoi();
                String address = pois.isEmpty() ? null : pois.get(0).address;
                LocationBean location = new LocationBean(latitude, longitude, address);
                callback.onFound(location, pois);
                callback.onSearchSuccess(location, pois);
            }

            @Override
            public void onGetPoiDetailResult(PoiDetailResult result) {
                // 附近检索不产生详情结果
            }

            @Override
            public void onGetPoiIndoorResult(PoiIndoorResult result) {
                // 附近检索不产生室内结果
            }
        });
        poiSearch.searchNearby(new PoiNearbySearchOption().location(new LatLng(latitude, longitude)));
    }
}
