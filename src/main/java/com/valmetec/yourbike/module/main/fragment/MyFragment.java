/*
 * Shows the signed-in rider's profile page. onCreate reads the User whose id is stored under the
 * "isLogin" preference from the local database. onCreateView then binds the layout and fills the
 * avatar, nickname and unread chat count from that local record. After that it asks the server for
 * follow, fan and riding totals. The user field, set only in onCreate, is read by every later
 * method, so onCreate must have run before any view or click work.
 */
package com.valmetec.yourbike.module.main.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.FormatUtils;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.lib.ui.fragment.BaseFragment;
import com.valmetec.lib.widget.photobrowser.Photo;
import com.valmetec.lib.widget.photobrowser.PhotoBrowser;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.data.model.UserInfoRes;
import com.valmetec.yourbike.module.chat.MessageActivity;
import com.valmetec.yourbike.module.discover.routeplan.ShareHistoryActivity;
import com.valmetec.yourbike.module.personal.AddFriendActivity;
import com.valmetec.yourbike.module.personal.FansActivity;
import com.valmetec.yourbike.module.personal.FocusActivity;
import com.valmetec.yourbike.module.personal.MyRoutePlanActivity;
import com.valmetec.yourbike.module.personal.QRCodeActivity;
import com.valmetec.yourbike.module.personal.RouteHistoryActivity;
import com.valmetec.yourbike.module.setting.EditProfilesActivity;
import com.valmetec.yourbike.module.setting.RidingResultActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

public class MyFragment extends BaseFragment {

    /**
     * These views are bound by ButterKnife.bind in onCreateView. They are null before that call
     * and after unbind, so only code that runs in between may touch them.
     */
    @Bind(R.id.civ_head)
    ImageView mHeadIcon;
    @Bind(R.id.tv_nickname)
    TextView mNickname;
    @Bind(R.id.tv_focus)
    TextView mFocus;
    @Bind(R.id.tv_fans)
    TextView mFans;
    @Bind(R.id.tv_unread_msg_count)
    TextView mUnreadMsgCount;

    @Bind(R.id.tv_total_hour)
    TextView mHourCount;
    @Bind(R.id.tv_total_km)
    TextView mDistanceCount;
    @Bind(R.id.tv_total_count)
    TextView mTimes;
    @Bind(R.id.tv_total_kcal)
    TextView mKcal;


    /**
     * Local record of the signed-in user. It is assigned only in onCreate, and its uid and head
     * icon feed the header, the server request and most click handlers.
     */
    private User user;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The id defaults to 0 when the preference is missing. Whatever findUserById returns for
        // it is stored as it comes.
        user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin",0l));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to container
        // itself.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my, container, false);
        // Binding must come before updateUserHeader and loadUserInfo, since both write to the
        // bound views.
        ButterKnife.bind(this, view);
        updateUserHeader();
        // The request is asynchronous. The follow, fan and ride counts keep the layout's default
        // text until its answer arrives.
        loadUserInfo();
        return view;
    }

    private void updateUserHeader(){
        // Glide loads the avatar as a bitmap and crops it to the view's bounds. The overridden
        // setResource then swaps the square image for a circular drawable built from the same
        // bitmap.
        Glide.with(activity).load(ImageUrlUtil.getImageUrl(user.getHead_icon())).asBitmap().centerCrop().into(new BitmapImageViewTarget(mHeadIcon) {
            @Override
            protected void setResource(Bitmap resource) {
                RoundedBitmapDrawable circularBitmapDrawable =
                        RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
                circularBitmapDrawable.setCircular(true);
                mHeadIcon.setImageDrawable(circularBitmapDrawable);
            }
        });
        mNickname.setText(user.getNickname());
        // The unread count is read from the chat client once, when the view is created. Nothing in
        // this class updates it while the page stays open.
        mUnreadMsgCount.setText(String.valueOf(EMClient.getInstance().chatManager().getUnreadMsgsCount()));
    }

    private void loadUserInfo(){
        RequestParams params = new RequestParams();
        // The server request names the user by uid alone.
        params.put("uid", user.getUid());
        HttpUtil.getWithParams("http://203.0.113.10:6533/user/info",params,new HttpResponseHandler(){
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // The whole response is parsed, but only retcode 200 updates the views. Any other
                // code leaves the previous text in place.
                UserInfoRes res = JsonUtils.fromJson(responseString,UserInfoRes.class);
                if(res.retcode == 200){
                    mFocus.setText(res.data.focusCount);
                    mFans.setText(res.data.fansCount);
                    // Hours go through formatHourMinute and distance through toKilo before
                    // display. The other counts are shown as received.
                    mHourCount.setText(FormatUtils.formatHourMinute(res.data.recordCount.hours));
                    mDistanceCount.setText(String.valueOf(FormatUtils.toKilo(res.data.recordCount.distance)));
                    mTimes.setText(res.data.recordCount.times);
                    // A null or empty heat string shows as "0" rather than a blank label.
                    mKcal.setText(TextUtils.isEmpty(res.data.recordCount.heat) ? "0" : res.data.recordCount.heat);
                }
            }
        });
    }

    @OnClick(R.id.civ_head)
    public void viewAvatar(){
        // The browser is anchored to the fragment's root view and given one photo with the same
        // URL the header loads, so it shows only the avatar.
        PhotoBrowser photoBrowser = new PhotoBrowser(activity, getView());
        Photo avatarPhoto = new Photo();
        avatarPhoto.setUrl(ImageUrlUtil.getImageUrl(user.getHead_icon()));
        photoBrowser.addOne(avatarPhoto);
        photoBrowser.show();
    }

    @OnClick(R.id.rl_focus)
    public void focus(){
        // focus, fans and messages build their Intent from getContext(), while the later handlers
        // use activity. Each passes the signed-in user's uid under the key "uid".
        Intent intent = new Intent(getContext(), FocusActivity.class);
        intent.putExtra("uid",user.getUid());
        startActivity(intent);
    }

    @OnClick(R.id.rl_fans)
    public void fans(){
        Intent intent = new Intent(getContext(), FansActivity.class);
        intent.putExtra("uid",user.getUid());
        startActivity(intent);
    }

    @OnClick(R.id.rl_msgs)
    public void messages(){
        Intent intent = new Intent(getContext(), MessageActivity.class);
        intent.putExtra("uid",user.getUid());
        startActivity(intent);
    }

    @OnClick(R.id.rl_edit)
    public void editProfiles(){
        // openActivity comes from BaseFragment and passes no uid, unlike the neighbouring
        // handlers.
        openActivity(EditProfilesActivity.class);
    }

    @OnClick(R.id.rl_riding_result)
    public void ridingResult(){
        Intent intent = new Intent(activity, RidingResultActivity.class);
        intent.putExtra("uid",user.getUid());
        startActivity(intent);
    }

    @OnClick(R.id.rl_route_history)
    public void routeHistory(){
        Intent intent = new Intent(activity, RouteHistoryActivity.class);
        intent.putExtra("uid",user.getUid());
        startActivity(intent);
    }

    @OnClick(R.id.rl_shares)
    public void shareHistory(){
        Intent intent = new Intent(activity, ShareHistoryActivity.class);
        intent.putExtra("uid",user.getUid());
        startActivity(intent);
    }

    @OnClick(R.id.rl_route_plan)
    public void myRoutePlan(){
        // The route plan, add friend and QR code screens are started with no extras.
        startActivity(new Intent(activity, MyRoutePlanActivity.class));
    }

    @OnClick(R.id.rl_add_friend)
    public void addFriend(){
        startActivity(new Intent(activity, AddFriendActivity.class));
    }

    @OnClick(R.id.rl_qrcode)
    public void myQrCode(){
        startActivity(new Intent(activity, QRCodeActivity.class));
    }
}
