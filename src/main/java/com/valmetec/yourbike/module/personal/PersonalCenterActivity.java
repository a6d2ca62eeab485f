/*
 * Shows a rider's profile page for the uid passed in the intent. The page runs in one of two
 * modes, chosen by comparing that uid with the logged-in user's uid. onCreate binds views and
 * picks the mode, then calls loadUserInfo, which fills the avatar, nickname, follow and fan counts
 * and riding totals and stores targetUser. The text of tvEditProfile doubles as state: "编辑资料" on
 * one's own page and "加关注" on someone else's. It switches to "发消息" after a follow succeeds or when
 * the server reports isFans, and editProfiles branches on that text. The other click handlers open
 * list screens, each passing userId under the "uid" extra.
 */
package com.valmetec.yourbike.module.personal;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.lib.widget.photobrowser.Photo;
import com.valmetec.lib.widget.photobrowser.PhotoBrowser;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.PersonInfo;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.chat.ChatActivity;
import com.valmetec.yourbike.module.chat.MessageActivity;
import com.valmetec.yourbike.module.discover.routeplan.ShareHistoryActivity;
import com.valmetec.yourbike.module.setting.EditProfilesActivity;
import com.valmetec.yourbike.module.setting.RidingResultActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import cz.msebera.android.httpclient.Header;

/**
 * 个人中心
 */
public class PersonalCenterActivity extends BaseHoldBackActivity {
    @Bind(R.id.civ_head)
    ImageView mHeadIcon;

    @Bind(R.id.tv_nickname)
    TextView mNickname;

    @Bind(R.id.tv_total_km)
    TextView mDistance;

    @Bind(R.id.tv_total_hour)
    TextView mHours;

    @Bind(R.id.tv_total_count)
    TextView mTimes;

    @Bind(R.id.tv_total_kcal)
    TextView mHeat;

    @Bind(R.id.tv_focus_number)
    TextView mFocusNumber;

    @Bind(R.id.tv_fans_number)
    TextView mFansNumber;

    @Bind(R.id.iv_edit_profile)
    ImageView ivEditProfile;

    @Bind(R.id.tv_edit_profile)
    TextView tvEditProfile;

    @Bind(R.id.ll_black_rail)
    LinearLayout mBlackRailLayout;

    /**
     * Logged-in user, looked up in onCreate. Its uid is sent with both server requests and decides
     * the page mode.
     */
    private User currentUser;

    /**
     * Profile being viewed. It is set only after a successful userInfo response, so viewAvatar and
     * the chat branch check it for null.
     */
    private User targetUser;

    /**
     * The uid from the intent extra, identifying the profile shown; every navigation handler
     * passes it on.
     */
    private String userId;

    @Override
    protected String getTitleText() {
        return "个人中心";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_center;
    }

    /**
     * 查看头像大图
     */
    @OnClick(R.id.civ_head)
    public void viewAvatar() {
        // A tap before the profile has loaded does nothing.
        if (targetUser == null) return;
        PhotoBrowser photoBrowser = new PhotoBrowser(mContext, getWindow().getDecorView());
        Photo photo = new Photo();
        photo.setUrl(ImageUrlUtil.getImageUrl(targetUser.getHead_icon()));
        photoBrowser.addOne(photo);
        photoBrowser.show();
    }

    /**
     * 关注
     */
    @OnClick(R.id.rl_focus)
    public void focus() {
        Intent intent = new Intent(this, FocusActivity.class);
        intent.putExtra("uid", userId);
        startActivity(intent);
    }

    /**
     * 粉丝
     */
    @OnClick(R.id.rl_fans)
    public void fans() {
        Intent intent = new Intent(this, FansActivity.class);
        intent.putExtra("uid", userId);
        startActivity(intent);
    }

    /**
     * 消息
     */
    @OnClick(R.id.rl_msgs)
    public void messages() {
        Intent intent = new Intent(this, MessageActivity.class);
        intent.putExtra("uid", userId);
        startActivity(intent);
    }

    /**
     * 编辑资料；查看他人时为加关注或发消息
     */
    @OnClick(R.id.ll_edit)
    public void editProfiles() {
        // On one's own profile this opens EditProfilesActivity. Otherwise the action depends on
        // the label set in onCreate or loadUserInfo.
        if (userId.equals(currentUser.getUid())) {
            openActivity(EditProfilesActivity.class);
        } else {
            if (tvEditProfile.getText().toString().equals("加关注")) {
                RequestParams params = new RequestParams();
                params.put("user_id", currentUser.getUid());
                params.put("target_id", userId);
                // Sends the viewer as user_id and the viewed user as target_id.
                HttpUtil.getWithParams("http://203.0.113.10:6533/userRelation/interestUser", params, new HttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, String
                            responseString) {
                        Logger.debug(responseString);
                        NoDataResponse noDataResponse = JsonUtils.fromJson(responseString, NoDataResponse.class);
                        // Only retcode 200 changes the label to "发消息", so the next click opens
                        // chat. Any other code leaves "加关注" in place, and a later click sends the
                        // request again.
                        if (noDataResponse.retcode == 200) {
                            ToastUtils.show(mContext, "关注成功");
                            tvEditProfile.setText("发消息");
                        }
                    }
                });
            } else if (tvEditProfile.getText().toString().equals("发消息") && targetUser != null) {
                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("chatType", 1);
                intent.putExtra("title", targetUser.getNickname());
                intent.putExtra("userId", targetUser.getUsername());
                startActivity(intent);
            }
        }
    }

    /**
     * 路书历史
     */
    @OnClick(R.id.rl_route_history)
    public void routeHistory() {
        Intent intent = new Intent(mContext, RouteHistoryActivity.class);
        intent.putExtra("uid", userId);
        startActivity(intent);
    }

    /**
     * 晒单历史
     */
    @OnClick(R.id.rl_share_history)
    public void shareHistory() {
        Intent intent = new Intent(mContext, ShareHistoryActivity.class);
        intent.putExtra("uid", userId);
        startActivity(intent);
    }

    /**
     * 骑行成果
     */
    @OnClick(R.id.rl_riding_result)
    public void ridingResult() {
        Intent intent = new Intent(mContext, RidingResultActivity.class);
        intent.putExtra("uid", userId);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, because the mode switch below writes to ivEditProfile,
        // tvEditProfile and mBlackRailLayout.
        ButterKnife.bind(this);
        currentUser = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        userId = getIntent().getStringExtra("uid");
        // On one's own page the edit icon is shown and the label reads "编辑资料". On another user's
        // page mBlackRailLayout and the edit icon are hidden and the label offers "加关注".
        if (userId.equals(currentUser.getUid())) {
            ivEditProfile.setVisibility(View.VISIBLE);
            tvEditProfile.setText("编辑资料");
        } else {
            mBlackRailLayout.setVisibility(View.GONE);
            ivEditProfile.setVisibility(View.GONE);
            tvEditProfile.setText("加关注");
        }
        loadUserInfo();
    }

    private void loadUserInfo() {
        RequestParams params = new RequestParams();
        // Requests the target's profile on behalf of the viewer. The reply carries info, the
        // relation (rel) and the riding totals (sche).
        params.put("uid", currentUser.getUid());
        params.put("target_id", userId);
        HttpUtil.getWithParams("http://203.0.113.10:6533/user/userInfo", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.debug(responseString);
                PersonInfo personInfo = JsonUtils.fromJson(responseString, PersonInfo.class);
                if (personInfo.retcode == 200) {
                    targetUser = personInfo.info;
                    String headIcon = personInfo.info.getHead_icon().startsWith("http://") ?
                            personInfo.info.getHead_icon() : "http://203.0.113.10:6533/" + personInfo.info.getHead_icon();
                    // The avatar is loaded as a center-cropped bitmap. setResource is overridden
                    // so it is shown as a circular RoundedBitmapDrawable rather than the square
                    // bitmap.
                    Glide.with(mContext).load(headIcon).asBitmap().centerCrop().into(new BitmapImageViewTarget(mHeadIcon) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            RoundedBitmapDrawable circularBitmapDrawable =
                                    RoundedBitmapDrawableFactory.create(mContext.getResources(), resource);
                            circularBitmapDrawable.setCircular(true);
                            mHeadIcon.setImageDrawable(circularBitmapDrawable);
                        }
                    });
                    mNickname.setText(personInfo.info.getNickname());
                    // Missing focus or fan counts are shown as "0" instead of passing null to
                    // setText.
                    personInfo.rel.focus = personInfo.rel.focus == null ? "0" : personInfo.rel.focus;
                    personInfo.rel.fans = personInfo.rel.fans == null ? "0" : personInfo.rel.fans;
                    mFocusNumber.setText(personInfo.rel.focus);
                    mFansNumber.setText(personInfo.rel.fans);
                    // When the server reports isFans, the label skips "加关注", so a click goes
                    // straight to chat.
                    if (personInfo.rel.isFans) {
                        tvEditProfile.setText("发消息");
                    }
                    // times and heat get the same "0" default. hours and distance go to
                    // FormatUtils unchanged, and the result of toKilo is turned into text with
                    // String.valueOf.
                    personInfo.sche.times = personInfo.sche.times == null ? "0" : personInfo.sche.times;
                    personInfo.sche.heat = personInfo.sche.heat == null ? "0" : personInfo.sche.heat;
                    mHours.setText(FormatUtils.formatHourMinute(personInfo.sche.hours));
                    mDistance.setText(String.valueOf(FormatUtils.toKilo(personInfo.sche.distance)));
                    mTimes.setText(personInfo.sche.times);
                    mHeat.setText(personInfo.sche.heat);
                }
            }
        });
    }
}
