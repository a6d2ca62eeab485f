/*
 * Shows recommended activities in a pull-to-refresh, load-more recycler view with a divider
 * decoration. onCreate binds the view and sets up the adapter and a loading listener, then loads
 * page 0 itself. All three paths call loadActivities, which requests twelve items per page. It
 * passes the whole ActivityRes to a RecActivityCallback only for retcode 200; otherwise onError
 * gets the server message or the failure's message. Refresh and load-more share pageIndex as the
 * last page requested.
 */
package com.valmetec.yourbike.module.ridingcircle;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.RecActivityListAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.model.ActivityRes;
import com.valmetec.yourbike.widget.DividerItemDecoration;

import cz.msebera.android.httpclient.Header;

public class RecActivityActivity extends BaseHoldBackActivity {

    @Bind(R.id.rv_rec_activity)
    XRecyclerView mRecyclerView;
    private RecActivityListAdapter adapter;
    /**
     * Starts at 0, matching the page the initial load in onCreate requests, so the first load-more
     * asks for page 1.
     */
    private int pageIndex = 0;

    private void loadActivities(int pageIndex, int pageSize, final RecActivityCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(pageIndex));
        params.put("number", String.valueOf(pageSize));
        HttpUtil.getWithParams("http://203.0.113.10:6533/ridingCircle/activities", params, new HttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onError(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ActivityRes res = JsonUtils.fromJson(responseString, ActivityRes.class);
                // Any retcode other than 200 in a parsed body goes to onError with res.msg, even
                // though the HTTP request itself succeeded.
                if (res.retcode == 200) {
                    callback.onSuccess(res);
                } else {
                    callback.onError(res.msg);
                }
            }
        });
    }

    public interface RecActivityCallback {
        void onSuccess(ActivityRes res);

        void onError(String msg);
    }


    @Override
    protected String getTitleText() {
        return "推荐活动";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_rec_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new RecActivityListAdapter();
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, 1));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // pull to refresh: reload the first page and replace the list
            @Override
            public void onRefresh() {
                // Reset so the next load-more after a refresh requests page 1.
                pageIndex = 0;
                loadActivities(0, 12, new RecActivityCallback() {
                    @Override
                    public void onSuccess(ActivityRes res) {
                        // On refresh, a null data field leaves the list untouched. A non-null but
                        // empty list clears it.
                        if (res.data != null) {
                            if (adapter.getActivities() != null) {
                                adapter.getActivities().clear();
                            }
                            adapter.addActivities(res.data);
                        }
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(context, "加载数据失败");
                        mRecyclerView.refreshComplete();
                    }
                });
            }

            // load the next page and append it
            @Override
            public void onLoadMore() {
                // Pre-increment: with pageIndex 0 this asks for page 1, and onError below undoes
                // the step so the same page is retried.
                loadActivities(++pageIndex, 12, new RecActivityCallback() {
                    @Override
                    public void onSuccess(ActivityRes res) {
                        // A null or empty page marks the list as having no more items; pageIndex
                        // keeps the increased value, and unlike the article list no toast is
                        // shown.
                        if (res.data == null || res.data.size() == 0) {
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.refreshComplete();
                        } else {
                            adapter.addActivities(res.data);
                            mRecyclerView.refreshComplete();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // For example, a failed request for page 2 returns pageIndex to 1, so the
                        // next load-more asks for page 2 again.
                        pageIndex--;
                        ToastUtils.show(context, "加载数据失败，请检查网络连接");
                        mRecyclerView.refreshComplete();
                    }
                });
            }
        });
        // Initial load of page 0 with its own callback; it never calls refreshComplete because no
        // refresh gesture started it.
        loadActivities(0, 12, new RecActivityCallback() {
            @Override
            public void onSuccess(ActivityRes res) {
                // A null or empty result shows a toast. A non-null result, even an empty one, then
                // replaces the list, so null leaves any existing items in place.
                if (res.data == null || res.data.size() == 0) {
                    ToastUtils.show(context, "没有内容");
                }
                if (res.data != null) {
                    if (adapter.getActivities() != null) {
                        adapter.getActivities().clear();
                    }
                    adapter.addActivities(res.data);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtils.show(context, "加载数据失败");
            }
        });

    }
}
