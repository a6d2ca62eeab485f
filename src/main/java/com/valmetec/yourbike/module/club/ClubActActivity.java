/*
 * Shows a paged list of the logged-in user's club activities, with pull-to-refresh, load-more and
 * a menu button that opens CreateActActivity. onCreate gets the club id from the stored user id,
 * then initView sets up the list and loads page 0. The initial load, refresh and load-more all go
 * through loadActivities, which asks for 10 items per page and passes the parsed list to a
 * callback. Refresh replaces the adapter's items and resets pageIndex, while load-more appends and
 * advances pageIndex only when a non-empty page arrives.
 */
package com.valmetec.yourbike.module.club;

import android.content.Intent;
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
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.ClubActListAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.ClubActivityData;
import com.valmetec.yourbike.widget.SpaceItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class ClubActActivity extends BaseHoldBackActivity {

    @Bind(R.id.rv_activity)
    XRecyclerView mRecyclerView;
    /**
     * Set in onCreate before initView, so every request has a value to send as "cid".
     */
    private String clubId;
    /**
     * Page number of the last page loaded. It is 0 after the initial load, and load-more asks for
     * the page after it, so the first further request asks for page 1.
     */
    private int pageIndex = 0;
    private ClubActListAdapter adapter = new ClubActListAdapter();

    /**
     * Receives the response's data list exactly as parsed, which the refresh and load-more
     * handlers treat as possibly null.
     */
    private interface ActivityListCallback {
        void onLoaded(List<ClubActivityData.DataBean> activities);
    }

    /**
     * pageNumber goes out as "page" and count as "number". The
     * callback runs only on HTTP success with retcode 200; otherwise the list's refresh or
     * load-more is just ended.
     */
    private void loadActivities(int pageNumber, int count, final ActivityListCallback callback) {
        String url = "http://203.0.113.10:6533/activity/listByClub";
        RequestParams params = new RequestParams();
        params.put("cid", clubId);
        params.put("page", String.valueOf(pageNumber));
        params.put("number", String.valueOf(count));
        HttpUtil.getWithParams(url, params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                Logger.debug(response);
                ClubActivityData activityData = JsonUtils.fromJson(response, ClubActivityData.class);
                // Responses are parsed before the retcode is checked; any retcode but 200 skips
                // the callback.
                if (activityData.retcode == 200) {
                    callback.onLoaded(activityData.data);
                } else {
                    mRecyclerView.refreshComplete();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
                mRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "俱乐部活动";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club_act;
    }

    public void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context, 1)));
        mRecyclerView.setRefreshProgressStyle(24);
        mRecyclerView.setLoadingMoreProgressStyle(24);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setAdapter(adapter);

        // mMenu comes from the base activity and is shown here as an add button.
        mMenu.setVisibility(View.VISIBLE);
        mMenu.setImageResource(R.mipmap.icon_add);
        mMenu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, CreateActActivity.class);
                startActivity(intent);
            }
        });

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset before the request, so the next load-more asks for page 1 even if this
                // refresh fails.
                pageIndex = 0;
                //刷新
                loadActivities(0, 10 , new ActivityListCallback() {
                    @Override
                    public void onLoaded(List<ClubActivityData.DataBean> activities) {
                        if (activities != null) {
                            // Old items are cleared only once a non-null list has arrived, so a
                            // response without data keeps the current items.
                            if (adapter.getActivities() != null) {
                                adapter.getActivities().clear();
                            }
                            adapter.addActivities(activities);
                        }
                        mRecyclerView.refreshComplete();
                    }
                });
            }

            @Override
            public void onLoadMore() {
                //加载更多
                loadActivities(pageIndex + 1, 10, new ActivityListCallback() {
                    @Override
                    public void onLoaded(List<ClubActivityData.DataBean> activities) {
                        if (activities == null || activities.size() == 0) {
                            // An empty or null page marks the list as exhausted and leaves
                            // pageIndex unchanged.
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.refreshComplete();
                            return;
                        }
                        adapter.addActivities(activities);
                        // Advances only after a page is added: after the initial load pageIndex is
                        // 0 and load-more requests page 1; on success pageIndex becomes 1 and the
                        // next request is for page 2.
                        pageIndex++;
                        mRecyclerView.refreshComplete();
                    }
                });
            }
        });

        // The first fill appends page 0 to the empty adapter and calls no refreshComplete;
        // pageIndex stays 0, so load-more continues with page 1.
        loadActivities(0, 10, new ActivityListCallback() {
            @Override
            public void onLoaded(List<ClubActivityData.DataBean> activities) {
                adapter.addActivities(activities);
            }
        });

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        // The "isLogin" preference holds the user id (default 0L); the stored user record for that
        // id supplies the club id.
        long userId = PrefsUtils.getLong("isLogin", 0L);
        clubId = DataManager.getDataBaseManager().findUserById(userId).getCid();

        initView();
    }
}
