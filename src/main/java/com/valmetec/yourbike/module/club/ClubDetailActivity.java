/*
 * Shows the logged-in user's club menu and lets the user leave or dissolve the club. onCreate
 * loads the user from the local database by the id kept in preferences, then loads the club for
 * that user's cid. It labels the option button as dissolve for the owner or quit for a member, and
 * shows the settings and apply rows to the owner only. The menu rows open other club screens.
 * option asks for confirmation and sends a GET with cid and uid. On retcode 200 it removes the
 * club locally, sets the user's cid to "0" and returns RESULT_OK with update=true. currentUser and
 * club are set once in onCreate and shared by option and its callbacks.
 */
package com.valmetec.yourbike.module.club;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.local.DataBaseManager;
import com.valmetec.yourbike.data.model.Club;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;

import cz.msebera.android.httpclient.Header;

public class ClubDetailActivity extends BaseHoldBackActivity {
    @Bind(R.id.rl_setting)
    RelativeLayout mSettingLayout;
    @Bind(R.id.rl_announcement)
    RelativeLayout mAnnouncementLayout;
    @Bind(R.id.rl_apply)
    RelativeLayout mApplyLayout;
    @Bind(R.id.rl_album)
    RelativeLayout mAlbumLayout;
    @Bind(R.id.rl_invite)
    RelativeLayout mInviteLayout;
    @Bind(R.id.tv_option)
    TextView mOptionButton;

    /**
     * Taken when the activity is constructed and used by onCreate and by both request callbacks.
     */
    private DataBaseManager dataBaseManager = DataManager.getDataBaseManager();
    /**
     * Set in onCreate. option and its callbacks use it without a null check, so the onCreate
     * lookup must find a user.
     */
    private User currentUser;
    /**
     * Null when no local club matches the user's cid. In that case onCreate leaves the button and
     * rows as the layout defines them, and option takes the quit branch.
     */
    private Club club;

    @OnClick(R.id.rl_setting)
    public void setting() {
        Intent intent = new Intent(mContext, ClubSettingActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_announcement)
    public void history() {
        Intent intent = new Intent(mContext, ClubAnnounceActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_apply)
    public void apply() {
        Intent intent = new Intent(mContext, ClubApplyListActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_album)
    public void album() {
        Intent intent = new Intent(mContext, ClubAlbumActivity.class);
        startActivity(intent);
    }

    @OnClick(R.id.rl_invite)
    public void invite() {
        // Invite opens no screen. It only shows a long snackbar over the decor view.
        Snackbar.make(getWindow().getDecorView(), "抱歉，此功能暂不开放!", Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    @OnClick(R.id.tv_option)
    public void option() {
        // The club != null test short-circuits, so a missing club always leads to the quit dialog.
        // Example: a user with uid 12 in a club whose owner id is 12 gets the dissolve dialog, and
        // the same user in a club owned by 7 gets the quit dialog.
        if (club != null && currentUser.getUid().equals(club.getOwner_id())) {
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("确定要解散俱乐部吗？请谨慎操作！")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The progress dialog is shown before the request and dismissed in
                            // onFinish, so it is not left on screen after the request ends.
                            final ProgressDialog progressDialog = new ProgressDialog(mContext);
                            progressDialog.setMessage("正在解散俱乐部...");
                            progressDialog.show();

                            RequestParams params = new RequestParams();
                            // The club is identified by the user's cid, not club.getCid(). These
                            // match because onCreate looked up club by that same cid.
                            params.put("cid", currentUser.getCid());
                            params.put("uid", currentUser.getUid());
                            HttpUtil.getWithParams("http://203.0.113.10:6533/club/delete", params, new HttpResponseHandler() {
                                @Override
                                public void onFinish() {
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String content) {
                                    Logger.debug(content);
                                    // retcode 200 counts as success. For any other code the
                                    // server's msg text is shown and the activity stays open.
                                    NoDataResponse info = JsonUtils.fromJson(content, NoDataResponse.class);
                                    if (info.retcode == 200) {
                                        // The club row is deleted first, then the user is saved
                                        // with cid "0". A screen that reads the user afterwards
                                        // then sees the user without this club.
                                        dataBaseManager.deleteClub(club);
                                        currentUser.setCid("0");
                                        dataBaseManager.updateUser(currentUser);
                                        ToastUtils.show(mContext, "解散俱乐部成功");
                                        // update=true in the result intent tells the caller that
                                        // the club state changed before finish closes this screen.
                                        Intent intent = new Intent();
                                        intent.putExtra("update", true);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        ToastUtils.show(mContext, info.msg);
                                    }
                                }
                            });
                        }
                    })
                    .create()
                    .show();
        } else {
            // Member branch, also reached when club is null. Both the request and the local reset
            // use only currentUser.
            new AlertDialog.Builder(mContext)
                    .setTitle("提示")
                    .setMessage("确定要退出该俱乐部吗？此操作不可恢复，请谨慎操作！")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            final ProgressDialog progressDialog = new ProgressDialog(mContext);
                            progressDialog.setMessage("正在退出俱乐部...");
                            progressDialog.show();

                            RequestParams params = new RequestParams();
                            params.put("cid", currentUser.getCid());
                            params.put("uid", currentUser.getUid());
                            HttpUtil.getWithParams("http://203.0.113.10:6533/club/quit", params, new HttpResponseHandler() {
                                @Override
                                public void onFinish() {
                                    progressDialog.dismiss();
                                }

                                @Override
                                public void onSuccess(int statusCode, Header[] headers, String content) {
                                    Logger.debug(content);
                                    NoDataResponse info = JsonUtils.fromJson(content, NoDataResponse.class);
                                    if (info.retcode == 200) {
                                        // club can be null in this branch, so the delete is
                                        // guarded. The dissolve branch is only reached with a
                                        // non-null club.
                                        if (club != null) {
                                            dataBaseManager.deleteClub(club);
                                        }
                                        currentUser.setCid("0");
                                        dataBaseManager.updateUser(currentUser);
                                        ToastUtils.show(mContext, "退出俱乐部成功");
                                        Intent intent = new Intent();
                                        intent.putExtra("update", true);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    } else {
                                        // Unlike the dissolve path, a non-200 retcode shows a
                                        // fixed failure toast and drops the server's msg.
                                        ToastUtils.show(mContext, "退出俱乐部失败");
                                    }
                                }

                                // A transport failure shows the same toast. The progress dialog is
                                // still closed by onFinish.
                                @Override
                                public void onFailure(int statusCode, Header[] headers, String content,
                                                      Throwable error) {
                                    ToastUtils.show(mContext, "退出俱乐部失败");
                                }
                            });
                        }
                    })
                    .create()
                    .show();
        }
    }

    @Override
    protected String getTitleText() {
        return "俱乐部详情";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "isLogin" preference holds the logged-in user's id, read as a long with 0L as the
        // default when it is absent.
        currentUser = dataBaseManager.findUserById(PrefsUtils.getLong("isLogin", 0L));
        club = dataBaseManager.findClubByCid(currentUser.getCid());
        // Binding happens after the database lookups but before any view is touched. The annotated
        // fields are null until this call.
        ButterKnife.bind(this);

        // Without a club nothing is changed, so the option button keeps the text from the layout.
        if (club != null) {
            Logger.debug(club.toString());
            if (currentUser.getUid().equals(club.getOwner_id())) {
                mOptionButton.setText("解散俱乐部");
                // The settings and apply rows are made visible only here, for the club owner.
                mSettingLayout.setVisibility(View.VISIBLE);
                mApplyLayout.setVisibility(View.VISIBLE);
            } else {
                mOptionButton.setText("退出俱乐部");
            }
        }
    }
}
