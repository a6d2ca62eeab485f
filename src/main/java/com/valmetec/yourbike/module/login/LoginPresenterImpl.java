/*
 * Validates login input and sends it to the user API off the main thread. On a successful reply it
 * saves the user locally, remembers the login in preferences, signs in to the chat service and
 * moves to MainActivity. Results are observed on the main thread and reported through the
 * LoginView. Each request is held in a CompositeSubscription that unsubscribe cancels as a group.
 */
package com.valmetec.yourbike.module.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.api.ApiClient;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.local.DataBaseManager;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.data.model.UserResponse;
import com.valmetec.yourbike.module.main.MainActivity;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class LoginPresenterImpl implements LoginContract.LoginPresenter {

    private LoginContract.LoginView view;
    private Activity activity;
    private DataBaseManager dataBaseManager;
    private CompositeSubscription subscriptions;

    public LoginPresenterImpl(LoginContract.LoginView view) {
        this.view = view;
        // The view must also be an Activity; any other LoginView implementation throws
        // ClassCastException here.
        activity = (Activity) this.view;
        subscriptions = new CompositeSubscription();
        dataBaseManager = DataManager.getDataBaseManager();
    }

    @Override
    public void start() {

    }

    private void completeLogin(User user) {
        long userId;
        // A stored user with the same uid keeps its local id: that id is copied onto the new data
        // before updating. Otherwise the row is inserted and its new id is used.
        if (dataBaseManager.findUserByUid(user.getUid()) != null) {
            userId =  dataBaseManager.findUserByUid(user.getUid()).getId();
            user.setId(userId);
            dataBaseManager.updateUser(user);
        } else
            userId = dataBaseManager.insertUser(user);

        PrefsUtils.putString("spu", user.getUsername());
        PrefsUtils.putString("spp", user.getPassword());

        // The chat sign-in runs asynchronously and its outcome is only logged; the navigation
        // below doesn't wait for it.
        EMClient.getInstance().login(user.getUsername(), user.getPassword(), new EMCallBack() {
            @Override
            public void onSuccess() {
                // 加载所有群聊到内存中
                EMClient.getInstance().groupManager().loadAllGroups();
                // 加载所有会话到内存中
                EMClient.getInstance().chatManager().loadAllConversations();
                Logger.debug("登录聊天服务器成功！");
            }

            @Override
            public void onError(int code, String message) {
                Logger.debug("登录聊天服务器失败！" + message);
            }

            @Override
            public void onProgress(int progress, String status) {

            }
        });

        // MainActivity is started, the local user id is stored under isLogin, and the login screen
        // is finished so that Back doesn't return to it.
        activity.startActivity(new Intent(activity, MainActivity.class));
        PrefsUtils.putLong("isLogin", userId);
        activity.finish();
    }

    @Override
    public void login(String username, String password) {

        // TextUtils.isEmpty is true for null or an empty string. An empty username is reported
        // first, and the password is checked only when a username is present.
        if (TextUtils.isEmpty(username)) {
            view.showUsernameError();
        } else if (TextUtils.isEmpty(password)) {
            view.showPasswordError();
        } else {
            view.showProgress();
            Subscription subscription = ApiClient.getInstance()
                    .getUserApi()
                    .login(username, password)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<UserResponse>() {
                        @Override
                        public void onCompleted() {
                            view.hideProgress();
                        }

                        @Override
                        public void onError(Throwable e) {
                            // onCompleted is not called after an error, so close the dialog here
                            view.hideProgress();
                            view.showLoginError(e.getMessage());
                        }

                        @Override
                        public void onNext(UserResponse response) {
                            // Only retcode 200 counts as success; any other code, such as 500,
                            // shows the reply's msg as an error. completeLogin runs before the
                            // success toast, and onCompleted then hides the progress dialog.
                            if (response.retcode == 200) {
                                completeLogin(response.data);
                                view.showLoginSuccess();
                            } else {
                                view.showLoginError(response.msg);
                            }
                        }
                    });
            subscriptions.add(subscription);
        }
    }

    @Override
    public void unsubscribe() {
        // Afterwards the composite stays unsubscribed, and in RxJava 1 any subscription added to
        // it later is unsubscribed at once, so this presenter can't serve a new request.
        subscriptions.unsubscribe();
    }
}
