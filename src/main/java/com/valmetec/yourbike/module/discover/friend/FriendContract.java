/*
 * Splits the friends screen into two sides. The presenter side loads pages of users and sends
 * follow requests. The view side receives lists, the empty state, follow results and messages back
 * from the presenter.
 */
package com.valmetec.yourbike.module.discover.friend;

import com.valmetec.yourbike.app.BasePresenter;
import com.valmetec.yourbike.data.model.User;

import java.util.List;

/**
 * Contract between the friends screen and its presenter.
 */
public interface FriendContract {
    /**
     * Implemented by FriendPresenter. subscribe and unsubscribe come from BasePresenter.
     */
    interface FriendFocusListener extends BasePresenter {

        public void follow(String currentUid, String uid);

        public void refresh();

        public void loadMore();
    }

    interface FriendView {

        public void showToast(String msg);

        public void showUsers(List<User> users);

        public void onFollowed(String uid);

        public void appendUsers(List<User> users);

        public void showEmpty();

        void showFollowFailed();
    }

}
