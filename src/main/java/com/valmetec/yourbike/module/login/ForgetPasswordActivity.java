/*
 * Resets a forgotten password in two stages. SMSSDK first sends and checks a code for the entered
 * mobile number, and only a successful code check starts the reset request to the server. The SMS
 * event handler is registered in onCreate and unregistered in onDestroy. Its callbacks are moved
 * onto the UI thread before touching views. The text fields are read again at each step, so
 * whatever they hold at that moment is what gets sent.
 */
package com.valmetec.yourbike.module.login;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.DensityUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.AppBaseActivity;
import com.valmetec.yourbike.data.model.NoDataResponse;

import cz.msebera.android.httpclient.Header;

/**
 * 找回密码: the mobile number is confirmed with an SMS code, then the new password is sent.
 */
public class ForgetPasswordActivity extends AppBaseActivity {
    /**
     * Kept as a field so onDestroy can unregister the same instance that onCreate registered.
     */
    private EventHandler smsEventHandler;
    private TextView mMobileNumber;
    private TextView mCode;
    private TextView mPassword;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SMSSDK.initSDK(mContext, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        smsEventHandler = new EventHandler() {
            @Override
            public void afterEvent(final int event, final int result, Object data) {
                // afterEvent is not assumed to run on the main thread, so toasts and the reset
                // request go through runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Order matters: both success cases are tested first, so the last branch
                        // only sees a failed code submission. A failed send-code event shows
                        // nothing.
                        if (result == SMSSDK.RESULT_COMPLETE && event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            resetPassword();
                        } else if (result == SMSSDK.RESULT_COMPLETE && event == SMSSDK.EVENT_GET_VERIFICATION_CODE) {
                            ToastUtils.show(mContext, "验证码已发送");
                        } else if (event == SMSSDK.EVENT_SUBMIT_VERIFICATION_CODE) {
                            ToastUtils.show(mContext, "验证码错误");
                        }
                    }
                });
            }
        };
        SMSSDK.registerEventHandler(smsEventHandler);
        setContentView(R.layout.activity_forget_password);
        mMobileNumber = (TextView) findViewById(R.id.et_mobile);
        mCode = (TextView) findViewById(R.id.et_code);
        mPassword = (TextView) findViewById(R.id.et_password);
        findViewById(R.id.btn_get_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCode();
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void getCode() {
        String mobile = mMobileNumber.getText().toString();
        // Requires exactly 11 characters and a passing DensityUtil.isMobileNumber check; if either
        // fails, a toast is shown and no code is requested.
        if (mobile.length() != 11 || !DensityUtil.isMobileNumber(mobile)) {
            ToastUtils.show(mContext, "请填写正确的手机号码");
            return;
        }
        SMSSDK.getVerificationCode("+86", mobile);
    }

    private void submit() {
        String code = mCode.getText().toString();
        String password = mPassword.getText().toString();
        // Local checks: the code must be 4 characters and the password 6 to 21 characters, so
        // passwords of 5 or 22 characters are rejected.
        if (code.length() != 4) {
            ToastUtils.show(mContext, "验证码格式错误");
            return;
        }
        if (password.length() < 6 || password.length() > 21) {
            ToastUtils.show(mContext, "密码必须在6-21个字符之间");
            return;
        }
        // This only submits the code. The password is sent later by resetPassword, once the
        // handler sees a successful check.
        SMSSDK.submitVerificationCode("86", mMobileNumber.getText().toString(), code);
    }

    /**
     * Runs once the SMS code is confirmed.
     */
    private void resetPassword() {
        RequestParams params = new RequestParams();
        // Mobile and password are read from the fields now, when the check succeeds, not captured
        // at submit time.
        params.put("mobile", mMobileNumber.getText().toString());
        params.put("password", mPassword.getText().toString());
        HttpUtil.postWithParams("http://203.0.113.10:6533/user/resetPassword", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                NoDataResponse response = JsonUtils.fromJson(content, NoDataResponse.class);
                // On success the activity finishes. Otherwise the server's msg is appended to the
                // toast and the user stays on the screen to retry.
                if (response.retcode == 200) {
                    ToastUtils.show(mContext, "密码已重置，请重新登录");
                    finish();
                } else {
                    ToastUtils.show(mContext, "重置密码失败：" + response.msg);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SMSSDK.unregisterEventHandler(smsEventHandler);
    }
}
