/*
 * Runs a QR scanner screen that mainly adds friends from scanned codes. The scanner view is bound
 * in onCreate, scans between onStart and onStop, and is destroyed in onDestroy. Each decoded
 * string is routed by its content. An add-friend link asks for confirmation and then sends both
 * user ids to the server. A web link opens an article page. Anything else starts scanning again.
 */
package com.valmetec.yourbike.module.personal;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.qrcode.core.QRCodeView;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.BaseRes;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.ridingcircle.ArticleDetailActivity;

import cz.msebera.android.httpclient.Header;

/**
 * 扫描添加好友
 */
public class AddFriendActivity extends BaseHoldBackActivity implements QRCodeView.Delegate {
    /**
     * ButterKnife.bind fills this through the generated binder, so it must stay non-private. It is
     * null before that call.
     */
    @Bind(R.id.zxingview)
    QRCodeView mQRCodeView;
    /**
     * The logged-in user, looked up once in onCreate. Its uid is sent as the second party of a
     * friend request.
     */
    private User user;
    @Override
    protected String getTitleText() {
        return "添加好友";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_add_friend;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // bind must run before setDelegate below, or mQRCodeView is still null.
        ButterKnife.bind(this);
        // The login id stored under "isLogin" selects the user. 0 is used when no id has been
        // saved.
        user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0l));
        // Registers this activity so that scan results and camera errors arrive at
        // onScanQRCodeSuccess and onScanQRCodeOpenCameraError.
        mQRCodeView.setDelegate(this);
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The camera opens before scanning starts. onStop reverses this order, stopping the scan
        // before it releases the camera.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startScan();
    }

    @Override
    protected void onStop() {
        mQRCodeView.stopScan();
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    public void onScanQRCodeSuccess(final String result) {
        vibrate();
        Log.d("QRCode", result + "123");
        ToastUtils.show(getApplicationContext(), result + "123");
        if (result.startsWith("intent://add_friend")) {
            //提交添加好友
            new AlertDialog.Builder(mContext)
                    .setMessage("确认添加好友？")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Cancelling restarts the scan so that another code can be read.
                            mQRCodeView.startScan();
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            RequestParams params = new RequestParams();
                            // u1 is the scanned friend's id, taken from the u query parameter of
                            // the scanned link. u2 is the current user's uid.
                            params.put("u1", Uri.parse(result).getQueryParameter("u"));
                            params.put("u2", user.getUid());
                            HttpUtil.getWithParams("http://203.0.113.1:6533/user/addFriend", params, new HttpResponseHandler() {
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                                    ToastUtils.show(getApplicationContext(), "抱歉，添加好友失败了！");
                                    // On a request failure, scanning restarts so the user can
                                    // retry. A response always closes the screen.
                                    mQRCodeView.startScan();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                                    BaseRes baseRes = JsonUtils.fromJson(responseString, BaseRes.class);
                                    // retcode 200 shows the server's own message, and any other
                                    // code shows a generic failure. Both branches finish the
                                    // activity.
                                    if (baseRes.retcode == 200) {
                                        ToastUtils.show(getApplicationContext(), baseRes.msg);
                                        finish();
                                    } else {
                                        ToastUtils.show(getApplicationContext(), "添加好友失败");
                                        finish();
                                    }
                                }
                            });

                        }
                    }).show();
        } else if (isWebUrl(result)) {
            Intent intent = new Intent(mContext, ArticleDetailActivity.class);
            // The full scanned text is passed in the url extra for ArticleDetailActivity.
            intent.putExtra("url", result);
            startActivity(intent);
        } else {
            mQRCodeView.startScan();
        }
    }


    /**
     * Only http and https count, in any letter case, after surrounding whitespace is trimmed. Text
     * without a scheme gives null, which compares false.
     */
    private static boolean isWebUrl(String text) {
        String scheme = Uri.parse(text.trim()).getScheme();
        return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
    }

    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrates for 200 milliseconds as scan feedback.
        vibrator.vibrate(200);
    }


    /**
     * Called by the scanner view when the camera cannot be opened. The user sees a short toast and
     * the screen stays open.
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        Logger.debug("打开相机出错");
        Toast.makeText(this, "打开相机出错了", Toast.LENGTH_SHORT).show();
    }
}
