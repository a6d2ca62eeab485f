/*
 * Shows one saved route plan: its name, distance, estimated riding time, calories and peak
 * elevation, a list of its points, and a route drawn through them on a map. onCreate binds the
 * views, creates the route search and the map, starts location tracking, then requests the plan by
 * id. The reply's points feed drawRoute, a driving search whose listener adds an overlay, and,
 * once copied into latLngList, a second request for elevations. The user can mark the plan as in
 * use or clear it through two shared-preference keys, or delete it on the server after confirming.
 */
package com.valmetec.yourbike.module.personal;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.map.overlay.BikingRouteOverlayBase;
import com.valmetec.map.overlay.RouteOverlay;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.RouteCreateListAdapter;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.ElevationData;
import com.valmetec.yourbike.data.model.MyRoutePlanData;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.service.LocationClientWrapper;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MyRouteDetailActivity extends BaseHoldBackActivity {
    @Bind(R.id.mapview)
    MapView mMapView;
    @Bind(R.id.tv_distance)
    TextView mDistance;
    @Bind(R.id.tv_hour_count)
    TextView mHour;
    @Bind(R.id.tv_kalc)
    TextView mKcal;

    @Bind(R.id.tv_altitude)
    TextView mAltitude;
    @Bind(R.id.tv_route_title)
    TextView mTitle;
    @Bind(R.id.rv_poi)
    RecyclerView mPointView;

    @Bind(R.id.tv_use_route_plan)
    TextView mUseRoutePlan;
    /**
     * Taken from the intent extra "id"; sent to the server to load and delete the plan, and
     * compared with the stored in-use id.
     */
    private String routePlanId;
    /**
     * Unescaped JSON of the plan's points, set only after a successful load; while it is null,
     * useRoutePlan does nothing.
     */
    private String pointsJson;
    /**
     * Looked up in onCreate from the id stored under "isLogin"; only its weight is read, for the
     * calorie estimate.
     */
    private User user;

    private BaiduMap baiduMap;

    /**
     * Cleared after the first usable fix, so the map pans to the user once and later fixes do not
     * pull the view back.
     */
    private boolean centerOnFirstFix = true;

    private LocationClientWrapper locationTracker;


    /**
     * Map-library coordinates of the plan's points, filled in the same order as latLngList and
     * passed to the points adapter.
     */
    private List<LatLng> poiLocations = new ArrayList<>();

    /**
     * The same points in the app's own LatLng model, which Gson serialises for the elevation
     * request.
     */
    private List<com.valmetec.yourbike.data.model.LatLng> latLngList = new ArrayList<>();


    /**
     * Created in onCreate with routePlanListener attached before any search starts, so the result
     * of drawRoute's search goes to that listener.
     */
    private RoutePlanSearch routePlanSearch;

    /**
     * Returns the highest elevation, rounded half up to an int; for example, 123.5 becomes 124.
     * Because max starts at 0, an empty list or a list with only negative elevations gives 0.
     */
    private int maxElevation(List<ElevationData.Elevation> data) {
        double max = 0;
        for (ElevationData.Elevation point : data) {
            max = point.elevation > max ? point.elevation : max;
        }
        return (int) (max + 0.5);
    }

    /**
     * Ignores null locations and server-error fixes; after that, only the first accepted fix moves
     * the map, animating its centre to that point.
     */
    private BDLocationListener locationListener = new BDLocationListener() {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || location.getLocType() == BDLocation.TypeServerError) {
                return;
            }
            if (centerOnFirstFix) {
                LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
                baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                centerOnFirstFix = false;
            }
        }
    };

    /**
     * Only the driving and biking callbacks act. Each shows a toast when the result is missing or
     * has an error, and otherwise draws the first returned route line as an overlay.
     */
    private OnGetRoutePlanResultListener routePlanListener = new OnGetRoutePlanResultListener() {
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
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                DrivingRouteOverlay overlay = new DrivingRouteOverlay(baiduMap);
                // Only the first route line is drawn, and this overlay does not zoom to it, so the
                // map keeps the zoom level set in onCreate.
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
            }
        }

        @Override
        public void onGetBikingRouteResult(BikingRouteResult result) {
            if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
                Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
                return;
            }
            if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
                Toast.makeText(context, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                BikingRouteOverlay overlay = new BikingRouteOverlay(baiduMap);
                overlay.setData(result.getRouteLines().get(0));
                overlay.addToMap();
                // Unlike the driving case, the biking overlay also zooms the map to fit the route.
                overlay.zoomToSpan();
            }
        }
    };

    private RouteCreateListAdapter routeCreateListAdapter;

    /**
     * Fetches the plan by routePlanId and fills the views. Any exception while parsing or filling,
     * such as from malformed points JSON, is caught and printed, which can leave the screen partly
     * filled.
     */
    private void loadRoutePlan() {
        RequestParams params = new RequestParams();
        params.put("id", routePlanId);
        HttpUtil.getWithParams("http://203.0.113.10:6533/routePlan/getOne", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.debug(response);
                try {
                    MyRoutePlanData myRoutePlanData = JsonUtils.fromJson(response, MyRoutePlanData.class);
                    if (myRoutePlanData.retcode == 200) {
                        MyRoutePlanData.DataBean data = myRoutePlanData.data;
                        mTitle.setText(data.name);
                        mDistance.setText(String.valueOf(FormatUtils.toKilo(data.distance)));
                        // riding time in seconds at 15 km/h
                        mHour.setText(FormatUtils.formatHourMinute((int) (FormatUtils.toKilo(data.distance) / 15.0 * 3600.0)));
                        // A stored weight of 0 falls back to 50.
                        int weight = user.getWeight()==0?50: user.getWeight();
                        // The two factors of 15 cancel, leaving weight * toKilo value * 1.05; for
                        // example, weight 60 and 15 give 60 * 15 * 1 * 1.05 = 945, truncated to
                        // int.
                        mKcal.setText(String.valueOf((int) (weight * 15.0 * (FormatUtils.toKilo(data.distance) / 15.0) * 1.05)));
                        // points are stored HTML-escaped
                        pointsJson = data.points.replace("&quot;", "\"");
                        Logger.debug(pointsJson);
                        // Gson maps the unescaped JSON onto PoiInfo, so each element needs a
                        // location object with latitude and longitude for the loop below.
                        List<PoiInfo> pois = new Gson().fromJson(pointsJson, new TypeToken<List<PoiInfo>>() {
                        }.getType());
                        // The route search starts before the two lists are filled, because it
                        // reads only the pois list passed in.
                        drawRoute(pois);
                        // Appends rather than replaces, so the lists would grow on a second load;
                        // here the plan is loaded once per activity.
                        for (PoiInfo poi : pois) {
                            Logger.debug(poi.location.toString());
                            poiLocations.add(poi.location);
                            com.valmetec.yourbike.data.model.LatLng latLng = new com.valmetec.yourbike.data.model.LatLng(poi.location.latitude, poi.location.longitude);
                            latLngList.add(latLng);
                        }

                        // Must follow the loop, because the elevation request serialises
                        // latLngList as it stands at this point.
                        loadElevation();
                        mPointView.setLayoutManager(new LinearLayoutManager(context));
                        routeCreateListAdapter = new RouteCreateListAdapter(context, pois, poiLocations);
                        mPointView.setAdapter(routeCreateListAdapter);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Posts the points as a JSON array and shows the rounded maximum elevation from a reply with
     * retcode 200; any other reply leaves mAltitude unchanged.
     */
    private void loadElevation() {
        // This local variable shadows the field of the same name and leaves that field untouched.
        String pointsJson = new Gson().toJson(latLngList);
        Logger.debug(pointsJson);
        RequestParams params = new RequestParams();
        params.put("points", pointsJson);
        HttpUtil.postWithParams("http://203.0.113.10:6533/routePlan/elevationWithPoints", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.debug(response);
                ElevationData elevationData = JsonUtils.fromJson(response, ElevationData.class);
                if (elevationData.retcode == 200) {
                    mAltitude.setText(String.valueOf(maxElevation(elevationData.data)));
                }
            }
        });
    }

    /**
     * Clears the map and, when there are two or more points, requests a driving route from the
     * first point to the last through the others in order. For example, four points give start 0,
     * pass-by points 1 and 2, and end 3. With fewer than two points, the map is only cleared.
     */
    public void drawRoute(List<PoiInfo> locations) {
        baiduMap.clear();
        ArrayList<PlanNode> points=new ArrayList<>();
        if (locations.size() >= 2) {
            PlanNode startNode = PlanNode.withLocation(locations.get(0).location);
            PlanNode endNode = PlanNode.withLocation(locations.get(locations.size() - 1).location);
            for (int i = 1; i < locations.size() - 1; i++) {
                points.add(PlanNode.withLocation(locations.get(i).location));
            }
            DrivingRoutePlanOption option = new DrivingRoutePlanOption();
            option.from(startNode).passBy(points).to(endNode);
            routePlanSearch.drivingSearch(option);
        }
    }

    /**
     * Asks for confirmation, then deletes the plan on the server. On retcode 200 it clears both
     * in-use preference keys, whichever plan they held, and closes the screen; any other code only
     * shows a failure toast.
     */
    @OnClick(R.id.tv_delete)
    public void delete(){
         new AlertDialog.Builder(context).setMessage("确定要删除此路书吗？").setNegativeButton("取消",null)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        RequestParams params = new RequestParams();
                        params.put("id", routePlanId);
                        HttpUtil.getWithParams("http://203.0.113.10:6533/routePlan/delete", params, new HttpResponseHandler() {
                            @Override
                            public void onSuccess(int statusCode, Header[] headers, String response) {
                                Logger.debug(response);
                                NoDataResponse noDataResponse = JsonUtils.fromJson(response, NoDataResponse.class);
                                if (noDataResponse.retcode==200){
                                    ToastUtils.show(context,"删除成功");
                                    PrefsUtils.putString("used_route_plan","");
                                    PrefsUtils.putString("used_route_plan_id","");
                                    finish();
                                }else {
                                    ToastUtils.show(context,"抱歉，删除失败了");
                                }

                            }
                        });
                    }
                }).show();

    }

    @Override
    protected String getTitleText() {
        return "路书详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_route_detail;
    }

    /**
     * Turns on the map's location layer and starts the app-wide location service with this
     * screen's listener. The "from" extra picks the options: 0 or absent applies the defaults, 1
     * reapplies the service's current options, and any other value leaves them unchanged.
     */
    public void startLocating() {
        baiduMap.setMyLocationEnabled(true);
        locationTracker = ((AppBaseApplication) getApplication()).locationService;
        locationTracker.registerListener(locationListener);
        int locationMode = getIntent().getIntExtra("from", 0);
        if (locationMode == 0) {
            locationTracker.setOptions(locationTracker.createDefaultOptions());
        } else if (locationMode == 1) {
            locationTracker.setOptions(locationTracker.getOptions());
        }
        locationTracker.start();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
       // The logged-in user's id is read from the long preference "isLogin", which defaults to 0.
       user= DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin",0L));
        ButterKnife.bind(this);
        // The search and its listener must exist before loadRoutePlan runs, because its reply
        // calls drawRoute.
        routePlanSearch = RoutePlanSearch.newInstance();
        routePlanSearch.setOnGetRoutePlanResultListener(routePlanListener);
        // baiduMap is needed by startLocating and by the overlays, so it is fetched before both.
        baiduMap = mMapView.getMap();
        routePlanId = getIntent().getStringExtra("id");
        mMenu.setImageResource(R.mipmap.icon_share_base);
        mMenu.setVisibility(View.VISIBLE);
        baiduMap.setMapStatus(MapStatusUpdateFactory.zoomTo(18));
        // The button label shows whether this plan's id is the one stored as in use.
        if (PrefsUtils.getString("used_route_plan_id","").equals(routePlanId)){
            mUseRoutePlan.setText("取消使用");
        }else {
            mUseRoutePlan.setText("使用路书");
        }
        // Locating starts before the plan request; the location listener only pans the map, so the
        // route and the list do not depend on it.
        startLocating();
        loadRoutePlan();
    }


    @Override
    protected void onDestroy() {
        mMapView.onDestroy();
        baiduMap.setMyLocationEnabled(false);
        super.onDestroy();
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
        // Detaches the listener and stops the shared location service whenever the screen stops;
        // locationTracker was set by startLocating during onCreate.
        locationTracker.unregisterListener(locationListener);
        locationTracker.stop();
        super.onStop();
    }

    /**
     * Toggles the plan. If its id is the stored in-use id, both keys are cleared. Otherwise the
     * points JSON and id are stored, replacing any other plan. Before the plan has loaded, the
     * second branch returns without doing anything.
     */
    @OnClick(R.id.tv_use_route_plan)
    public void useRoutePlan() {
        if (PrefsUtils.getString("used_route_plan_id","").equals(routePlanId)){
            PrefsUtils.putString("used_route_plan","");
            PrefsUtils.putString("used_route_plan_id","");
            ToastUtils.show(context,"已取消使用路书");
            mUseRoutePlan.setText("使用路书");
        }else {

            if (pointsJson == null) {
                return;
            }
            // pointsJson was already unescaped when the plan loaded, so this normally changes
            // nothing. "&quot;" has no regex metacharacters, so it matches literally.
            pointsJson = pointsJson.replaceAll("&quot;","\"");
            Logger.debug(pointsJson);
            PrefsUtils.putString("used_route_plan", pointsJson);
            PrefsUtils.putString("used_route_plan_id", routePlanId);
            mUseRoutePlan.setText("取消使用");
            ToastUtils.show(context, "路书已使用,请在地图页查看");
        }

    }


    /**
     * Overlay for the driving result, with start and end icons, a route line in the base colour
     * and eight numbered pass-by icons; onRouteNodeClick returns true and does nothing else.
     */
    private class DrivingRouteOverlay extends RouteOverlay {

        public DrivingRouteOverlay(BaiduMap baiduMap) {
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
        public List<BitmapDescriptor> getPassByMarkers() {
            // Builds a new list of eight icons on each call, one for each numbered pass-by marker.
            List<BitmapDescriptor> descriptorList = new ArrayList<>();
            descriptorList.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_1));
            descriptorList.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_2));
            descriptorList.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_3));
            descriptorList.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_4));
            descriptorList.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_5));
            descriptorList.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_6));
            descriptorList.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_7));
            descriptorList.add(BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_by_8));
            return descriptorList;
        }

        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.icon_route_end);
        }
    }

    /**
     * Overlay for the biking result, with the same start, end and line styling as the driving
     * overlay but no pass-by markers of its own.
     */
    private class BikingRouteOverlay extends BikingRouteOverlayBase {


        public BikingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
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

        @Override
        public boolean onRouteNodeClick(int i) {
            return true;
        }
    }
}
