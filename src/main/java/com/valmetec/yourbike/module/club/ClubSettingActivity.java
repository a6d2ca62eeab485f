/*
 * Edits a club's settings on one screen. On create it reads the logged-in user and their club from
 * the local database, shows the club logo as a circle along with the name and notice, and fetches
 * one announcement from the server. Each tappable row opens an editor or image picker with
 * startActivityForResult. onActivityResult routes the returned text or image by request codes 0 to
 * 4 into the text views or a Base64 avatar string. save posts the current screen values, adding
 * the avatar and announcement only when they were set, and on success writes the name and notice
 * back to the local club record.
 */
package com.valmetec.yourbike.module.club;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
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
import com.valmetec.yourbike.data.model.Club;
import com.valmetec.yourbike.data.model.ClubAnnounceData;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.common.EditLongActivity;
import com.valmetec.yourbike.module.common.EditShortActivity;
import com.valmetec.yourbike.util.ImageUrlUtil;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.io.ByteArrayOutputStream;

public class ClubSettingActivity extends BaseHoldBackActivity {

    @Bind(R.id.iv_avatar)
    ImageView mAvatar;
    @Bind(R.id.rl_name)
    RelativeLayout mNameBtn;
    @Bind(R.id.rl_desc)
    RelativeLayout mDescBtn;
    @Bind(R.id.rl_announce)
    RelativeLayout mAnnounceBtn;
    @Bind(R.id.tv_name)
    TextView mNameTxt;
    @Bind(R.id.tv_desc)
    TextView mDescTxt;
    @Bind(R.id.tv_announce)
    TextView mAnnounceTxt;

    private User currentUser;
    private Club club;
    /**
     * Becomes true only when an edited announcement differs from the shown text; save sends the
     * announcement only while it is true and clears it after a successful save.
     */
    private boolean announceChanged = false;
    /**
     * Holds the cropped avatar as a quality-60 JPEG in Base64 and stays null until a crop returns
     * a bitmap. It is not cleared after a successful save, so later saves send it again.
     */
    private String avatarBase64;

    @Override
    protected String getTitleText() {
        return "信息设置";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_club_setting;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored. Request codes are 0 name, 1 description, 2
        // announcement, 3 picked image and 4 cropped image.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                String name = data.getStringExtra("text");
                mNameTxt.setText(name);
            } else if (requestCode == 1) {
                String desc = data.getStringExtra("text");
                mDescTxt.setText(desc);
            } else if (requestCode == 2) {
                // Comparing with the shown text means that returning unchanged text does not mark
                // the announcement changed; for example, "abc" returned for "abc" leaves
                // announceChanged false.
                String old = mAnnounceTxt.getText().toString();
                String newOne = data.getStringExtra("text");
                if (!old.equals(newOne)) {
                    announceChanged = true;
                    mAnnounceTxt.setText(newOne);
                    // Made visible here because onCreate shows this view only when the server
                    // returned a non-empty announcement.
                    mAnnounceTxt.setVisibility(View.VISIBLE);
                }
            }else if (requestCode == 3) {
                if (data != null) {
                    Uri uri = data.getData();
                    // The picked image goes through the crop step, whose result comes back with
                    // request code 4.
                    cropImage(uri);
                }
            }else if (requestCode == 4) {
                handleCroppedBitmap(data);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // The user id comes from preferences under "isLogin", defaulting to 0, and the club is
        // found by that user's cid, so both records must already be stored locally.
        currentUser = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        club = DataManager.getDataBaseManager().findClubByCid(currentUser.getCid());

        // Glide loads the logo as a center-cropped bitmap, and setResource swaps it for a circular
        // drawable so the avatar shows round.
        Glide.with(mContext)
                .load(ImageUrlUtil.getImageUrl(club.getLogo()))
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(mAvatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circularBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        circularBitmapDrawable.setCircular(true);
                        mAvatar.setImageDrawable(circularBitmapDrawable);
                    }
                });

        mNameTxt.setText(club.getName());
        mDescTxt.setText(club.getNotice());

        // Page 0 with one item per page, so at most the first announcement is returned.
        RequestParams params1 = new RequestParams();
        params1.put("cid", currentUser.getCid());
        params1.put("page", String.valueOf(0));
        params1.put("number", String.valueOf(1));
        HttpUtil.getWithParams("http://203.0.113.1:6533/announce/listAll", params1, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.debug(responseString);
                ClubAnnounceData response = JsonUtils.fromJson(responseString, ClubAnnounceData.class);
                // The outcome is decided by retcode in the JSON body rather than the HTTP status:
                // 200 is success, 400 means bad parameters, and anything else is treated as a
                // server error.
                if (response.retcode == 200) {
                    // success
                    String txt = "";
                    if (response.data == null || response.data.size() == 0) {
                        txt = "";
                    } else {
                        txt = response.data.get(0).content;
                    }
                    // An empty or missing list leaves the announcement view untouched, keeping the
                    // visibility the layout gave it.
                    if (!TextUtils.isEmpty(txt)) {
                        mAnnounceTxt.setText(txt);
                        mAnnounceTxt.setVisibility(View.VISIBLE);
                    }
                } else if (response.retcode == 400) {
                    ToastUtils.show(mContext, "参数错误！");
                } else {
                    ToastUtils.show(mContext, "服务器错误！");
                }
            }
        });
    }

    @OnClick(R.id.iv_avatar)
    public void setAvatar() {
        Intent intent;
        // Below API 19 a generic content chooser filtered to images is used; from 19 on, the media
        // store image picker is used. Either result arrives with request code 3.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 3);
    }

    @OnClick(R.id.rl_name)
    public void setName() {
        Intent intent = new Intent(mContext, EditShortActivity.class);
        // The current text is sent under "txt" so the editor starts from it; the edited text
        // returns under "text", which onActivityResult reads.
        intent.putExtra("txt", mNameTxt.getText().toString());
        startActivityForResult(intent, 0);
    }

    @OnClick(R.id.rl_desc)
    public void setDesc() {
        // The description uses the long editor with the same extras keys and returns with request
        // code 1.
        Intent intent = new Intent(mContext, EditLongActivity.class);
        intent.putExtra("txt", mDescTxt.getText().toString());
        startActivityForResult(intent, 1);
    }

    @OnClick(R.id.rl_announce)
    public void setAnnounce() {
        // The announcement also uses the long editor, returning with code 2; the passed text is
        // empty when none was loaded.
        Intent intent = new Intent(mContext, EditLongActivity.class);
        intent.putExtra("txt", mAnnounceTxt.getText().toString());
        startActivityForResult(intent, 2);
    }

    @OnClick(R.id.ll_save)
    public void save() {
        // Name and description are always sent from the text views, even if they were never
        // edited, while image and announce are added only conditionally.
        RequestParams params = new RequestParams();
        params.put("uid", currentUser.getUid());
        params.put("cid", currentUser.getCid());
        params.put("name", mNameTxt.getText().toString());
        params.put("desc", mDescTxt.getText().toString());
        if (!TextUtils.isEmpty(avatarBase64)) {
            params.put("image", avatarBase64);
        }
        if (announceChanged) {
            params.put("announce", mAnnounceTxt.getText().toString());
        }
        HttpUtil.postWithParams("http://203.0.113.1:6533/club/updateInfo", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.debug(responseString);
                NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                if (response.retcode == 200) {
                    // success
                    club.setName(mNameTxt.getText().toString());
                    club.setNotice(mDescTxt.getText().toString());
                    DataManager.getDataBaseManager().updateClub(club);
                    // Reset so that a later save without a new edit leaves the announcement out.
                    announceChanged = false;
                    ToastUtils.show(mContext, "修改信息成功");
                } else {
                    // error
                    ToastUtils.show(mContext, "修改信息失败");
                }
            }
        });
    }

    /**
     * Asks the system crop activity for a 1:1 crop scaled to 150 by 150. The return-data flag
     * makes the bitmap come back inside the result extras, which handleCroppedBitmap reads under
     * request code 4.
     */
    private void cropImage(Uri uri) {
        Logger.debug(uri.toString());
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("circleCrop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 4);
    }

    private void handleCroppedBitmap(Intent picData) {
        // Nothing changes when the result has no extras or no "data" bitmap, so avatarBase64 keeps
        // its previous value.
        Bundle extras = picData == null ? null : picData.getExtras();
        if (extras != null && extras.getParcelable("data") != null) {
            Bitmap photo = extras.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(photo);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Only the uploaded copy is compressed to JPEG at quality 60; the view shows the
            // uncropped-to-circle bitmap as returned, square rather than circular like the
            // Glide-loaded logo.
            photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            avatarBase64 = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);
            mAvatar.setImageDrawable(drawable);
        }
    }
}
