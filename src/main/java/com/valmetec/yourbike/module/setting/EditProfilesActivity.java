/*
 * Shows the logged-in user's profile and lets each field be changed, then sends all of them to the
 * server in one update. Nickname, signature and avatar are edited in other activities (the avatar
 * through a pick, then a crop), while sex, height and weight use in-place wheel pickers. Every
 * path writes its result into the TextViews and sets modified only when the text actually changed.
 * saveProfile reads those TextViews, strips the unit suffixes and, once the server accepts, copies
 * the values into the cached User and the local database.
 */
package com.valmetec.yourbike.module.setting;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.app.AlertDialog;
import android.util.Base64;
import android.widget.ImageView;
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
import com.valmetec.lib.widget.wheelpicker.picker.SinglePicker;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.NoDataResponse;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.module.common.EditLongActivity;
import com.valmetec.yourbike.module.common.EditShortActivity;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

public class EditProfilesActivity extends BaseHoldBackActivity {

    @Bind(R.id.iv_avatar)
    ImageView mAvatar;
    @Bind(R.id.tv_nick)
    TextView mNick;
    @Bind(R.id.tv_sign)
    TextView mSign;
    @Bind(R.id.tv_sex)
    TextView mSex;
    @Bind(R.id.tv_height)
    TextView mHeight;
    @Bind(R.id.tv_weight)
    TextView mWeight;
    /**
     * Loaded in onCreate from the local database by the id stored under the "isLogin" preference
     * (0 when absent); updated in place only after a successful save.
     */
    private User user;
    /**
     * Base64 of the cropped avatar as JPEG; it stays null until a crop succeeds, and saveProfile
     * only sends it when it is non-empty.
     */
    private String  avatarBase64;
    /**
     * Set by any edit that changes a value and cleared only after the server confirms a save; it
     * gates both save and the exit prompt.
     */
    private boolean modified = false;

    // 照片的裁剪
    private void startCrop(Uri uri) {
        // Requests a square 150 by 150 crop returned inline as a bitmap (return-data) under
        // request code 102.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("circleCrop", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 102);
    }

    @Override
    protected String getTitleText() {
        return "用户信息";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_profiles;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request codes are the ones this class starts: 101 image pick, 102 crop, 103 nickname
        // editor and 104 signature editor. A cancelled result, or one without data, changes
        // nothing.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 101) {
                // The picked image is not used directly; its URI goes to the crop step, so the
                // avatar only changes when code 102 returns.
                startCrop(data.getData());
            } else if (requestCode == 102) {
                handleCropResult(data);
                modified = true;
            } else if (requestCode == 103) {
                // The old text is kept so that returning the same nickname does not mark the
                // profile modified; the editor replies under "text" but is started with "txt".
                String content = mNick.getText().toString();
                mNick.setText(data.getStringExtra("text"));
                if (!content.equals(data.getStringExtra("text"))) modified = true;
            } else if (requestCode == 104) {
                String content = mSign.getText().toString();
                mSign.setText(data.getStringExtra("text"));
                if (!content.equals(data.getStringExtra("text"))) modified = true;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // With unsaved edits the user is asked first: the negative button leaves without saving,
        // and the positive one starts saveProfile.
        if (modified) {
            new AlertDialog.Builder(mContext).setMessage("您的修改尚未保存，是否需要保存修改后退出?").setNegativeButton("否", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    EditProfilesActivity.super.onBackPressed();
                }
            }).setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    saveProfile();
                }
            }).show();
        } else {
            super.onBackPressed();
        }
    }

    private void handleCropResult(Intent result) {
        Bundle extras = result.getExtras();
        // The crop returns its image in the "data" extra; without it nothing changes.
        if (extras != null && extras.getParcelable("data") != null) {
            Bitmap photo = extras.getParcelable("data");
            BitmapDrawable drawable = new BitmapDrawable(photo);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Compressing to JPEG at quality 60 before encoding means the avatar parameter always
            // carries JPEG bytes.
            photo.compress(Bitmap.CompressFormat.JPEG, 60, baos);
            byte[] bytes = baos.toByteArray();
            avatarBase64 = Base64.encodeToString(bytes, Base64.DEFAULT);
            mAvatar.setImageDrawable(drawable);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must precede any use of mAvatar and the TextViews below, since ButterKnife is
        // what sets them.
        ButterKnife.bind(this);
        user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        String avatarUrl = user.getHead_icon();
        if (!avatarUrl.startsWith("http://")) avatarUrl = "http://203.0.113.10:6533/" + avatarUrl;
        Glide.with(mContext)
                .load(avatarUrl)
                .asBitmap()
                .centerCrop()
                .into(new BitmapImageViewTarget(mAvatar) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable roundedBitmapDrawable =
                                RoundedBitmapDrawableFactory.create(getResources(), resource);
                        roundedBitmapDrawable.setCircular(true);
                        mAvatar.setImageDrawable(roundedBitmapDrawable);
                    }
                });

        mNick.setText(user.getNickname());
        mSign.setText(user.getSign() == null ? "" : user.getSign());
        // Sex is stored as a number: 1 shows as "男", and any other value shows as "女".
        mSex.setText(user.getSex() == 1 ? "男" : "女");
        // The unit suffixes are display only. For example, 175 shows as "175CM", and saveProfile
        // strips "CM" again before sending and parsing.
        mHeight.setText(user.getHeight() + "CM");
        mWeight.setText(user.getWeight() + "KG");
    }

    @OnClick(R.id.tv_save)
    public void save() {
        // Without changes the button does nothing, not even a message.
        if (modified) saveProfile();
    }

    private void saveProfile() {
        final ProgressDialog dialog = new ProgressDialog(mContext);
        dialog.setMessage("正在保存");
        dialog.show();
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        params.put("nickname", mNick.getText().toString());
        params.put("sign", mSign.getText().toString());
        // The TextViews hold the state being saved: "男" is sent as "1" and anything else as "0",
        // while "175CM" is sent as "175".
        params.put("sex", mSex.getText().toString().equals("男") ? "1" : "0");
        params.put("height", mHeight.getText().toString().replace("CM", ""));
        params.put("weight", mWeight.getText().toString().replace("KG", ""));
        if (!TextUtils.isEmpty(avatarBase64)) params.put("avatar", avatarBase64);
        HttpUtil.postWithParams("http://203.0.113.10:6533/user/update", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                Logger.debug(responseString);
                NoDataResponse response = JsonUtils.fromJson(responseString, NoDataResponse.class);
                // Only retcode 200 counts as saved. Only then is user updated, written to the
                // database and modified cleared, so a rejected save keeps the exit prompt.
                if (response.retcode == 200) {
                    user.setNickname(mNick.getText().toString());
                    user.setSign(mSign.getText().toString());
                    user.setSex(mSex.getText().toString().equals("男") ? 1 : 0);
                    // parseInt expects digits followed by the unit suffix, which is the form the
                    // height and weight pickers write.
                    user.setHeight(Integer.parseInt(mHeight.getText().toString().replace("CM", "")));
                    user.setWeight(Integer.parseInt(mWeight.getText().toString().replace("KG", "")));
                    DataManager.getDataBaseManager().updateUser(user);
                    modified = false;
                    ToastUtils.show(mContext, "修改信息成功");
                } else {
                    ToastUtils.show(mContext, "保存信息失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Logger.debug(responseString + ":" + throwable.getMessage());
                ToastUtils.show(mContext, "保存信息失败");
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }
        });
    }

    @OnClick(R.id.rl_avatar)
    public void updateAvatar() {
        Intent intent;
        // Below API 19 a generic content chooser filtered to images is used; from 19 on, the
        // gallery opens directly on external image media. Both return a URI under code 101.
        if (Build.VERSION.SDK_INT < 19) {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        }
        startActivityForResult(intent, 101);
    }

    @OnClick(R.id.rl_nick)
    public void updateNick() {
        Intent intent = new Intent(mContext, EditShortActivity.class);
        // The current nickname goes to the editor under "txt"; the edited value comes back in
        // onActivityResult under code 103.
        intent.putExtra("txt", mNick.getText().toString());
        startActivityForResult(intent, 103);
    }

    @OnClick(R.id.rl_sign)
    public void updateSign() {
        Intent intent = new Intent(mContext, EditLongActivity.class);
        intent.putExtra("txt", mSign.getText().toString());
        startActivityForResult(intent, 104);
    }

    @OnClick(R.id.rl_sex)
    public void updateSex() {
        SinglePicker picker = new SinglePicker(this);
        ArrayList<String> list = new ArrayList<>();
        list.add("男");
        list.add("女");
        picker.setItems(list);
        // The picker always opens on the first entry, not on the value currently shown.
        picker.setSelectIndex(0);
        picker.setCancelTextColor(getResources().getColor(R.color.base));
        picker.setSubmitTextColor(getResources().getColor(R.color.base));
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextColor(getResources().getColor(R.color.black_gray));
        picker.setOnDataPickListener(new SinglePicker.OnDataPickListener() {
            @Override
            public void onDataPick(String data) {
                String content = mSex.getText().toString();
                mSex.setText(data);
                if (!content.equals(data)) modified = true;
            }
        });
        picker.show();
    }

    @OnClick(R.id.rl_height)
    public void updateHeight() {
        SinglePicker picker = new SinglePicker(this);
        ArrayList<String> list = new ArrayList<>();
        // Offers 150 through 199 (50 entries from 150); index 25 preselects 175.
        for (int i = 0; i < 50; i++) {
            list.add((150 + i) + "");
        }
        picker.setItems(list);
        picker.setSelectIndex(25);
        picker.setCancelTextColor(getResources().getColor(R.color.base));
        picker.setSubmitTextColor(getResources().getColor(R.color.base));
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextColor(getResources().getColor(R.color.black_gray));
        picker.setOnDataPickListener(new SinglePicker.OnDataPickListener() {
            @Override
            public void onDataPick(String data) {
                String content = mHeight.getText().toString();
                mHeight.setText(data + "CM");
                // The comparison includes the suffix, so picking 175 while "175CM" is shown is not
                // a change.
                if (!content.equals(data + "CM")) modified = true;
            }
        });
        picker.show();
    }

    @OnClick(R.id.rl_weight)
    public void updateWeight() {
        SinglePicker picker = new SinglePicker(this);
        ArrayList<String> list = new ArrayList<>();
        // Offers 40 through 99 (60 entries from 40); index 30 preselects 70.
        for (int i = 0; i < 60; i++) {
            list.add((40 + i) + "");
        }
        picker.setItems(list);
        picker.setSelectIndex(30);
        picker.setCancelTextColor(getResources().getColor(R.color.base));
        picker.setSubmitTextColor(getResources().getColor(R.color.base));
        picker.setLineColor(getResources().getColor(R.color.gray));
        picker.setTextColor(getResources().getColor(R.color.black_gray));
        picker.setOnDataPickListener(new SinglePicker.OnDataPickListener() {
            @Override
            public void onDataPick(String data) {
                String content = mWeight.getText().toString();
                mWeight.setText(data + "KG");
                // As with height, only a different value sets modified; picking 70 writes "70KG".
                if (!content.equals(data + "KG")) modified = true;
            }
        });
        picker.show();
    }
}
