/*
 * Friends list screen that serves as the view for FriendPresenter. The presenter is created in the
 * constructor, started in onStart and stopped in onStop, and since subscribe runs refresh, each
 * return to the screen reloads the first page. Pull-to-refresh and load-more on the XRecyclerView
 * call the presenter's refresh and loadMore. The presenter answers through the FriendView methods
 * here, which change the adapter's user list. The adapter is also given the presenter itself.
 */
package com.valmetec.yourbike.module.discover.friend;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valmetec.lib.util.ToastUtils;
import com.valmetec.xrecyclerview.XRecyclerView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.discover.friend.adapter.FriendsListViewAdapter;
import com.valmetec.yourbike.widget.DividerItemDecoration;

import java.util.List;

/**
 * 查找好友主页面
 */
public class FriendsActivity extends BaseHoldBackActivity implements FriendContract.FriendView {
    @Bind(R.id.rv_friends)
    XRecyclerView mRecyclerView;

    @Bind(R.id.rl_empty)
    RelativeLayout mEmptyView;

    @Bind(R.id.ll_search)
    LinearLayout mSearchView;
    
    private FriendsListViewAdapter mAdapter;
    /**
     * Created in the constructor, so the FriendPresenter constructor's lookup of the logged-in
     * user runs before onCreate.
     */
    private FriendContract.FriendFocusListener mPresenter;

    public FriendsActivity() {
        mPresenter = new FriendPresenter(this);
    }

    @Override
    public void showToast(String msg) {
        ToastUtils.show(mContext, msg);
    }

    @Override
    public void showUsers(List<User> users) {
        // A refresh replaces the list rather than appending to it: old users are cleared first,
        // then refreshComplete stops the pull-to-refresh indicator.
        if (mAdapter.getUsers() != null && mAdapter.getUsers().size() > 0) {
            mAdapter.getUsers().clear();
        }
        mAdapter.addUsers(users);
        mRecyclerView.refreshComplete();
    }

    @Override
    public void onFollowed(String uid) {
        ToastUtils.show(mContext, "关注成功");
        // Removes only the first user with the followed uid, then breaks. The break also stops the
        // for-each loop from going on after the list it iterates has changed.
        for (User user : mAdapter.getUsers()) {
            if (user.getUid().equals(uid)) {
                mAdapter.getUsers().remove(user);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * A null or empty page marks the end, which stops further load-more and shows a toast.
     * refreshComplete runs on both paths so the footer indicator always stops.
     */
    @Override
    public void appendUsers(List<User> users) {
        if (users != null && users.size() > 0) {
            mAdapter.addUsers(users);
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.setNoMore(true);
            ToastUtils.show(mContext, "没有更多了");
            mRecyclerView.refreshComplete();
        }
    }

    @Override
    protected String getTitleText() {
        return "发现好友";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_friends;
    }

    @Override
    public void showEmpty() {
        // Only hands the empty view to the list; the adapter's current users are not cleared here.
        mRecyclerView.setEmptyView(mEmptyView);
    }

    @Override
    public void showFollowFailed() {
        ToastUtils.show(mContext, "关注失败");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The adapter needs the presenter, which already exists because the constructor runs
        // before onCreate.
        mAdapter = new FriendsListViewAdapter(mPresenter);
        ButterKnife.bind(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setRefreshProgressStyle(24);
        mRecyclerView.setLoadingMoreProgressStyle(24);
        mRecyclerView.setArrowImageView(R.drawable.iconfont_downgrey);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(mContext, 1, 3, 0));
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                mPresenter.refresh();
            }

            @Override
            public void onLoadMore() {
                mPresenter.loadMore();
            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // subscribe runs refresh, so page 0 loads each time the screen is started.
        mPresenter.subscribe();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops pending requests so no callback reaches the view while it is stopped.
        mPresenter.unsubscribe();
    }

    @OnClick(R.id.ll_search)
    public void openSearch() {
        openActivity(FriendSearchActivity.class);
    }
}
