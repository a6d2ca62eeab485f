/*
 * Lists recommended routes in a pull-to-refresh list, ten routes per server page, with no user
 * involved. BasePager's constructor calls createView, which binds the list and creates the
 * adapter, and then loadData, which configures the list and fires the request for page 0. Refresh
 * clears the adapter and reloads page 0, and load-more asks for the page after pageIndex.
 * loadRoutes parses each reply into RouteRecListData for a RouteRecommendListCallback. The
 * callbacks branch on retcode 200, 400 or anything else and show a toast for each failure kind.
 */
package com.valmetec.yourbike.ui.pager;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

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
import com.valmetec.yourbike.data.model.RouteRecListData;
import com.valmetec.yourbike.widget.SpaceItemDecoration;

import cz.msebera.android.httpclient.Header;

public class RouteRecommendPager extends BasePager {

    @Bind(R.id.rv_recommend_route)
    XRecyclerView mRecyclerView;

    /**
     * Created in createView during the superclass constructor. The field has no initializer, so
     * the subclass's own initialization does not overwrite it.
     */
    private RouteRecommendListAdapter adapter;

    /**
     * Last page the server answered; 0 after a refresh.
     */
    private int pageIndex = 0;

    /**
     * The view, the adapter and the first request are all set up inside super.
     */
    public RouteRecommendPager(Context context) {
        super(context);
    }

    /**
     * Sends only page and number as decimal strings. A successful body is logged and parsed, and a
     * failure is forwarded unchanged.
     */
    private void loadRoutes(int pageIndex, int pageSize, final RouteRecommendListCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(pageIndex));
        params.put("number", String.valueOf(pageSize));
        HttpUtil.getWithParams(
                "http://203.0.113.10:6533/routePlan/listRec",
                params,
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String t) {
                        Logger.debug(t);
                        RouteRecListData responseData = JsonUtils.fromJson(t, RouteRecListData.class);
                        callback.onSuccess(responseData);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String t, Throwable e) {
                        callback.onFailure(statusCode, headers, t, e);
                    }
                });
    }

    /**
     * Sets the layout, a 1 dp gap in pixels, the refresh visuals, the adapter and the listener,
     * then fires the first load. The adapter must be attached before appendItems is called from
     * any response.
     */
    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context, 1)));
        mRecyclerView.setRefreshProgressStyle(24);
        mRecyclerView.setLoadingMoreProgressStyle(24);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // pageIndex is reset before the reply arrives. A load-more started meanwhile will
                // already ask for page 1.
                pageIndex = 0;
                loadRoutes(0, 10, new RouteRecommendListCallback() {
                    @Override
                    public void onSuccess(RouteRecListData response) {
                        // 200 is success. 400 shows a "parameter error" toast, and other codes
                        // show a "server error" toast.
                        if (response.retcode == 200) {
                            if (response.data != null) {
                                // Clearing before appending makes a refresh replace the shown
                                // routes. A null data list leaves the old items in place.
                                if (adapter.getItems() != null) {
                                    adapter.getItems().clear();
                                }
                                adapter.appendItems(response.data);
                            }
                        } else if (response.retcode == 400) {
                            ToastUtils.show(context, "参数错误！");
                        } else {
                            ToastUtils.show(context, "服务器错误！");
                        }
                        // Closes the pull indicator for every retcode.
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String t, Throwable e) {
                        ToastUtils.show(context, "加载数据失败，请检查网络连接");
                        // On a network failure the user is told to check the connection, and the
                        // indicator still closes.
                        mRecyclerView.refreshComplete();
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // Page 0 came from the first load, so this asks for 1, 2 and so on; the index moves on
                // once the page arrives.
                loadRoutes(pageIndex + 1, 10, new RouteRecommendListCallback() {
                    @Override
                    public void onSuccess(RouteRecListData response) {
                        if (response.retcode == 200) {
                            // The counter moves on each 200, including an empty page, and stays
                            // put on 400 or a failure, so the same page is asked for again.
                            // Example: from pageIndex 1, load-more asks for page 2 and a 200 reply
                            // sets pageIndex to 2.
                            pageIndex++;
                            if (response.data == null || response.data.size() == 0) {
                                // An empty or missing page marks the list as having no more pages.
                                mRecyclerView.setNoMore(true);
                                Logger.debug("onLoadMore1");
                            } else {
                                adapter.appendItems(response.data);
                                Logger.debug("onLoadMore2");
                            }
                        } else if (response.retcode == 400) {
                            ToastUtils.show(context, "参数错误！");
                        } else {
                            ToastUtils.show(context, "服务器错误！");
                        }
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String t, Throwable e) {
                        ToastUtils.show(context, "加载数据失败，请检查网络连接");
                        mRecyclerView.refreshComplete();
                    }
                });
            }
        });
        // The first page has no pull indicator to close, so unlike refresh it does not call
        // refreshComplete. It also appends without clearing.
        loadRoutes(0, 10, new RouteRecommendListCallback() {
            @Override
            public void onSuccess(RouteRecListData response) {
                if (response.retcode == 200) {
                    // The toast only informs; the data is still passed to appendItems.
                    if (response.data == null || response.data.size() == 0) {
                        // Shows a "no content" toast.
                        ToastUtils.show(context, "没有内容");
                    }
                    adapter.appendItems(response.data);
                } else if (response.retcode == 400) {
                    ToastUtils.show(context, "参数错误！");
                } else {
                    ToastUtils.show(context, "服务器错误！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String t, Throwable e) {
                // Logs the body and the exception message, then shows the network toast.
                Logger.debug(t + ":" + e.getMessage());
                ToastUtils.show(context, "加载数据失败，请检查网络连接");
            }
        });
    }

    @Override
    protected View createView() {
        // The layout is inflated without a parent, and views are bound before the adapter exists.
        // The adapter is attached later, in setupRecyclerView.
        View view = View.inflate(context, R.layout.pager_recommend_route, null);
        ButterKnife.bind(this, view);
        adapter = new RouteRecommendListAdapter();
        return view;
    }

    @Override
    protected void loadData() {
        // No user lookup is needed here. List setup alone triggers the first request.
        setupRecyclerView();//初始化RecyclerView
    }

    /**
     * Carries either the parsed recommended-route response or the raw failure details out of
     * loadRoutes.
     */
    public interface RouteRecommendListCallback {
        void onSuccess(RouteRecListData response);

        void onFailure(int statusCode, Header[] headers, String t, Throwable e);
    }
}
