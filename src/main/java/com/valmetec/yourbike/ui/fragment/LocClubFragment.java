/*
 * Lists clubs for the user's city in a three-column grid with pull-to-refresh and load-more.
 * onCreate creates the adapter and starts a Baidu location request, whose listener may replace the
 * default city. onCreateView binds the XRecyclerView, and setupViews wires the loading listener
 * and fetches page 0. loadClubs sends the page and city to the server and ends in one of two
 * callbacks: onSuccess with the data when retcode is 200, onError otherwise or on HTTP failure.
 * The page field is shared by refresh, load-more and the first load. onDestroy unregisters the
 * listener and stops the location service.
 */
package com.valmetec.yourbike.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClientOption;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.lib.util.DensityUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.grid.ClubLocGridAdapter;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.data.model.Club;
import com.valmetec.yourbike.data.model.LocClubRes;
import com.valmetec.yourbike.service.LocationClientWrapper;
import com.valmetec.yourbike.widget.DividerItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 定位车队界面
 */
public class LocClubFragment extends BaseFragment {

    /**
     * 默认城市
     */
    private String city = "深圳市";

    /**
     * Bound in onCreateView before setupViews runs, and setupViews relies on that order because it
     * uses this field at once.
     */
    @Bind(R.id.rv_loc_club) XRecyclerView mRecyclerView;

    /**
     * Created in onCreate, not per view, so its clubs survive view recreation. This is why refresh
     * and the first load clear it before adding.
     */
    private ClubLocGridAdapter adapter;

    /**
     * Index of the last page requested and not failed. Page 0 is the first page.
     */
    private int page = 0;

    /**
     * Assigned in initLocation from the application. It stays null until then, which onDestroy
     * checks.
     */
    private LocationClientWrapper locationService;

    /**
     * 百度定位
     */
    private BDLocationListener locationListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // city changes only for a non-null location whose type is not 167 and that has a city.
            // Until then, requests use the default city.
            if (location != null && location.getLocType() != BDLocation.TypeServerError && location.getAddress().city != null) {
                city = location.getAddress().city;
            }
        }

    };

    private void setupViews() {

        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // 刷新样式
        mRecyclerView.setRefreshProgressStyle(24);
        mRecyclerView.setLoadingMoreProgressStyle(24);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // Item spacing is 12dp converted to pixels for the screen density, drawn in white.
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(context, 12.0F), getResources()
                .getColor(R.color.white)));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // Resetting here makes the next load-more ask for page 1.
                page = 0;
                loadClubs(0, new ClubListCallback() {
                    @Override
                    public void onSuccess(List<Club> clubs) {
                        // Clearing first makes page 0 replace the list instead of being appended
                        // after older clubs.
                        if (adapter.getClubs() != null) {
                            adapter.getClubs().clear();
                        }
                        adapter.addClubs(clubs);
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.show(context, "请求数据失败");
                        mRecyclerView.refreshComplete();
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // Pre-increment: with page at 0, this requests page 1 and leaves page at 1 unless
                // the request fails.
                loadClubs(++page, new ClubListCallback() {
                    @Override
                    public void onSuccess(List<Club> clubs) {
                        // A null list is taken as the end of the data, and setNoMore(true) marks
                        // the list as having no more pages.
                        if (clubs != null) {
                            adapter.addClubs(clubs);
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.setNoMore(true);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        ToastUtils.show(context, "请求数据失败");
                        // The failed page is asked for again by the next load-more.
                        page--;
                        mRecyclerView.refreshComplete();
                    }
                });
            }
        });

        // The first load replaces what the adapter kept from an earlier view with page 0, and
        // paging starts again from it.
        page = 0;
        // This request does not come from the loading listener, so no refresh or load-more
        // indicator is waiting for refreshComplete.
        loadClubs(0, new ClubListCallback() {
            @Override
            public void onError(String message) {
                ToastUtils.show(context, "请求数据失败");
            }

            @Override
            public void onSuccess(List<Club> clubs) {
                if (adapter.getClubs() != null) {
                    adapter.getClubs().clear();
                }
                adapter.addClubs(clubs);
            }
        });

    }

    /**
     * The page goes out as a decimal string, and the city is whatever value the location listener
     * last stored. A retcode of 200 passes res.data to onSuccess. Any other retcode passes the
     * server's msg to onError, and a transport failure passes the throwable's message.
     */
    private void loadClubs(int page, final ClubListCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("page", String.valueOf(page));
        requestParams.put("location", city);

        HttpUtil.getWithParams("http://203.0.113.1:6533/club/getListWithLocation", requestParams, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                LocClubRes res = JsonUtils.fromJson(responseString, LocClubRes.class);
                if (res.retcode == 200) {
                    callback.onSuccess(res.data);
                } else {
                    callback.onError(res.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onError(throwable.getMessage());
            }
        });
    }


    private void initLocation() {
        // Needs an attached activity whose application is AppBaseApplication, or the cast throws.
        locationService = ((AppBaseApplication) getActivity().getApplication()).locationService;

        LocationClientOption option = new LocationClientOption();

        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);  //设置定位模式
        option.setCoorType("bd09ll");   //设置返回定位结果的坐标系
        option.setScanSpan(0);  //设置发起定位请求的间隔
        option.setIsNeedAddress(true);  //需要地址信息
        option.setIsNeedLocationDescribe(true); //需要位置描述信息
        option.setNeedDeviceDirect(false);  //不需要返回手机的方向
        option.setLocationNotify(false);  //不需要位置变化提醒
        option.setIsNeedLocationPoiList(true);  //需要周边poi信息
        locationService.setOptions(option);
        // Registered before start, so the first location result reaches locationListener.
        locationService.registerListener(locationListener); // 注册监听

        // The "from" extra picks the options in force. 0, which is also the value when the extra
        // is absent, swaps in createDefaultOptions. 1 re-applies what getOptions returns. Any
        // other value keeps the options built above.
        int type = getActivity().getIntent().getIntExtra("from", 0);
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
        // Must exist before onCreateView, because setupViews attaches it to the list.
        adapter = new ClubLocGridAdapter();
        // 初始化位置定位
        initLocation();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(context).inflate(R.layout.fragment_loc_club, container, false);
        ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Guards the case where initLocation never assigned the service.
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
        }
    }

    /**
     * Lets loadClubs report to refresh, load-more and the first load, each of which handles
     * success and failure differently.
     */
    private interface ClubListCallback {
        void onSuccess(List<Club> clubs);

        void onError(String message);
    }
}
