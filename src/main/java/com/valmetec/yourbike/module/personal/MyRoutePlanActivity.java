/*
 * Lists the logged-in user's route plans in a paged XRecyclerView and shows a right-hand button
 * that opens CreateRoutePlanActivity. onCreate looks up the user, binds views and then calls
 * setupRecyclerView, which sets up the list and sends the first request for page 0. The initial
 * load, pull-to-refresh and load-more all go through loadRoutes. loadRoutes sends the uid, page
 * and page size and hands the parsed RouteMyListData to a RouteListCallback. The shared pageIndex
 * field tracks the last page fetched successfully. Each callback branches on retcode: 200 updates
 * the adapter, while 400 and any other code show a toast.
 */
package com.valmetec.yourbike.module.personal;

import android.os.Bundle;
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
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.RouteMyListData;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.widget.SpaceItemDecoration;

import cz.msebera.android.httpclient.Header;

/**
 * 个人中心路书列表
 */
public class MyRoutePlanActivity extends BaseHoldBackActivity {

    @Bind(R.id.rv_my_route)
    XRecyclerView mRecyclerView;

    /**
     * Index of the last page appended. Refresh resets it to 0 and load-more asks for pageIndex +
     * 1, so after two successful load-mores it is 2 and the next request is for page 3.
     */
    private int pageIndex = 0;
    /**
     * Logged-in user, set in onCreate. loadRoutes reads its uid, so it must be set before the
     * first request.
     */
    private User currentUser;
    /**
     * Created in onCreate before setupRecyclerView, so setAdapter and every callback work on the
     * same instance.
     */
    private RouteMyListAdapter adapter;


    @Override
    protected String getTitleText() {
        return "我的路书";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_my_route_plan;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RouteMyListAdapter();
        // Looks up the user whose id is stored under the "isLogin" preference, falling back to 0
        // when nothing is stored.
        currentUser = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        // Binding must come before setupRecyclerView, because mRecyclerView stays null until the
        // binder fills it.
        ButterKnife.bind(this);
        mRightButton.setVisibility(View.VISIBLE);
        mRightButton.setText("创建");
        mRightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(CreateRoutePlanActivity.class);
            }
        });
        setupRecyclerView();

    }


    /**
     * 加载路书
     */
    private void loadRoutes(final int page, int number, final RouteListCallback callback) {
        // Sends page and number as strings. On HTTP success the body is logged and parsed into
        // RouteMyListData, and the retcode checks are left to the callback; on failure all
        // arguments are passed on unchanged.
        RequestParams params = new RequestParams();

        params.put("uid", currentUser.getUid());
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(number));
        HttpUtil.getWithParams("http://203.0.113.10:6533/routePlan/listAll", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.debug(responseString);
                RouteMyListData data = JsonUtils.fromJson(responseString, RouteMyListData.class);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure(statusCode, headers, responseString, throwable);
            }
        });

    }

    /**
     * recyclerview 设置
     */
    private void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext, 4.0F)));
        mRecyclerView.setRefreshProgressStyle(24);
        mRecyclerView.setLoadingMoreProgressStyle(24);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setAdapter(adapter);
        // Refresh and load-more both use a page size of 5 and share pageIndex. A refresh in the
        // middle of paging resets the index, so the next load-more starts again at page 1.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // 刷新从第一页重新开始
                pageIndex = 0;
                loadRoutes(0, 5, new RouteListCallback() {
                    @Override
                    public void onSuccess(RouteMyListData data) {
                        if (data.retcode == 200) {
                            if (data.data != null) {
                                // Old items are cleared only when the response carries a list, so
                                // a 200 with null data leaves the current items in place.
                                if (adapter.getItems() != null) {
                                    adapter.getItems().clear();
                                }
                                adapter.addData(data.data);
                            }
                        } else if (data.retcode == 400) {
                            ToastUtils.show(mContext, "参数错误！");
                        } else {
                            ToastUtils.show(mContext, "服务器错误！");
                        }
                        // The refresh indicator is finished after every retcode and after a
                        // network failure.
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
                // Requests the page after pageIndex without changing it. The index advances only
                // on retcode 200, so a failed or rejected load asks for the same page next time.
                loadRoutes(pageIndex + 1, 5, new RouteListCallback() {
                    @Override
                    public void onSuccess(RouteMyListData data) {
                        if (data.retcode == 200) {
                            // The index advances even when the page comes back empty. For example,
                            // an empty page 3 leaves pageIndex at 3 and also calls
                            // setNoMore(true).
                            pageIndex++;
                            if (data.data != null && data.data.size() != 0) {
                                adapter.addData(data.data);
                                Logger.debug("onLoadMore2");
                            } else {
                                mRecyclerView.setNoMore(true);
                                Logger.debug("onLoadMore1");
                            }
                        } else if (data.retcode == 400) {
                            ToastUtils.show(mContext, "参数错误！");
                        } else {
                            ToastUtils.show(mContext, "服务器错误！");
                        }
                        mRecyclerView.refreshComplete();

                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ToastUtils.show(mContext, "加载数据失败，请检查网络连接");
                        mRecyclerView.refreshComplete();
                    }
                });

            }
        });


        // The initial load of page 0 appends to the adapter without clearing it. Unlike the
        // listener paths, it does not call refreshComplete.
        loadRoutes(0, 5, new RouteListCallback() {

            @Override
            public void onSuccess(RouteMyListData data) {
                if (data.retcode == 200) {
                    if (data.data != null && data.data.size() == 0) {
                    }
                    adapter.addData(data.data);
                } else if (data.retcode == 400) {
                    ToastUtils.show(mContext, "参数错误！");
                } else {
                    ToastUtils.show(mContext, "服务器错误！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.debug(responseString + ":" + throwable.getMessage());
                ToastUtils.show(mContext, "加载数据失败，请检查网络连接");
            }
        });
    }


    /**
     * Lets each caller of loadRoutes decide how to apply a parsed page, or a network failure, to
     * the list.
     */
    public interface RouteListCallback {

        void onSuccess(RouteMyListData data);

        void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);
    }

}
