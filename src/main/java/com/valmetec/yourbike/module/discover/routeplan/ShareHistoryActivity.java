/*
 * Pages through one user's moments ten at a time in a pull-to-refresh list. The user id comes from
 * the uid extra, or else from the stored login record. page is shared state: onRefresh resets it
 * to 0 and onLoadMore increments it before each loadMoments call. refresh tells the response
 * handler whether to clear existing items before appending.
 */
package com.valmetec.yourbike.module.discover.routeplan;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.ShareHistoryListAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.DynamicRel;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 晒单记录: the moments of the user given as the "uid" extra (the signed-in user without it),
 * ten to a page.
 */
public class ShareHistoryActivity extends BaseHoldBackActivity {

    private XRecyclerView mRecyclerView;
    private ShareHistoryListAdapter adapter = new ShareHistoryListAdapter();
    private String userId;
    /**
     * Zero-based page index sent with every request; the first load uses 0.
     */
    private int page = 0;

    @Override
    protected String getTitleText() {
        return "晒单记录";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_share_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userId = getIntent().getStringExtra("uid");
        if (userId == null) {
            // Looks up the local user row whose id is stored under the isLogin preference, using 0
            // when that preference is absent.
            userId = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L)).getUid();
        }
        mRecyclerView = (XRecyclerView) findViewById(R.id.rv_share_history);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                page = 0;
                loadMoments(true);
            }

            @Override
            public void onLoadMore() {
                // Incremented before loading, so after page 0 the first load-more asks for page 1.
                page++;
                loadMoments(false);
            }
        });
        // The first load keeps page 0 and does not clear, since the adapter starts empty.
        loadMoments(false);
    }

    private void loadMoments(final boolean refresh) {
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("page", String.valueOf(page));
        params.put("number", "10");
        HttpUtil.getWithParams("http://203.0.113.10:6533/dynamic/listByUser", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                DynamicRel response = JsonUtils.fromJson(content, DynamicRel.class);
                if (response.retcode == 200) {
                    List<DynamicRel.DataBean> moments = response.data;
                    // Clearing waits for the response, so the old list stays visible while a
                    // refresh is in flight.
                    if (refresh && adapter.getItems() != null) {
                        adapter.getItems().clear();
                    }
                    // An empty page marks the list as having no more pages.
                    if (moments.size() == 0) {
                        mRecyclerView.setNoMore(true);
                    }
                    adapter.addItems(moments);
                } else {
                    ToastUtils.show(mContext, "请求出错");
                }
                // Runs for both retcode branches, ending whichever refresh or load-more indicator
                // is showing.
                mRecyclerView.refreshComplete();
            }
        });
    }
}
