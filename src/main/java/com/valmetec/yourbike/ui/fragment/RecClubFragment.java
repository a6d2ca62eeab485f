/*
 * Shows recommended clubs in a three-column pull-to-refresh grid fed by a paged HTTP request.
 * onCreateView binds the view and then runs setupRecyclerView, which wires the refresh and
 * load-more listeners and loads page 0. Each path goes through requestClubs, and its ClubCallback
 * decides whether the adapter's list is replaced (page 0) or appended to (later pages). pageIndex
 * is the state the load-more path moves forward and back, and refresh and the initial load reset
 * it.
 */
package com.valmetec.yourbike.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.lib.util.DensityUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.adapter.grid.ClubRecGridAdapter;
import com.valmetec.yourbike.data.model.Club;
import com.valmetec.yourbike.data.model.RecClubRes;
import com.valmetec.yourbike.widget.DividerItemDecoration;

import cz.msebera.android.httpclient.Header;

import java.util.List;

public class RecClubFragment extends BaseFragment {

    @Bind(R.id.rv_rec_club)
    XRecyclerView mRecyclerView;
    /**
     * Created with the fragment and kept across view rebuilds; refresh and the initial load clear
     * its list in place rather than building a new adapter.
     */
    private ClubRecGridAdapter adapter = new ClubRecGridAdapter();
    /**
     * Index of the last page asked for by load-more. It is incremented before each load-more
     * request and taken back when that request fails.
     */
    private int pageIndex = 0;

    private void setupRecyclerView() {
        // Three clubs per row; the divider below is 12 dp converted to pixels for the screen
        // density and drawn in white.
        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        mRecyclerView.setRefreshProgressStyle(24);
        mRecyclerView.setLoadingMoreProgressStyle(24);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, LinearLayoutManager.VERTICAL, DensityUtil.dip2px(context, 12.0F), getResources().getColor(R.color.white)));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts paging, so the next load-more asks for page 1.
                pageIndex = 0;
                requestClubs(0, new ClubCallback() {

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(context, "请求数据失败");
                        // Ends the pull-to-refresh animation even on failure and leaves the
                        // existing rows in place.
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(List<Club> clubs) {
                        // The list is cleared before adding, so refreshed data replaces the old
                        // rows instead of following them.
                        if(adapter.getClubs() != null){
                            adapter.getClubs().clear();
                        }
                        adapter.addClubs(clubs);
                        mRecyclerView.refreshComplete();
                    }
                });
            }

            @Override
            public void onLoadMore() {
                // Pre-increment: with pageIndex at 0 this requests page 1 and leaves pageIndex at
                // 1.
                requestClubs(++pageIndex, new ClubCallback() {

                    @Override
                    public void onFailure(String msg) {
                        ToastUtils.show(context, "请求数据失败");
                        // The failed page is asked for again by the next load-more.
                        pageIndex--;
                        mRecyclerView.refreshComplete();
                    }

                    @Override
                    public void onSuccess(List<Club> clubs) {
                        // A null data list ends paging: setNoMore(true) is called and
                        // refreshComplete is not.
                        if(clubs != null){
                            adapter.addClubs(clubs);
                            mRecyclerView.refreshComplete();
                        }else{
                            mRecyclerView.setNoMore(true);
                        }
                    }
                });
            }
        });
        // Initial load of page 0 when the view is set up; paging starts again from it. Unlike
        // refresh, it does not call refreshComplete.
        pageIndex = 0;
        requestClubs(0, new ClubCallback() {

            @Override
            public void onFailure(String msg) {
                ToastUtils.show(context, "请求数据失败");
            }

            @Override
            public void onSuccess(List<Club> clubs) {
                if(adapter.getClubs() != null){
                    adapter.getClubs().clear();
                }
                adapter.addClubs(clubs);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.bind must run before setupRecyclerView, which dereferences mRecyclerView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_rec_club, container, false);
        ButterKnife.bind(this, view);
        setupRecyclerView();
        return view;
    }

    /**
     * Result of one page request. onSuccess receives the data list, which may be null.
     */
    private interface ClubCallback{
        void onSuccess(List<Club> clubs);
        void onFailure(String msg);
    }

    /**
     * Sends the page number as the "page" parameter. A retcode of 200 in the parsed body counts as
     * success, any other retcode passes the body's msg to onFailure, and a transport failure
     * passes the throwable's message.
     */
    private void requestClubs(int pageIndex, final ClubCallback callback){
        RequestParams params = new RequestParams();
        // The parameter shadows the field, so the page sent is the argument; for example, refresh
        // sends 0 whatever the field holds.
        params.put("page", String.valueOf(pageIndex));
        HttpUtil.getWithParams("http://203.0.113.10:6533/club/getListWithRecommend", params, new HttpResponseHandler(){

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                RecClubRes recClubRes = JsonUtils.fromJson(responseString, RecClubRes.class);
                // Only the body's retcode decides success here; the HTTP status code passed in is
                // not checked.
                if(recClubRes.retcode== 200){
                    callback.onSuccess(recClubRes.data);
                }else{
                    callback.onFailure(recClubRes.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Only the throwable's message reaches the callback; statusCode and responseString
                // are dropped.
                callback.onFailure(throwable.getMessage());
            }
        });
    }

}
