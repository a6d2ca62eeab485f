/*
 * Pairs the login screen's callbacks with the presenter's single login action; the presenter
 * reports validation, progress and outcome only through LoginView.
 */
package com.valmetec.yourbike.module.login;

import com.valmetec.yourbike.app.BasePresenter;

public interface LoginContract {
    interface LoginView {
        void showUsernameError();
        void showPasswordError();
        void showProgress();
        void hideProgress();
        void showLoginSuccess();
        void showLoginError(String message);
    }

    interface LoginPresenter extends BasePresenter {
        void login(String username, String password);
    }
}
