/*
 * Sends the text typed into mContent to the server as feedback from the logged-in user, after a
 * confirmation dialog. onCreate loads that user from the local database and shows the menu button
 * with a save icon. Tapping ib_menu calls feedback, which posts uid and content and reports the
 * server's answer in a dialog.
 */
package com.valmetec.yourbike.module.setting;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;

import cz.msebera.android.httpclient.Header;

public class FeedbackActivity extends BaseHoldBackActivity {

    @Bind(R.id.et_content)
    EditText mContent;
    private User user;

    @Override
    protected String getTitleText() {
        return "意见反馈";
    }

    @OnClick(R.id.ib_menu)
    public void feedback() {
        // The negative button has no listener, so it only closes the dialog; only the positive
        // button sends anything.
        new AlertDialog.Builder(mContext).setTitle("提示").setMessage("确定要提交反馈吗?").setNegativeButton("取消", null).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                RequestParams params = new RequestParams();
                // The uid comes from the user loaded in onCreate, and the content is sent exactly
                // as typed, including an empty string.
                params.put("uid", user.getUid());
                params.put("content", mContent.getText().toString());
                HttpUtil.postWithParams("http://203.0.113.10:6533/feedback/feedback", params, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String responseString) {
                        Logger.debug(responseString);
                        NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                        // On retcode 200 the thank-you dialog is shown and the activity finished
                        // right after. Any other retcode keeps the activity open with an apology,
                        // so the text is still there to resend.
                        if (response.retcode == 200) {
                            new AlertDialog.Builder(mContext).setMessage("感谢您的反馈，我们将尽最大的努力改正自己!").setPositiveButton("确定", null).show();
                            FeedbackActivity.this.finish();
                        } else {
                            new AlertDialog.Builder(mContext).setMessage("抱歉，由于技术上的原因反馈失败了，请您下次再来反馈吧>-<").setPositiveButton("确定", null).show();
                        }
                    }
                });
            }
        }).show();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The user id is read from the "isLogin" preference, or 0 when it is absent.
        user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        mMenu.setImageResource(R.drawable.ic_edit_save);
        mMenu.setVisibility(View.VISIBLE);
        ButterKnife.bind(this);
    }
}
