/*
 * Lists articles page by page in a pull-to-refresh, load-more recycler view. onCreate binds the
 * view, attaches a new adapter and a loading listener, then calls loadFirstPage to fill the list.
 * Refresh and load-more both fetch through loadArticles and its ArticleListCallback, and share
 * pageIndex as the number of the last page requested. Every request asks for ten articles.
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
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.list.ArticleListAdapter;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.model.Article;
import com.valmetec.yourbike.data.model.ArticleRes;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class ArticleListActivity extends BaseHoldBackActivity {

    @Bind(R.id.rv_article_more)
    XRecyclerView mRecyclerView;
    private ArticleListAdapter adapter;
    /**
     * Index of the last page fetched; it starts at 0 because loadFirstPage requests page 0, so the
     * first load-more asks for page 1.
     */
    private int pageIndex = 0;

    /**
     * Sends the page and page size as strings. Only retcode 200 reaches callback.onSuccess, with
     * res.data; any other retcode goes to onError with the server's msg, a network error with its
     * message.
     */
    private void loadArticles(int pageIndex, int pageSize, final ArticleListCallback callback) {
        RequestParams params = new RequestParams();
        params.put("page", String.valueOf(pageIndex));
        params.put("number", String.valueOf(pageSize));
        HttpUtil.getWithParams("http://203.0.113.10:6533/ridingCircle/article", params, new HttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                callback.onError(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                ArticleRes res = JsonUtils.fromJson(responseString, ArticleRes.class);
                if (res.retcode == 200) {
                    callback.onSuccess(res.data);
                } else {
                    callback.onError(res.msg);
                }
            }
        });
    }

    public interface ArticleListCallback {
        void onSuccess(List<Article> articles);

        void onError(String msg);
    }

    /**
     * Fetches page 0 with ten items, logs the raw response and appends the data to the adapter
     * without clearing it. Unlike loadArticles it only handles success, and it does nothing for a
     * non-200 retcode or a failed request.
     */
    private void loadFirstPage() {
        RequestParams params = new RequestParams();
        params.put("page", "0");
        params.put("number", "10");
        HttpUtil.getWithParams("http://203.0.113.10:6533/ridingCircle/article", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.debug(responseString);
                ArticleRes res = JsonUtils.fromJson(responseString, ArticleRes.class);
                if (res.retcode == 200) {
                    adapter.addArticles(res.data);
                }
            }
        });
    }

    @Override
    protected String getTitleText() {
        return "精选文章";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_article_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ButterKnife.bind(this);
        // Created before setAdapter; loadFirstPage and both listener callbacks write into this
        // adapter.
        adapter = new ArticleListAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            // pull to refresh: reload the first page and replace the list
            @Override
            public void onRefresh() {
                // Resetting here keeps later load-more calls in step with the list: after a
                // refresh shows page 0, the next load-more requests page 1 again.
                pageIndex = 0;
                loadArticles(0, 10, new ArticleListCallback() {
                    @Override
                    public void onSuccess(List<Article> articles) {
                        // Emptying the existing list in place before adding makes refresh replace
                        // rather than append; the check skips the clear when getArticles returns
                        // null.
                        if (adapter.getArticles() != null) {
                            adapter.getArticles().clear();
                        }
                        adapter.addArticles(articles);
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtils.show(context,"刷新失败");
                        mRecyclerView.refreshComplete();
                    }
                });
            }

            // load the next page and append it
            @Override
            public void onLoadMore() {
                // The index is increased before the request, so page numbers run 1, 2, 3 across
                // load-mores; for example, with pageIndex 2 this asks for page 3.
                loadArticles(++pageIndex, 10, new ArticleListCallback() {
                    @Override
                    public void onSuccess(List<Article> articles) {
                        // A null or empty page means the server has no further articles: the
                        // recycler view is marked as having no more items and a toast is shown,
                        // while pageIndex keeps its increased value.
                        if (articles != null && articles.size() != 0) {
                            adapter.addArticles(articles);
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.setNoMore(true);
                            ToastUtils.show(context,"没有更多了");
                            mRecyclerView.refreshComplete();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Undoes the earlier increment so the failed page is asked for again; a
                        // failed request for page 3 sets pageIndex back to 2.
                        pageIndex--;
                        ToastUtils.show(context,"刷新失败");
                        mRecyclerView.refreshComplete();
                    }
                });
            }
        });
        loadFirstPage();
    }
}
