/*
 * Lists the current user's routes in a pull-to-refresh list, five routes per server page.
 * BasePager's constructor calls createView, which binds the list and makes the adapter, and then
 * loadData, which looks up the user and calls setupRecyclerView. setupRecyclerView issues the
 * first request for page 0. Refresh clears the adapter and reloads page 0, and load-more asks for
 * the page after pageIndex. Every request goes through loadRoutes, which parses the JSON into
 * RouteMyListData and hands it to a RouteMyListCallback. The callbacks treat retcode 200, 400 and
 * any other code separately.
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
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.RouteMyListAdapter;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.RouteMyListData;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.widget.SpaceItemDecoration;

import cz.msebera.android.httpclient.Header;

public class RouteMyPager extends BasePager {

    @Bind(R.id.rv_my_route)
    XRecyclerView mRecyclerView;

    /**
     * Assigned in createView while the superclass constructor is still running. Because the field
     * has no initializer, that value survives the subclass's field initialization, which runs only
     * after super() returns.
     */
    private RouteMyListAdapter adapter;

    /**
     * Set in loadData before the first request. Every loadRoutes call reads it for the uid
     * parameter.
     */
    private User currentUser;
    /**
     * Index of the last page the server answered; reset to 0 on refresh.
     */
    private int pageIndex = 0;

    /**
     * All setup runs inside super, including the first network request.
     */
    public RouteMyPager(Context context) {
        super(context);
    }

    /**
     * Sends uid, page and number, the last two as decimal strings. A successful body is logged,
     * parsed and passed on; a failure is forwarded with its status, headers, body and exception
     * unchanged.
     */
    private void loadRoutes(int pageIndex, int pageSize, final RouteMyListCallback callback) {
        RequestParams params = new RequestParams();
        params.put("uid", currentUser.getUid());
        params.put("page", String.valueOf(pageIndex));
        params.put("number", String.valueOf(pageSize));
        HttpUtil.getWithParams(
                "http://203.0.113.10:6533/routePlan/listAll",
                params,
                new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String t) {
                        Logger.debug(t);
                        RouteMyListData responseData = JsonUtils.fromJson(t, RouteMyListData.class);
                        callback.onSuccess(responseData);
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String t, Throwable e) {
                        callback.onFailure(statusCode, headers, t, e);
                    }
                });
    }

    /**
     * Sets the layout, a 4 dp gap converted to pixels, the refresh visuals, the adapter and the
     * listener, then starts the first load. The adapter is attached before any data arrives, so
     * addData always has a list to fill.
     */
    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context, 4)));
        mRecyclerView.setRefreshProgressStyle(24);
        mRecyclerView.setLoadingMoreProgressStyle(24);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                // pageIndex is reset before the request is sent. A load-more that starts after
                // this point asks for page 1 even if the refresh has not answered yet.
                pageIndex = 0;
                loadRoutes(0, 5, new RouteMyListCallback() {
                    @Override
                    public void onSuccess(RouteMyListData response) {
                        // 200 means success. 400 shows a "parameter error" toast, and any other
                        // code shows a "server error" toast.
                        if (response.retcode == 200) {
                            if (response.data != null) {
                                // Clearing first makes a refresh replace the list instead of
                                // appending to it. If data is null, the old items stay.
                                if (adapter.getItems() != null) {
                                    adapter.getItems().clear();
                                }
                                adapter.addData(response.data);
                            }
                        } else if (response.retcode == 400) {
                            ToastUtils.show(context, "参数错误！");
                        } else {
                            ToastUtils.show(context, "服务器错误！");
                        }
                        // Ends the pull indicator whatever retcode came back.
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String t, Throwable e) {
                        ToastUtils.show(context, "加载数据失败，请检查网络连接");
                        // The network-failure toast asks the user to check the connection, and the
                        // indicator is ended here too.
                        mRecyclerView.refreshComplete();
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // The first load-more after page 0 requests page 1; the index moves on once the page
                // arrives.
                loadRoutes(pageIndex + 1, 5, new RouteMyListCallback() {
                    @Override
                    public void onSuccess(RouteMyListData response) {
                        if (response.retcode == 200) {
                            // The index advances on every 200, even for an empty page, and never
                            // on 400 or a failure, so a rejected request retries the same page.
                            // Example: with pageIndex 2, load-more asks for page 3, and a 200
                            // reply sets pageIndex to 3.
                            pageIndex++;
                            if (response.data == null || response.data.size() == 0) {
                                // A missing or empty page means there is nothing further to load,
                                // so the list is marked as having no more.
                                mRecyclerView.setNoMore(true);
                                Logger.debug("onLoadMore1");
                            } else {
                                adapter.addData(response.data);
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
        // The first load of page 0 neither clears the adapter nor calls refreshComplete, since no
        // pull is in progress.
        loadRoutes(0, 5, new RouteMyListCallback() {
            @Override
            public void onSuccess(RouteMyListData response) {
                if (response.retcode == 200) {
                    if (response.data != null && response.data.size() == 0) {
                    }
                    adapter.addData(response.data);
                } else if (response.retcode == 400) {
                    ToastUtils.show(context, "参数错误！");
                } else {
                    ToastUtils.show(context, "服务器错误！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String t, Throwable e) {
                // Logs the body and the exception message before showing the network toast.
                Logger.debug(t + ":" + e.getMessage());
                ToastUtils.show(context, "加载数据失败，请检查网络连接");
            }
        });
    }

    @Override
    protected View createView() {
        // The layout is inflated without a parent, and bind has to run before anything touches
        // mRecyclerView.
        View view = View.inflate(context, R.layout.pager_my_route, null);
        ButterKnife.bind(this, view);
        adapter = new RouteMyListAdapter();
        return view;
    }

    /**
     * Reads the logged-in user's id stored under "isLogin", defaulting to 0, and loads that user
     * from the database. This must happen before setupRecyclerView, because the first request
     * needs the uid.
     */
    @Override
    protected void loadData() {
        //获取当前用户
        currentUser = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        //初始化RecyclerView
        setupRecyclerView();
    }

    /**
     * Receives either the parsed response or the raw failure details from loadRoutes.
     */
    public interface RouteMyListCallback {
        void onSuccess(RouteMyListData response);

        void onFailure(int statusCode, Header[] headers, String t, Throwable e);
    }
}
