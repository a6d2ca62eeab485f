/*
 * Friend search screen: every edit of the box starts a searchUsers call with the full text, runs
 * it on the io scheduler and observes it on the main thread. Before each new call the previous
 * subscription is unsubscribed, and onDestroy drops the last one, so only the latest search can
 * deliver results. A reply with retcode 200 shows its list as a toast, clears the adapter's
 * current users and adds the new ones, so the list holds only the latest result.
 */
package com.valmetec.yourbike.module.discover.friend;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.valmetec.lib.util.DensityUtil;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.api.ApiClient;
import com.valmetec.yourbike.data.model.UsersRes;
import com.valmetec.yourbike.module.discover.friend.adapter.FriendSearchResultAdapter;
import com.valmetec.yourbike.widget.SpaceItemDecoration;

import rx.Subscriber;
import rx.Subscription;

/**
 * 搜索好友
 */
public class FriendSearchActivity extends BaseHoldBackActivity {
    
    @Bind(R.id.et_search)
    EditText mSearchText;

    @Bind(R.id.rv_search)
    RecyclerView mRecyclerView;
    private FriendSearchResultAdapter mAdapter;
    /**
     * Holds the latest search only. It is replaced on every edit and kept so onDestroy can release
     * it.
     */
    private Subscription mSubscription;

    @Override
    protected String getTitleText() {
        return "搜索好友";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_search;
    }

    public FriendSearchActivity() {
        mAdapter = new FriendSearchResultAdapter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

        mSearchText.addTextChangedListener(new FriendSearchTextWatcher());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(DensityUtil.dip2px(mContext,2f)));
        mRecyclerView.setAdapter(mAdapter);
    }

    private class FriendSearchTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // drop the previous search so its result cannot arrive late
            if (mSubscription != null) {
                mSubscription.unsubscribe();
            }
            // The full text is sent, so an emptied box searches with an empty string.
            mSubscription = ApiClient.getInstance().getUserApi()
                    .searchUsers(s.toString())
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UsersRes>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onNext(UsersRes usersRes) {
                            if (usersRes.retcode == 200) {
                                // Shows the string form of the returned list as a toast before the
                                // list is updated.
                                ToastUtils.show(mContext, usersRes.data.toString());
                                // The old users are removed first so results from an earlier query
                                // do not stay. The guard skips the clear when the list is null or
                                // already empty.
                                if (mAdapter.getUsers() != null && mAdapter.getUsers().size() > 0) {
                                    mAdapter.getUsers().clear();
                                }
                                mAdapter.addUsers(usersRes.data);
                            }
                        }
                    });
        }
    }

    @Override
    protected void onDestroy() {
        // Once unsubscribed, a late reply no longer reaches onNext, so the adapter is not touched
        // after the screen is gone.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        super.onDestroy();
    }
}
