/*
 * Lists the logged-in user's club announcements in a vertical pull-to-refresh list, ten per page.
 * onCreate finds the user, sets up the list and adapter, installs refresh and load-more handlers,
 * then loads page 0. Every request goes through loadAnnounces, which sends the user's cid with the
 * page and size. It passes the parsed announcement list to an AnnounceCallback only when retcode
 * is 200. pageIndex, shared by refresh and load-more, tracks the last page appended.
 */
package com.valmetec.yourbike.module.club;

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
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.ClubAnnounceListAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.ClubAnnounceData;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.widget.SpaceItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class ClubAnnounceActivity extends BaseHoldBackActivity {
    @Bind(R.id.rv_announce)
    XRecyclerView mRecyclerView;

    private User user;
    /**
     * One adapter serves the initial load, refresh and load-more; only refresh clears its
     * announcements.
     */
    private ClubAnnounceListAdapter adapter = new ClubAnnounceListAdapter();
    /**
     * Load-more page index: the last page loaded. Load-more asks for the next one and advances it
     * once that page arrives, so paging continues from page 1.
     */
    private int pageIndex = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The long stored under the "isLogin" preference key, default 0, is used as the user id.
        // loadAnnounces later reads this user's cid, so the lookup must succeed before any load.
        user = DataManager.getDataBaseManager()
                .findUserById(PrefsUtils.getLong("isLogin", 0L));
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(context,2f)));
        mRecyclerView.setRefreshProgressStyle(24);
        mRecyclerView.setLoadingMoreProgressStyle(24);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Reset so the next load-more asks for page 1. For example, after two load-mores
                // pageIndex is 2; after a refresh, the following load-more fetches page 1 instead
                // of page 3.
                pageIndex = 0;
                loadAnnounces(0,10, new AnnounceCallback() {
                    @Override
                    public void onDataLoaded(List<ClubAnnounceData.DataBean> announceData) {
                        // A null list keeps the old announcements and shows a toast. An empty but
                        // non-null list clears them and adds nothing.
                        if (announceData != null){
                            if (adapter.getAnnouncements() != null) {
                                adapter.getAnnouncements().clear();
                            }
                            adapter.addAnnouncements(announceData);
                        }else {
                            ToastUtils.show(context,"没有数据");
                        }
                        mRecyclerView.refreshComplete();
                    }
                });
            }

            @Override
            public void onLoadMore() {
                loadAnnounces(pageIndex + 1,10,new AnnounceCallback() {
                    @Override
                    public void onDataLoaded(List<ClubAnnounceData.DataBean> announceData) {
                        // A null or empty page ends paging and pageIndex stays put;
                        // refreshComplete runs in both branches.
                        if (announceData == null || announceData.size() == 0){
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.refreshComplete();
                        }else {
                            adapter.addAnnouncements(announceData);
                            pageIndex++;
                            mRecyclerView.refreshComplete();
                        }
                    }
                });
            }
        });
        // Loads page 0. This callback hands the list to the adapter without the null or empty
        // checks that refresh and load-more make, and it does not call refreshComplete.
        loadAnnounces(0,10, new AnnounceCallback() {
            @Override
            public void onDataLoaded(List<ClubAnnounceData.DataBean> announceData) {
                adapter.addAnnouncements(announceData);
            }
        });
    }

    /**
     * Called only for retcode 200, with the response's data list, which may be null or empty.
     */
    private interface AnnounceCallback {
        void onDataLoaded(List<ClubAnnounceData.DataBean> announceData);
    }

    /**
     * Only a retcode of 200 reaches the callback. 400 and other codes show a toast and, like a
     * failed request, only end the list's refresh or load-more.
     */
    private void loadAnnounces(int pageNumber, int pageSize, final AnnounceCallback callback) {
        RequestParams requestParams = new RequestParams();
        // The cid comes straight from the user record; page and size are sent as strings.
        requestParams.put("cid",user.getCid());
        requestParams.put("page",String.valueOf(pageNumber));
        requestParams.put("number",String.valueOf(pageSize));
        HttpUtil.getWithParams("http://203.0.113.10:6533/announce/listAll", requestParams, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug(content);
                ClubAnnounceData result = JsonUtils.fromJson(content, ClubAnnounceData.class);
                if (result.retcode == 200){
                    callback.onDataLoaded(result.data);
                }else if (result.retcode == 400) {
                    ToastUtils.show(context,"参数错误！");
                    mRecyclerView.refreshComplete();
                }else {
                    ToastUtils.show(context,"服务器错误！");
                    mRecyclerView.refreshComplete();
                }

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                // No toast on this path. The indicator ends and pageIndex is left as it was.
                mRecyclerView.refreshComplete();
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "历史公告";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club_announce;
    }
}
