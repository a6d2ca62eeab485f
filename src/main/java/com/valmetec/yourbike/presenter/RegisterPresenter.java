/*
 * Sends a registration request and reports the outcome through a LoadingView. Progress is shown
 * before the request and hidden in onFinish. A retcode of 200 shows a success toast and closes the
 * view; any other value shows the server's msg or a generic failure toast.
 */
package com.valmetec.yourbike.presenter;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.data.model.BaseRes;
import com.valmetec.yourbike.ui.contract.LoadingView;

import cz.msebera.android.httpclient.Header;

/**
 * Registers an account once the SMS code is verified; the mobile number is the login name.
 */
public class RegisterPresenter {

    /**
     * The view is kept for the whole request, and every callback uses it for context, toasts and
     * progress.
     */
    private LoadingView view;

    public RegisterPresenter(LoadingView view) {
        this.view = view;
    }

    public void register(String nickname, String mobile, String password) {
        view.showProgress();
        RequestParams params = new RequestParams();
        params.put("nickname", nickname);
        params.put("mobile", mobile);
        params.put("password", password);
        HttpUtil.postWithParams("http://203.0.113.10:6533/user/register", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug(content);
                BaseRes res = JsonUtils.fromJson(content, BaseRes.class);
                if (res.retcode == 200) {
                    ToastUtils.show(view.getContext(), "注册成功，请登录");
                    view.closeView();
                } else {
                    // Falls back to a generic message when the server sends no msg.
                    ToastUtils.show(view.getContext(), res.msg != null ? res.msg : "注册失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String content, Throwable error) {
                ToastUtils.show(view.getContext(), "注册失败，请检查网络");
            }

            // Hides the progress in one place instead of in each result branch.
            @Override
            public void onFinish() {
                view.hideProgress();
            }
        });
    }
}
