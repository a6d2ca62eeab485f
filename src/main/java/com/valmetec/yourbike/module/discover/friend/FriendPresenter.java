/*
 * Loads pages of ten users for the friends screen and sends follow requests. Each API call runs on
 * the io scheduler, and its result is delivered on the Android main thread to the view. The
 * current user's uid is read once in the constructor and sent with every page request. refresh
 * restarts at page 0 and loadMore asks for the next page, both through the shared mPage. Every
 * subscription goes into one CompositeSubscription, so unsubscribe can drop any request still
 * pending, and subscribe simply runs refresh.
 */
package com.valmetec.yourbike.module.discover.friend;

import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.api.ApiClient;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.BaseRes;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.data.model.UsersRes;

import rx.Subscriber;

public class FriendPresenter implements FriendContract.FriendFocusListener {
    /**
     * Index of the last page requested. It is 0 after refresh, raised by loadMore, and lowered
     * again when that load fails.
     */
    private int mPage = 0;
    private rx.subscriptions.CompositeSubscription mSubscriptions;
    private FriendContract.FriendView mView;
    private String mUid;


    public FriendPresenter(FriendContract.FriendView view) {
        mView = view;
        mSubscriptions = new rx.subscriptions.CompositeSubscription();
        // The logged-in id is read under the key isLogin, defaulting to 0. getUid is called on the
        // lookup result directly, so a matching user must exist when the presenter is built.
        long userId = PrefsUtils.getLong("isLogin", 0L);
        User user = DataManager.getDataBaseManager().findUserById(userId);
        mUid = user.getUid();
    }

    @Override
    public void subscribe() {
        refresh();
    }

    @Override
    public void follow(String currentUid, final String uid) {
        // The follower uid comes from the caller, not from mUid.
        rx.Subscription subscription = ApiClient.getInstance().getUserApi()
                .followUser(currentUid, uid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BaseRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showFollowFailed();
                    }

                    @Override
                    public void onNext(BaseRes baseRes) {
                        // A retcode other than 200 is reported the same way as a transport error
                        // in onError.
                        if (baseRes.retcode == 200) {
                            // The view gets the followed uid so it can find that user in its list.
                            mView.onFollowed(uid);
                        } else {
                            mView.showFollowFailed();
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void unsubscribe() {
        // clear unsubscribes every held request but keeps the composite usable, so a later
        // subscribe can add new ones.
        mSubscriptions.clear();
    }

    @Override
    public void refresh() {
        // Resets paging so the next loadMore asks for page 1.
        mPage = 0;
        rx.Subscription subscription = ApiClient.getInstance().getUserApi()
                .getUsers(0, 10, mUid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UsersRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(UsersRes usersRes) {
                        if (usersRes.retcode == 200) {
                            // A 200 reply with null or empty data shows the empty state instead of
                            // a list.
                            if (usersRes.data == null || usersRes.data.size() == 0) {
                                mView.showEmpty();
                                return;
                            }
                            mView.showUsers(usersRes.data);
                        } else {
                            mView.showToast(usersRes.msg);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }

    @Override
    public void loadMore() {
        // mPage advances before the request and goes back when it fails. After refresh, two
        // successful loadMore calls ask for pages 1 and 2.
        rx.Subscription subscription = ApiClient.getInstance().getUserApi()
                .getUsers(++mPage, 10, mUid)
                .subscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UsersRes>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoing the increment makes a retry ask for the same page again.
                        mPage--;
                        mView.showToast(e.getMessage());
                    }

                    @Override
                    public void onNext(UsersRes usersRes) {
                        if (usersRes.retcode == 200) {
                            // data may be null or empty here, and the view treats that as the end
                            // of the list.
                            mView.appendUsers(usersRes.data);
                        } else {
                            mPage--;
                            mView.showToast(usersRes.msg);
                        }
                    }
                });
        mSubscriptions.add(subscription);
    }
}
