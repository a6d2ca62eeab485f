/*
 * Lets the user build a route by picking up to ten places on a map, then uploads it. The first
 * location fix and every finished map pan search nearby places and make the first one the pending
 * pick. The confirm button appends that pick to two parallel lists, refreshes the list view and
 * calls drawRoute for a new route search. routeResultListener draws the first returned route line
 * and records its distance. saveRoute snapshots the map and posts the image, distance, user id,
 * name and places to the server.
 */
package com.valmetec.yourbike.module.personal;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteLine;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.BitmapUtils;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.map.LocationBean;
import com.valmetec.map.PoiSearcher;
import com.valmetec.map.overlay.BikingRouteOverlayBase;
import com.valmetec.map.overlay.RouteOverlay;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.RouteCreateListAdapter;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.service.LocationClientWrapper;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class CreateRoutePlanActivity extends BaseHoldBackActivity {

    @Bind(R.id.tv_total_km)
    TextView mDistances;
    @Bind(R.id.tv_edit_route)
    TextView mEditRoute;
    @Bind(R.id.tv_save_route)
    TextView mSaveRoute;
    @Bind(R.id.rv_route_create)
    RecyclerView mPointView;
    @Bind(R.id.mapview)
    MapView mMapView;
    @Bind(R.id.tv_confirm)
    TextView mConfirm;

    /**
     * Created in onCreate with routeResultListener attached; drawRoute sends every search through
     * it.
     */
    private RoutePlanSearch routeSearch;
    private BaiduMap baiduMap;
    private LocationClientWrapper locationService;

    /**
     * currentPoint and currentPoi form the pending pick. A successful nearby search or a
     * search-screen result sets them, and the confirm button appends them. Nothing here clears
     * them, so confirming twice without moving the map adds the same place twice.
     */
    private LatLng currentPoint;
    private PoiInfo currentPoi;
    /**
     * Parallel lists: entry i of routePoints is the location paired with entry i of routePois.
     * Both are handed to the list adapter, and the confirm handler appends to them together.
     */
    private List<LatLng> routePoints = new ArrayList<>();
    private List<PoiInfo> routePois = new ArrayList<>();

    /**
     * True until the first usable fix, which centers the map and runs one nearby search; later
     * fixes only move the location marker.
     */
    private boolean isFirstLocate = true;
    private int pointCount = 0;
    /**
     * Distance of the last drawn route line. It stays 0 until a route result arrives, and
     * saveRoute uploads whatever value it holds.
     */
    private int totalDistance;

    private RouteCreateListAdapter routeAdapter;

    /**
     * Receives the route searches started by drawRoute; walking and transit results are only
     * logged.
     */
    private OnGetRoutePlanResultListener routeResultListener = new OnGetRoutePlanResultListener() {
        @Override
        public void onGetWalkingRouteResult(WalkingRouteResult result) {
            Logger.debug("onGetWalkingRouteResult");
        }

        @Override
        public void onGetTransitRouteResult(TransitRouteResult result) {
            Logger.debug("onGetTransitRouteResult");

        }

        @Override
        public void onGetDrivingRouteResult(DrivingRouteResult result) {

            Logger.debug("onGetDrivingRouteResult...:" + (result == null ? null : result.error));
            // A null result, or any error code other than NO_ERROR, ends here with a not-found
            // toast, and the map stays as drawRoute cleared it.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {

                // Only the first returned route line is drawn and measured; its distance replaces
                // totalDistance and the label shows the formatted value.
                RouteOverlay routeOverlay = new DrivingRouteOverlay(baiduMap);
                routeOverlay.setData(result.getRouteLines().get(0));
                totalDistance = result.getRouteLines().get(0).getDistance();
                mDistances.setText(FormatUtils.formatDistance(totalDistance));
                routeOverlay.addToMap();
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            // Same handling as the driving result, drawn with BikingRouteOverlay instead.
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                //起终点或途经点地址有岐义
                Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {

                BikingRouteOverlay bikingRouteOverlay = new BikingRouteOverlay(baiduMap);
                bikingRouteOverlay.setData(result.getRouteLines().get(0));
                totalDistance = result.getRouteLines().get(0).getDistance();
                mDistances.setText(FormatUtils.formatDistance(totalDistance));
                bikingRouteOverlay.addToMap();
            }
        }
    };

    private void initRouteList() {
        mPointView.setLayoutManager(new LinearLayoutManager(context));

        routeAdapter = new RouteCreateListAdapter(this,routePois,routePoints);
        mPointView.setAdapter(routeAdapter);

    }

    /**
     * Draws driving results with this screen's start, end and numbered pass-by icons and line
     * color; its constructor also passes on how many places are picked at that moment.
     */
    private class DrivingRouteOverlay extends RouteOverlay {

        public DrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap, routePois.size());
        }

        /**
         * Node taps are reported as handled and trigger nothing else.
         */
        @Override
        public boolean onRouteNodeClick(int i) {
            return true;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_start);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.base);
        }

        @Override
        public List<BitmapDescriptor> getPassByMarkers() {
            // Eight numbered icons, the same count as the pass-by points the ten-place limit
            // leaves between start and end.
            List<BitmapDescriptor> icons = new ArrayList<>();
            icons.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_1));
            icons.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_2));
            icons.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_3));
            icons.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_4));
            icons.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_5));
            icons.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_6));
            icons.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_7));
            icons.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_8));
            return icons;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_end);
        }

    }

    /**
     * Uses the same start and end markers and line color as DrivingRouteOverlay, but for biking
     * lines and with no pass-by icons.
     */
    private class BikingRouteOverlay extends BikingRouteOverlayBase {

        public BikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public boolean onRouteNodeClick(int i) {
            return true;
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_start);
        }

        @Override
        public int getLineColor() {
            return getResources().getColor(R.color.base);
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_end);
        }
    }

    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            // A null location or a server-side locating error is ignored, so the marker keeps its
            // last position.
            if (bdLocation == null || bdLocation.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            // Accuracy comes from the fix's radius, and direction is fixed at 0.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(bdLocation.getRadius()).direction(0)
                    .latitude(bdLocation.getLatitude())
                    .longitude(bdLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locData);
            BitmapDescriptor markerIcon = BitmapDescriptorFactory
                    .fromResource(R.mipmap.point);
            MyLocationConfiguration config = new MyLocationConfiguration(
                    MyLocationConfiguration.LocationMode.NORMAL, true, markerIcon);

            //设置定位图层的配置（定位模式，是否允许方向信息，用户自定义定位图标）
            baiduMap.setMyLocationConfigeration(config);
            // showNearbyPoi also sets the first pending pick, so confirm can be used before the
            // user pans.
            if (isFirstLocate) {
                LatLng point = new LatLng(bdLocation.getLatitude(), bdLocation.getLongitude());
                showNearbyPoi(point);
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(point));
                isFirstLocate = false;
            }
        }
    };

    @OnClick(R.id.tv_save_route)
    public void saveRoute() {
        Logger.debug("saveRoute...");
        if (routePois.isEmpty()) {
            return;
        }
       //将地图截图保存到本地并上传至服务器
        baiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap snapshot) {
                
                // Joins the first and last place names: places A, B, C give "A-C", and a single
                // place A gives "A-A". The same string names the saved image and the uploaded
                // route.
                String thumbName = routePois.get(0).name+"-"+routePois.get(routePois.size()-1).name;
                File thumb = BitmapUtils.saveBitmap(snapshot,thumbName);

                RequestParams params = new RequestParams();
                try {
                    String points = new Gson().toJson(routePois);
                    // Putting a File into the params throws FileNotFoundException when the file is
                    // missing; the catch then only prints the trace, and nothing is posted.
                    params.put("thumb",thumb);
                    params.put("distance",String.valueOf(totalDistance));
                    // The uid belongs to the stored user whose id is kept under the "isLogin"
                    // preference, read with 0 as the default.
                    params.put("uid", DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin",0L)).getUid());
                    params.put("name",thumbName);
                    // points carries the picked places as a Gson JSON array; routePoints is not
                    // sent separately.
                    params.put("points",points);

                    final ProgressDialog progressDialog = new ProgressDialog(context);
                    progressDialog.setMessage("正在保存路书");
                    progressDialog.show();

                    // onFinish dismisses the dialog after either outcome. Only a body retcode of
                    // 200 closes this screen, and a failure is only logged.
                    HttpUtil.postWithParams("http://203.0.113.1:6533/routePlan/create", params, new HttpResponseHandler() {
                        @Override
                        public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                            Logger.debug("访问服务器异常或出现其他错误："+content+":"+error.getMessage());
                        }

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, String content) {
                            NoDataResponse response = new Gson().fromJson(content,NoDataResponse.class);

                            if (response.retcode == 200) {
                                ToastUtils.show(context,"创建路书成功");
                                finish();
                            } else {
                                ToastUtils.show(context,"创建路书失败，请稍后重试");
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @OnClick(R.id.tv_edit_route)
    public void editRoute() {
        if (routePoints.isEmpty()) {
            return;
        }
       // The current label text decides the toggle: from the non-edit label it switches the
       // adapter into edit mode, otherwise back out, and notifyDataSetChanged redraws the rows in
       // the new mode.
       if (mEditRoute.getText().toString().equals("编辑")) {
           routeAdapter.setEditMode(true);
           mEditRoute.setText("完成");
           routeAdapter.notifyDataSetChanged();
       } else {
           routeAdapter.setEditMode(false);
           mEditRoute.setText("编辑");
           routeAdapter.notifyDataSetChanged();
       }
        if (routePoints.isEmpty()) {
            mEditRoute.setText("编辑");
        }
    }

    @OnClick(R.id.ll_search)
    public void search() {
        // Uses request code 0; onActivityResult accepts any OK result without checking the code.
        startActivityForResult(new Intent(context, SearchRoutePointActivity.class), 0);
    }

    /** The place picked in the search is added as the confirm button adds the place found on the map. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The picked place arrives as Gson JSON under "poi". performClick then runs the
            // confirm handler with it as the pending pick.
            currentPoi = new Gson().fromJson(data.getStringExtra("poi"), PoiInfo.class);
            currentPoint = currentPoi.location;
            mConfirm.performClick();
        }
    }

    /**
     * Searches for places near point. If at least one is found, the first becomes the pending pick
     * and its name is toasted. An empty result or a failure leaves the previous pick in place.
     */
    public void showNearbyPoi(final LatLng point) {

        PoiSearcher.searchNearby(point.latitude, point.longitude, new PoiSearcher.PoiSearchCallback() {
            @Override
            public void onSearchFailed() {

                Toast.makeText(context, "抱歉，未能找到结果", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSearchSuccess(LocationBean location, List<PoiInfo> pois) {

                if (pois != null && pois.size() > 0) {
                    currentPoint = point;
                    currentPoi = pois.get(0);
                    ToastUtils.show(context, currentPoi.name);

                } else {
                    ToastUtils.show(context, "附近没有热点");
                }
            }
        });
    }


    @Override
    protected String getTitleText() {
        return "创建路书";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_create_route_plan;
    }

    /**
     * Clears the map, then, with two or more points, asks for a driving route from the first point
     * through the middle ones to the last. With 4 points, indices 1 and 2 become pass-by nodes.
     * With fewer than two points the map is only cleared and no result callback follows.
     */
    public void drawRoute() {
        baiduMap.clear();
        ArrayList<PlanNode> nodes = new ArrayList<>();
        if (routePoints.size() >= 2) {
            PlanNode start = PlanNode.withLocation(routePoints.get(0));
            PlanNode end = PlanNode.withLocation(routePoints.get(routePoints.size()-1));
            for (int i = 1;i < routePoints.size()-1;i++
                    ) {

                nodes.add(PlanNode.withLocation(new LatLng(routePoints.get(i).latitude,routePoints.get(i).longitude)));
            }

            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(start).passBy(nodes).to(end);
            routeSearch.drivingSearch(option);

        }
    }

    public void initLocation() {
        baiduMap.setMyLocationEnabled(true);
        locationService = ((AppBaseApplication) getApplication()).locationService;
        // The listener is registered before start, so the first fix reaches it.
        locationService.registerListener(locationListener);
        // The "from" extra chooses location options. 0, also the default, applies fresh default
        // options; 1 reapplies the wrapper's current ones; any other value leaves them unchanged.
        int type = getIntent().getIntExtra("from", 0);
        if (type == 0) {
            locationService.setOptions(locationService.createDefaultOptions());
        } else if (type == 1) {
            locationService.setOptions(locationService.getOptions());
        }
        locationService.start();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        routeSearch = RoutePlanSearch.newInstance();
        // The result listener is attached before any point can be confirmed, so every drawRoute
        // search has a receiver.
        routeSearch.setOnGetRoutePlanResultListener(routeResultListener);
        baiduMap = mMapView.getMap();
        // Zoom level 18 is set once at start; location fixes later move only the center.
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));

        // Every finished pan searches near the new center, and confirm is hidden while the map is
        // moving.
        baiduMap.setOnMapStatusChangeListener(mapStatusListener);

        initLocation();

        mConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 起点、终点加最多 8 个途经点
                if (currentPoi == null) {
                    return;
                }
                // A size below 10 lets the list grow to 10 places. The eleventh tap shows the
                // limit toast and changes nothing.
                if (routePois.size() < 10) {
                    routePois.add(currentPoi);
                    routePoints.add(currentPoint);
                    routeAdapter.notifyDataSetChanged();
                    mEditRoute.setVisibility(View.VISIBLE);
                    // Each add redraws the whole route from all points, so the map shows a single
                    // route at a time.
                    drawRoute();
                    pointCount ++;
                } else {
                    ToastUtils.show(context,"最多只能添加8个途径点");
                }

            }
        });
        // routeAdapter is created here, after the confirm handler that uses it is set, but before
        // any click can run.
        initRouteList();

    }


    BaiduMap.OnMapClickListener mapClickListener = new BaiduMap.OnMapClickListener() {
        @Override
        public void onMapClick(LatLng latLng) {
        }

        @Override
        public boolean onMapPoiClick(MapPoi mapPoi) {
            return false;
        }
    };

    BaiduMap.OnMapStatusChangeListener mapStatusListener = new BaiduMap.OnMapStatusChangeListener() {
        @Override
        public void onMapStatusChangeStart(MapStatus mapStatus) {
            mConfirm.setVisibility(View.GONE);
        }

        @Override
        public void onMapStatusChange(MapStatus mapStatus) {

        }

        // Searches near the new map center and shows confirm again. The pending pick changes only
        // when the search finds places.
        @Override
        public void onMapStatusChangeFinish(MapStatus mapStatus) {
            LatLng target = new LatLng(mapStatus.target.latitude,mapStatus.target.longitude);
            showNearbyPoi(target);
            mConfirm.setVisibility(View.VISIBLE);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // onStop runs before this and has already stopped location updates; here the map view is
        // released and its location layer turned off.
        mMapView.onDestroy();
        baiduMap.setMyLocationEnabled(false);
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onStop() {

        // Unregistering before stopping means no late fix reaches locationListener once the screen
        // is hidden.
        locationService.unregisterListener(locationListener); //注销掉监听
        locationService.stop(); //停止定位服务
        super.onStop();
    }
}
