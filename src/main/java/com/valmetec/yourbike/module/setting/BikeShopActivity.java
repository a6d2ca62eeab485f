/*
 * Lists bike shops near the user. onCreate sets up the list and starts the application's location
 * client. The listener acts only on the first usable fix: it hands the fix to the adapter and
 * requests shops around it. onDestroy unregisters the listener and stops the client. Results are
 * appended to the list the adapter was built with, and the adapter is then told to redraw.
 */
package com.valmetec.yourbike.module.setting;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.model.LatLng;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.BikeShopListAdapter;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.model.CarShopBaiduRes;
import com.valmetec.yourbike.service.LocationClientWrapper;
import com.valmetec.yourbike.widget.DividerItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近车行: bike shops around the first location fix, nearest first.
 */
public class BikeShopActivity extends BaseHoldBackActivity {

    /**
     * Shared by reference with the adapter, so adding to it and calling notifyDataSetChanged is
     * how rows appear.
     */
    private List<CarShopBaiduRes.ContentsBean> shops = new ArrayList<>();
    private BikeShopListAdapter adapter;
    private LocationClientWrapper locationService;
    /**
     * Set on the first accepted fix, so later fixes from the still-running client cause no repeat
     * requests or duplicate rows.
     */
    private boolean located;

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // The first good fix is enough for the list.
            if (located || location == null || location.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            located = true;
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // The location reaches the adapter before the request is sent, so it is in place
            // before any row is shown.
            adapter.setLocation(latLng);
            loadShops(latLng);
        }
    };

    @Override
    protected String getTitleText() {
        return "附近车行";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_bike_shop;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_bike_shop);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        adapter = new BikeShopListAdapter(mContext, shops);
        recyclerView.setAdapter(adapter);

        // The client belongs to the application object, which is why onDestroy unregisters this
        // screen's listener. start comes last, after the listener and options are set.
        locationService = ((AppBaseApplication) getApplication()).locationService;
        locationService.registerListener(locationListener);
        locationService.setOptions(locationService.createDefaultOptions());
        locationService.start();
    }

    private void loadShops(LatLng latLng) {
        RequestParams params = new RequestParams();
        params.put("lat", String.valueOf(latLng.latitude));
        params.put("lng", String.valueOf(latLng.longitude));
        HttpUtil.getWithParams("http://203.0.113.10:6533/shop/nearby", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                CarShopBaiduRes response = JsonUtils.fromJson(content, CarShopBaiduRes.class);
                // This endpoint signals success with status 0, unlike the retcode 200 the other
                // requests check.
                if (response.status == 0) {
                    shops.addAll(response.contents);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(mContext, "获取附近车行失败");
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        locationService.unregisterListener(locationListener);
        locationService.stop();
    }
}
