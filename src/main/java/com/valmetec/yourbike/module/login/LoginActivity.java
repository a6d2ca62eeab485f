/*
 * Login screen that gathers a username and password and hands them to a LoginPresenterImpl, which
 * validates them, calls the server and calls back into the show and hide methods here. The
 * presenter is created in the constructor, before onCreate, and cancelled in onDestroy.
 * Registration and password recovery open their own screens, and the WeChat button only sends an
 * authorization request.
 */
package com.valmetec.yourbike.module.login;

import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.AppBaseActivity;
import com.valmetec.yourbike.widget.LoadingDialog;

public class LoginActivity extends AppBaseActivity implements LoginContract.LoginView {

    private LoginContract.LoginPresenter presenter;
    ProgressDialog progressDialog;
    @Bind(R.id.et_username)
    EditText mUsernameText;
    @Bind(R.id.et_password)
    EditText mPasswordText;

    /**
     * The presenter receives this activity and casts it to Activity, so the view passed in must be
     * an activity.
     */
    public LoginActivity() {
        presenter = new LoginPresenterImpl(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Cancels any login request still running, so its callbacks don't touch a destroyed
        // screen.
        presenter.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void showUsernameError() {
        ToastUtils.show(mContext, "请输入用户名");
    }

    @Override
    public void showPasswordError() {
        ToastUtils.show(mContext, "请输入密码");
    }

    @Override
    public void showProgress() {
        // Each call builds a new dialog and overwrites the reference, so hideProgress dismisses
        // only the most recent one.
        progressDialog = new LoadingDialog(mContext, "正在登录", R.drawable.loading_frame);
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showLoginSuccess() {
        ToastUtils.show(mContext, "登录成功");
    }

    @Override
    public void showLoginError(String message) {
        ToastUtils.show(mContext, "登录失败：" + message);
    }

    @OnClick(R.id.tv_login)
    void login() {
        // Empty fields are passed through unchanged; the presenter decides which error to show.
        String username = mUsernameText.getText().toString();
        String password = mPasswordText.getText().toString();
        presenter.login(username, password);
    }

    @OnClick(R.id.iv_weixin)
    void loginByWeXin() {
        // The authorization reply is not handled in this class.
        IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        wxApi.sendReq(req);
    }

    @OnClick(R.id.tv_register)
    void reg() {
        openActivity(RegisterActivity.class);
    }

    @OnClick(R.id.tv_forget_password)
    void forgetPwd() {
        openActivity(ForgetPasswordActivity.class);
    }
}
