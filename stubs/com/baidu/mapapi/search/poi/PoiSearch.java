// Stand-in for Baidu Map SDK's PoiSearch (hands on to android.location.Geocoder).
// The Geocoder is SDKInitializer's, used through its listener form (API 33+; the stand-in runs on the sdk 35 host).
// Nearby search reverse-geocodes the centre; city search geocodes "keyword, city". Coordinates are not converted
// (bd09ll is treated as WGS84). Answers arrive on the main looper.
package com.baidu.mapapi.search.poi;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    private static final int PAGE_CAPACITY = 10;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGetPoiSearchResultListener listener;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        SDKInitializer.getGeocoder().getFromLocation(option.location.latitude, option.location.longitude, PAGE_CAPACITY,
                new Answer(0, option.location));
        return true;
    }

    public boolean searchInCity(PoiCitySearchOption option) {
        SDKInitializer.getGeocoder().getFromLocationName(option.keyword + ", " + option.city,
                (option.pageNum + 1) * PAGE_CAPACITY, new Answer(option.pageNum * PAGE_CAPACITY, null));
        return true;
    }

    /** Turns the geocoder's addresses from index first on into PoiInfos; a place without coordinates gets fallback. */
    private class Answer implements Geocoder.GeocodeListener {
        private final OnGetPoiSearchResultListener target = listener;
        private final int first;
        private final LatLng fallback;

        Answer(int first, LatLng fallback) {
            this.first = first;
            this.fallback = fallback;
        }

        @Override
        public void onGeocode(List<Address> addresses) {
            List<PoiInfo> pois = new ArrayList<>();
            for (int i = first; i < addresses.size(); i++) {
                Address a = addresses.get(i);
                PoiInfo poi = new PoiInfo();
                poi.address = a.getMaxAddressLineIndex() >= 0 ? a.getAddressLine(0) : null;
                poi.name = a.getFeatureName() != null ? a.getFeatureName() : poi.address;
                poi.location = a.hasLatitude() && a.hasLongitude() ? new LatLng(a.getLatitude(), a.getLongitude()) : fallback;
                pois.add(poi);
            }
            answer(new PoiResult(SearchResult.ERRORNO.NO_ERROR, pois));
        }

        @Override
        public void onError(String errorMessage) {
            answer(new PoiResult(SearchResult.ERRORNO.NETWORK_ERROR, null));
        }

        private void answer(final PoiResult result) {
            mainHandler.post(() -> target.onGetPoiResult(result));
        }
    }
}
