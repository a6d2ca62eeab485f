/*
 * The settings screen for the logged-in user shows avatar, nickname, app version and cache size.
 * It also offers profile editing, an upgrade check, cache clearing, feedback and logout. onCreate
 * loads the User whose id is stored under the "isLogin" preference, and loadUserInfo renders from
 * that object. Cache clearing runs off the main thread and returns to it to refresh the size.
 * Logout resets the same preference before moving to the login screen.
 */
package com.valmetec.yourbike.module.setting;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hyphenate.chat.EMClient;
import com.tencent.bugly.beta.Beta;
import com.valmetec.lib.util.ActivityStack;
import com.valmetec.lib.util.FileUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.SystemUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.login.LoginActivity;
import com.valmetec.yourbike.module.main.MainActivity;

public class SettingActivity extends BaseHoldBackActivity {
  @Bind(R.id.iv_avatar) ImageView mAvatar;
  @Bind(R.id.tv_nick) TextView mNick;
  @Bind(R.id.iv_version_name) TextView mVersionName;
  @Bind(R.id.tv_cache_size) TextView mCacheSize;

  /**
   * Set only in onCreate and read by loadUserInfo, so the values shown stay the same for the life
   * of this activity.
   */
  private User user;

  @Override protected String getTitleText() {
    return "设置";
  }

  @Override protected int getLayoutId() {
    return R.layout.activity_setting;
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    ButterKnife.bind(this);
    user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
    // The version lookup can throw. A failure is only logged, and the version view keeps its
    // layout text.
    try {
      mVersionName.setText(SystemUtils.getVersionName(context));
    } catch (Exception e) {
      Logger.debug("包名错误");
    }
    loadUserInfo();
  }

  private void loadUserInfo() {
    calculateCacheSize();
    String headIcon = "";
    if (user.getHead_icon().startsWith("http://")) {
      headIcon = user.getHead_icon();
    } else {
      headIcon = "http://203.0.113.10:6533/" + user.getHead_icon();
    }
    Glide.with(context)
        .load(headIcon)
        .asBitmap()
        .centerCrop()
        .into(new BitmapImageViewTarget(mAvatar) {
          // Glide passes the decoded, center-cropped bitmap here. Wrapping it in a circular
          // RoundedBitmapDrawable shows the avatar clipped to a circle.
          @Override protected void setResource(Bitmap resource) {
            RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(getResources(), resource);
            circularBitmapDrawable.setCircular(true);
            mAvatar.setImageDrawable(circularBitmapDrawable);
          }
        });
    mNick.setText(user.getNickname());
  }

  /**
   * Returns the size text it displayed. If FileUtils throws, it returns an empty string and the
   * view keeps its previous text.
   */
  private String calculateCacheSize() {
    String cacheSize = "";
    try {
      cacheSize = FileUtils.getCacheSize(context);
      mCacheSize.setText(cacheSize);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return cacheSize;
  }

  @OnClick(R.id.rl_profiles) public void profilesSetting() {
    openActivity(EditProfilesActivity.class);
  }

  @OnClick(R.id.rl_update) public void update() {
    Beta.checkUpgrade(true, false);
  }

  @OnClick(R.id.rl_clear_cache) public void clearCache() {
    new AlertDialog.Builder(context).setTitle("提示")
        .setMessage("确定清除缓存吗?")
        .setNegativeButton("取消", null)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // The files are deleted on a new thread so the dialog click does not block the UI. The
            // size label and the toast then go back through runOnUiThread, because views may only
            // be changed on the main thread.
            new Thread(new Runnable() {
              @Override public void run() {
                FileUtils.clearExternalCache(context);
                FileUtils.clearInternalCache(context);
                runOnUiThread(new Runnable() {
                  @Override public void run() {
                    calculateCacheSize();
                    ToastUtils.show(context, "清除缓存成功");
                  }
                });
              }
            }).start();
          }
        })
        .show();
  }

  @OnClick(R.id.rl_feed) public void feedback() {
    openActivity(FeedbackActivity.class);
  }

  @OnClick(R.id.ll_logout) public void logout() {
    new AlertDialog.Builder(context).setMessage("确定要退出登录吗？")
        .setNegativeButton("取消", null)
        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
          @Override public void onClick(DialogInterface dialog, int which) {
            // Zero is also the default that onCreate reads, so later reads get the same value as
            // when no login was ever stored.
            PrefsUtils.putLong("isLogin", 0L);
            EMClient.getInstance().logout(true);
            openActivity(LoginActivity.class);
            // After the login screen opens, MainActivity is closed through ActivityStack and this
            // activity finishes, so neither stays beneath the login screen.
            ActivityStack.finishActivityOfClass(MainActivity.class);
            finish();
          }
        })
        .show();
  }
}
