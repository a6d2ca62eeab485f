/*
 * Shows one user's ride records in a list with pull-to-refresh and load-more, fetching pages of 10
 * over HTTP for the id passed in the "uid" extra. onCreate reads the extras, binds the views, and
 * then calls initViews. initViews wires the adapter, the tap handling and the loading listener,
 * then starts the first load. Every fetch goes through loadHistory, and each caller passes a
 * callback that decides whether the arriving page replaces the list or is appended to it. A tap
 * either hands the record back to the caller (select mode) or opens the detail screen.
 */
package com.valmetec.yourbike.module.personal;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.RouteHistoryListAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.model.RouteHistory;
import com.valmetec.yourbike.data.model.RouteHistoryRes;
import com.valmetec.yourbike.widget.DividerItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.List;

/**
 * 骑行历史
 */
public class RouteHistoryActivity extends BaseHoldBackActivity {

    /**
     * Assigned by the generated ViewBinder inside ButterKnife.bind, so it is null until onCreate
     * has bound the views.
     */
    @Bind(R.id.rv_route_history) XRecyclerView mRecyclerView;

    /**
     * Created in the constructor, so it exists before any view is set up. It holds every page
     * appended so far.
     */
    private RouteHistoryListAdapter adapter;
    /**
     * Sent as the uid parameter of every request. It is null if the starting intent had no "uid"
     * extra.
     */
    private String userId;
    /**
     * Zero-based index of the last page loaded. onRefresh resets it to 0, and onLoadMore
     * increments it once the next page arrives.
     */
    private int page = 0;
    /**
     * True only when the caller passed "select"=true, and then a tap returns a record instead of
     * opening it.
     */
    private boolean selectMode;


    public RouteHistoryActivity() {
        adapter = new RouteHistoryListAdapter();
    }



    @Override
    protected String getTitleText() {
        return "骑行记录";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_route_history;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before initViews, because initViews immediately starts the first request,
        // which sends userId.
        userId = getIntent().getStringExtra("uid");
        // Binding must come before initViews, which uses mRecyclerView straight away.
        ButterKnife.bind(this);
        selectMode = getIntent().getBooleanExtra("select", false);
        initViews();

    }


    /**
     * 初始化列表view
     */
    private void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, LinearLayoutManager.VERTICAL));
        mRecyclerView.setAdapter(adapter);
        // 刷新与加载更多的进度样式
        mRecyclerView.setRefreshProgressStyle(24);
        mRecyclerView.setLoadingMoreProgressStyle(24);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);

        // Both branches pass the record under the key "route_history". The detail screen reads
        // that same key with getSerializableExtra.
        adapter.setOnItemClickListener(new RouteHistoryListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RouteHistory history) {
                if (selectMode) {
                    Intent intent = new Intent();
                    intent.putExtra("route_history", history);
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("route_history", history);
                    openActivity(RouteHistoryDetailActivity.class, bundle);
                }
            }
        });


        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // The page is reset as soon as the refresh starts, before any response has
                // arrived.
                page = 0;
                loadHistory(0, 10, new RouteHistoryCallback() {
                    @Override
                    public void onLoaded(List<RouteHistory> histories) {
                        // The old rows are cleared only once the new page has arrived, so a
                        // refresh that fails or gets a non-200 code leaves the current list in
                        // place.
                        if (adapter.getHistories() != null) {
                            adapter.getHistories().clear();
                        }
                        adapter.addData(histories);
                        mRecyclerView.refreshComplete();
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // The request is for the page after the last one loaded. For example, after the
                // first load page is 0, so this asks for page 1; when that page arrives page
                // becomes 1, and the next call asks for page 2.
                loadHistory(page + 1, 10, new RouteHistoryCallback() {
                    @Override
                    public void onLoaded(List<RouteHistory> histories) {
                        // The counter advances even when the page comes back empty. In that case
                        // setNoMore below marks the list as having no more rows.
                        page = page + 1;
                        if (histories == null || histories.size() == 0) {
                            mRecyclerView.setNoMore(true);
                            mRecyclerView.refreshComplete();
                        } else {
                            adapter.addData(histories);
                            mRecyclerView.refreshComplete();
                        }
                    }
                });
            }
        });
        // First load of page 0 with 10 rows. Unlike onRefresh, it appends without clearing and
        // calls no refreshComplete when the page arrives.
        loadHistory(0, 10, new RouteHistoryCallback() {
            @Override
            public void onLoaded(List<RouteHistory> histories) {
                adapter.addData(histories);
            }
        });

    }

    /**
     * page is zero-based and number is the page size. The callback runs only when retcode is 200.
     * Any other code shows a toast and the callback is not invoked; then, as when the request
     * fails, the list's refresh or load-more is ended.
     */
    private void loadHistory(int page, int number, final RouteHistoryCallback callback) {
        // Every parameter is sent as a string, including the numeric page and page size.
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        params.put("page", String.valueOf(page));
        params.put("number", String.valueOf(number));
        HttpUtil.getWithParams("http://203.0.113.10:6533/routeHistory/listAll", params,
                   new HttpResponseHandler() {
                       @Override
                       public void onSuccess(int statusCode, Header[] headers, String content) {
                           Logger.debug(content);
                           // Success is judged by retcode in the JSON body, not by the HTTP status
                           // code. A 200 HTTP response can still take the error branch.
                           RouteHistoryRes response =
                                   JsonUtils.fromJson(content, RouteHistoryRes.class);
                           if (response.retcode == 200) {
                               callback.onLoaded(response.data);
                           } else {
                               ToastUtils.show(mContext, "请求出错");
                               // The callback is not run here, so the list's spinner has to be
                               // stopped at this point instead.
                               mRecyclerView.refreshComplete();
                           }
                       }

                       @Override
                       public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                           super.onFailure(statusCode, headers, content, error);
                           // Ends whichever refresh or load-more started the request, so the
                           // spinner does not keep running after a failed request.
                           mRecyclerView.refreshComplete();
                       }
                   });
    }

    /**
     * Receives one page of records. Each caller decides whether to clear the list first, append,
     * or mark the end of the data.
     */
    public interface RouteHistoryCallback {
        void onLoaded(List<RouteHistory> histories);
    }

}
