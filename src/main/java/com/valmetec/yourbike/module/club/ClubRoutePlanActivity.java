/*
 * Shows the current user's club route plans in a paged list with pull-to-refresh. loadRoutePlans
 * fetches one page for the user's cid and passes the parsed ClubRoutePlanData to a
 * RoutePlanCallback. setupRecyclerView configures the list and wires two handlers: refresh reloads
 * page 0 and replaces the list, and load-more fetches pageIndex + 1 and appends it. It then starts
 * an initial load of page 0. pageIndex is shared between the handlers, and onCreate must bind the
 * views before setupRecyclerView runs.
 */
package com.valmetec.yourbike.module.club;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.DensityUtil;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.ClubRoutePlanListAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.ClubRoutePlanData;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.widget.SpaceItemDecoration;

import cz.msebera.android.httpclient.Header;

public class ClubRoutePlanActivity extends BaseHoldBackActivity {
    @Bind(R.id.rv_route_plan)
    XRecyclerView mRecyclerView;

    /**
     * One adapter lives for the whole activity. Refresh empties its list instead of creating a new
     * adapter.
     */
    private ClubRoutePlanListAdapter adapter = new ClubRoutePlanListAdapter();
    private User currentUser;

    /**
     * The last page appended to the adapter. It is 0 after the initial load or a refresh, and only
     * a non-empty load-more result advances it.
     */
    private int pageIndex = 0;

    /**
     * onSuccess receives the parsed body whatever its retcode, so each caller checks retcode
     * itself and decides how to update the list.
     */
    public interface RoutePlanCallback {
        void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable);

        void onSuccess(ClubRoutePlanData clubRoutePlanData);
    }

    private void loadRoutePlans(int pageNumber, int number, final RoutePlanCallback callback) {
        // The user is read again from the database on every call, so each request uses the cid
        // stored at that moment.
        currentUser = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        RequestParams params = new RequestParams();
        params.put("cid", currentUser.getCid());
        // Page and page size are sent as strings. Example: the first load-more after the initial
        // load sends page=1 and number=5.
        params.put("page", String.valueOf(pageNumber));
        params.put("number", String.valueOf(number));
        HttpUtil.getWithParams("http://203.0.113.10:6533/club/getRouteList", params, new HttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onFailure(statusCode, headers, responseString, throwable);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.debug(responseString);
                Gson gson = new Gson();
                // A new Gson parses the whole body. The result goes to the callback even when
                // retcode reports an error.
                ClubRoutePlanData data = gson.fromJson(responseString, ClubRoutePlanData.class);
                callback.onSuccess(data);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club_route_plan;
    }

    @Override
    protected String getTitleText() {
        return "俱乐部路书";
    }

    public void setupRecyclerView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        int space = DensityUtil.dip2px(mContext, 4.0F);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
        mRecyclerView.setRefreshProgressStyle(24);
        mRecyclerView.setLoadingMoreProgressStyle(24);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // pageIndex is reset before the request goes out, so the next load-more asks for
                // page 1 even if this refresh fails.
                pageIndex = 0;
                loadRoutePlans(0, 5, new RoutePlanCallback() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ToastUtils.show(mContext, "加载数据失败，请检查网络连接");
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(ClubRoutePlanData clubRoutePlanData) {
                        if (clubRoutePlanData.retcode == 200) {
                            if (clubRoutePlanData.data != null) {
                                // Clearing before addData makes a refresh replace the list instead
                                // of appending to it. getRoutePlans is checked because it may be
                                // null before any data was added.
                                if (adapter.getRoutePlans() != null) {
                                    adapter.getRoutePlans().clear();
                                }
                                adapter.addData(clubRoutePlanData.data);
                            }
                        } else if (clubRoutePlanData.retcode == 400) {
                            ToastUtils.show(mContext, "参数错误！");
                        } else {
                            ToastUtils.show(mContext, "服务器错误！");
                        }
                        // refreshComplete runs for every retcode so the refresh indicator always
                        // stops.
                        mRecyclerView.refreshComplete();
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // Example: after the initial load and two successful load-mores, pageIndex is 2,
                // so this request asks for page 3.
                loadRoutePlans(pageIndex + 1, 5, new RoutePlanCallback() {
                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        ToastUtils.show(mContext, "加载数据失败，请检查网络连接");
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(ClubRoutePlanData clubRoutePlanData) {
                        if (clubRoutePlanData.retcode == 200) {
                            // An empty page turns off further load-more through setNoMore and
                            // leaves pageIndex unchanged.
                            if (clubRoutePlanData.data == null || clubRoutePlanData.data.size() == 0) {
                                mRecyclerView.setNoMore(true);//屏蔽底部加载更了
                                Logger.debug("onLoadMore1");
                            } else {
                                adapter.addData(clubRoutePlanData.data);
                                pageIndex++;
                                Logger.debug("onLoadMore2");
                            }
                        } else if (clubRoutePlanData.retcode == 400) {
                            ToastUtils.show(mContext, "参数错误！");
                        } else {
                            ToastUtils.show(mContext, "服务器错误！");
                        }
                        mRecyclerView.refreshComplete();
                    }
                });
            }
        });

        // The initial load bypasses the refresh handler. It does not clear the adapter, leaves
        // pageIndex at 0 and never calls refreshComplete.
        loadRoutePlans(0, 5, new RoutePlanCallback() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.debug(responseString + ":" + throwable.getMessage());
                ToastUtils.show(mContext, "加载数据失败，请检查网络连接");
            }

            @Override
            public void onSuccess(ClubRoutePlanData clubRoutePlanData) {
                if (clubRoutePlanData.retcode == 200) {
                    // The empty-result toast does not skip the addData call below.
                    if (clubRoutePlanData.data == null || clubRoutePlanData.data.size() == 0) {
                        ToastUtils.show(mContext, "没有内容");
                    }
                    adapter.addData(clubRoutePlanData.data);
                } else if (clubRoutePlanData.retcode == 400) {
                    ToastUtils.show(mContext, "参数错误！");
                } else {
                    ToastUtils.show(mContext, "服务器错误！");
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first because setupRecyclerView configures mRecyclerView right away.
        ButterKnife.bind(this);
        setupRecyclerView();
    }
}
