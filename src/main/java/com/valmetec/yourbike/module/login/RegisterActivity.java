/*
 * Registration screen driven by SMS verification. getCode checks the mobile number, asks the SMS
 * service for a code and starts a countdown on the button. submit checks the nickname, code and
 * password lengths and sends the code for verification. The answer arrives in smsEventHandler,
 * which on a verified code asks RegisterPresenter to register with the current field values and
 * otherwise shows a toast. The handler is created in onCreate, registered in initViews and
 * unregistered in onDestroy, and every UI update from it is posted with runOnUiThread.
 */
package com.valmetec.yourbike.module.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.valmetec.lib.util.DensityUtil;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.AppBaseActivity;
import com.valmetec.yourbike.presenter.RegisterPresenter;
import com.valmetec.yourbike.ui.contract.LoadingView;

public class RegisterActivity extends AppBaseActivity implements LoadingView {
    /**
     * Callback for SMS service results; it is assigned in onCreate and must exist before initViews
     * registers it.
     */
    private EventHandler smsEventHandler;
    @Bind(R.id.et_nickname)
    TextView mNickname;
    @Bind(R.id.et_mobile)
    TextView mMobileNumber;
    @Bind(R.id.tv_get_code)
    TextView mGetCodeBtn;
    @Bind(R.id.et_code)
    TextView mCode;
    @Bind(R.id.et_password)
    TextView mPassword;
    @Bind(R.id.iv_weixin)
    ImageView mWeXin;

    private ProgressDialog progressDialog;
    private RegisterPresenter presenter;

    /**
     * Created in initViews, so getCode relies on initViews having run.
     */
    private VerifyCodeTimer codeTimer;

    @Override
    public void initViews() {
        SMSSDK.registerEventHandler(smsEventHandler);
        // 60000 ms in total with a tick every 1000 ms, so the button counts down about sixty
        // seconds.
        codeTimer = new VerifyCodeTimer(60 * 1000, 1000);

        mWeXin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IWXAPI wxApi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID", true);
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                wxApi.sendReq(req);
            }
        });
    }

    @Override
    public void showProgress() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("正在注册");
        progressDialog.show();
    }

    @Override
    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 点击获取验证码
     */
    @OnClick(R.id.tv_get_code)
    public void getCode() {
        String mobile = mMobileNumber.getText().toString();
        // Requires exactly 11 characters and a pass from the DensityUtil mobile check; for
        // example, a 10-digit entry is rejected before any code is requested.
        if (mobile.length() != 11 || !DensityUtil.isMobileNumber(mobile)) {
            ToastUtils.show(mContext, "请填写正确的手机号码");
            return;
        }

        SMSSDK.getVerificationCode("+86", mobile);
        // onTick disables the button, so no second request can be made until onFinish re-enables
        // it.
        codeTimer.start();
    }

    @OnClick(R.id.tv_return_login)
    public void returnLogin() {
        finish();
    }

    @OnClick(R.id.tv_submit)
    public void submit() {
        String nickname = mNickname.getText().toString();
        String code = mCode.getText().toString();
        String password = mPassword.getText().toString();

        // The bounds are inclusive: a nickname of 3 to 16 characters, a code of exactly 4 and a
        // password of 6 to 21 pass. The first failing check shows its message and stops.
        if (nickname.length() < 3 || nickname.length() > 16) {
            ToastUtils.showLong(mContext, "用户名必须在3-16个字符之间");
            return;
        }
        if (code.length() != 4) {
            ToastUtils.show(mContext, "验证码格式错误");
            return;
        }
        if (password.length() < 6 || password.length() > 21) {
            ToastUtils.show(mContext, "密码必须在6-21个字符之间");
            return;
        }

        // Registration does not happen here; it waits for the verification result in
        // smsEventHandler, which reads the fields again at that time.
        SMSSDK.submitVerificationCode("86", mMobileNumber.getText().toString(), mCode.getText().toString());
    }

    @Override
    public void closeView() {
        finish();
    }

    @Override
    public Context getContext() {
        return mContext;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        SMSSDK.initSDK(mContext, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(final int event, final int result, Object data) {
                // The outer test admits any completed event and any submit event, whatever its
                // result. For example, a failed submit reaches the inner else and shows the
                // wrong-code toast unless it is a supported-countries event, while a failed
                // get-code request falls to the outer else.
                if (result == SMSSDK.RESULT_COMPLETE || event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                    // Only a completed submit registers, using the field values at the moment the
                    // result arrives.
                    if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE && result == SMSSDK.RESULT_COMPLETE) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                presenter.register(mNickname.getText().toString(),
                                                    mMobileNumber.getText().toString(),
                                                    mPassword.getText().toString());
                            }
                        });
                    } else if (event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.show(mContext, "验证码已发送");
                            }
                        });
                    } else {
                        //国家列表返回
                        if (event != SMSSDK.EVENT_GET_SUPPORTED_COUNTRIES) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    ToastUtils.show(mContext, "验证码错误");
                                }
                            });
                        }
                    }
                } else {
                    ((Throwable) data).printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtils.show(mContext, "获取验证码失败");
                        }
                    });
                }
            }
        };
        // initViews must follow ButterKnife.bind because it uses mWeXin, and smsEventHandler is
        // already assigned above, so registration receives a real handler.
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        initViews();
        // presenter is assigned last; the handler reads it only when a verified-code result
        // arrives.
        presenter = new RegisterPresenter(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops results from reaching a destroyed activity.
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }

    /**
     * 获取验证码按钮倒计时
     */
    class VerifyCodeTimer extends CountDownTimer {

        public VerifyCodeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button once the countdown ends so that a new code can be requested.
            mGetCodeBtn.setText("重新获取");
            mGetCodeBtn.setTextColor(getResources().getColor(R.color.base));
            mGetCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            mGetCodeBtn.setClickable(false);
            // Shows whole seconds left, rounded down; for example, 45500 ms remaining displays 45.
            mGetCodeBtn.setText(millisUntilFinished / 1000 + "秒重试");
            mGetCodeBtn.setTextColor(getResources().getColor(R.color.base));
        }
    }
}
