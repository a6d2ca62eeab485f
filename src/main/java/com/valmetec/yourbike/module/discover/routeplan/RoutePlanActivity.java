/*
 * Lists recommended routes ten at a time in a pull-to-refresh, load-more list. loadRoutes sends a
 * page request and hands the parsed reply to a RouteListCallback. initList runs an initial load of
 * page 0 and installs listeners: refresh reloads page 0 and replaces the items, and load-more
 * requests the next page and appends it. currentPage is the counter shared between these paths.
 * onCreate must create the adapter before initList, because initList attaches it to the list.
 */
package com.valmetec.yourbike.module.discover.routeplan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.DensityUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.RouteRecommendListAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.model.RouteRecListData;
import com.valmetec.yourbike.widget.SpaceItemDecoration;

import cz.msebera.android.httpclient.Header;

public class RoutePlanActivity extends BaseHoldBackActivity {

    @Bind(R.id.rv_recommend_route)
    XRecyclerView mRecyclerView;
    private RouteRecommendListAdapter adapter;
    /**
     * Last page the server answered. The first load and refresh both use page 0, so the first
     * load-more asks for page 1.
     */
    private int currentPage = 0;


    /**
     * Separates the HTTP call from what each caller does with the result; onSuccess receives the
     * parsed object whatever its retcode, so callers check retcode themselves.
     */
    public interface RouteListCallback {
        void onSuccess(RouteRecListData routeRecListData);

        void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
    }

    /**
     * Page and size go as string parameters named "page" and "number". A reply that fails to parse
     * throws inside the success handler and is not caught here.
     */
    private void loadRoutes(int page, int size, final RouteListCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(size));

        HttpUtil.getWithParams("http://203.0.113.10:6533/routePlan/listRec", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.debug(response);
                RouteRecListData routeRecListData = JsonUtils.fromJson(response, RouteRecListData.class);
                callback.onSuccess(routeRecListData);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                callback.onFailure(statusCode, headers, response, throwable);
            }
        });
    }

    private void initList() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 1f)));
        mRecyclerView.setRefreshProgressStyle(24);
        mRecyclerView.setLoadingMoreProgressStyle(24);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        // adapter must already be created; onCreate does this before calling initList.
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset before the request so that the next load-more asks for page 1 even if the
                // refresh fails.
                currentPage = 0;
                loadRoutes(0, 10, new RouteListCallback() {
                    @Override
                    public void onSuccess(RouteRecListData routeRecListData) {
                        if (routeRecListData.retcode == 200) {
                            if (routeRecListData.data != null) {
                                // Existing items are cleared and replaced by page 0; a null data
                                // keeps the current list.
                                if (adapter.getItems() != null)
                                    adapter.getItems().clear();
                                adapter.appendItems(routeRecListData.data);
                            }
                        } else if (routeRecListData.retcode == 400) {
                            ToastUtils.show(mContext, "参数错误！");
                        } else {
                            ToastUtils.show(mContext, "服务器错误！");
                        }
                        // Called on every path, including error retcodes, so the refresh indicator
                        // always stops.
                        mRecyclerView.refreshComplete();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ToastUtils.show(mContext, "加载数据失败，请检查网络连接");
                        mRecyclerView.refreshComplete();
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one loaded; the counter moves on once it arrives.
                loadRoutes(currentPage + 1, 10, new RouteListCallback() {
                    @Override
                    public void onSuccess(RouteRecListData routeRecListData) {
                        if (routeRecListData.retcode == 200) {
                            currentPage++;
                            // An empty page marks the list as having no more items, and the
                            // counter still advances.
                            if (routeRecListData.data == null || routeRecListData.data.size() == 0) {
                                mRecyclerView.setNoMore(true);
                                Logger.debug("onLoadMore1");
                            } else {
                                adapter.appendItems(routeRecListData.data);
                                Logger.debug("onLoadMore2");
                            }
                        } else if (routeRecListData.retcode == 400) {
                            ToastUtils.show(mContext, "参数错误！");
                        } else {
                            ToastUtils.show(mContext, "服务器错误！");
                        }
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String body, Throwable e) {
                        ToastUtils.show(mContext, "加载数据失败，请检查网络连接");
                        mRecyclerView.refreshComplete();
                    }
                });
            }
        });

        // The initial load does not go through onRefresh, so there is no indicator to stop and
        // currentPage stays 0.
        loadRoutes(0, 10, new RouteListCallback() {
            @Override
            public void onSuccess(RouteRecListData routeRecListData) {
                if (routeRecListData.retcode == 200) {
                    // An empty first page only shows a "没有内容" toast; the data is still passed to
                    // the adapter.
                    if (routeRecListData.data == null || routeRecListData.data.size() == 0) {
                        ToastUtils.show(mContext, "没有内容");
                    }
                    adapter.appendItems(routeRecListData.data);
                } else if (routeRecListData.retcode == 400) {
                    ToastUtils.show(mContext, "参数错误！");
                } else {
                    ToastUtils.show(mContext, "服务器错误！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String body, Throwable e) {
                Logger.debug(body + ":" + e.getMessage());
                ToastUtils.show(mContext, "加载数据失败，请检查网络连接");
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "推荐路书";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route_plan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Created before initList, since initList sets it on the list and the load callbacks
        // append to it.
        adapter = new RouteRecommendListAdapter();
        initList();

    }

}
