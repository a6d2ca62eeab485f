/*
 * Shows the logged-in user's QR code. onCreate binds the image view, looks up the user, fetches
 * the user's avatar as a bitmap and draws the code once that load ends. The success and failure
 * callbacks both encode the same add-friend string carrying the user's uid, so the code appears
 * whether or not the avatar arrives.
 */
package com.valmetec.yourbike.module.personal;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.util.ImageUrlUtil;
import com.valmetec.yourbike.util.QrCodeHelper;

/**
 * 我的二维码界面
 */
public class QRCodeActivity extends BaseHoldBackActivity {

    @Bind(R.id.iv_qrcode)
    ImageView mQRCodeView;

    @Override
    protected String getTitleText() {
        return "我的二维码";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_qrcode;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


        // Declared final so the Glide callbacks can read its uid; it is the user stored under the
        // "isLogin" preference.
        final User user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        Glide.with(this).load(ImageUrlUtil.getImageUrl(user.getHead_icon()))
                .asBitmap()
                .into(new SimpleTarget<Bitmap>() {

                    @Override
                    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
                        // The avatar bitmap is passed to QrCodeHelper.createQrCode along with the
                        // content string.
                        Bitmap bitmap = QrCodeHelper.createQrCode("intent://add_friend?u=" + user.getUid(), resource);
                        mQRCodeView.setImageBitmap(bitmap);
                    }

                    @Override
                    public void onLoadFailed(Exception e, Drawable errorDrawable) {
                        // On failure, null is passed in place of the avatar.
                        mQRCodeView.setImageBitmap(QrCodeHelper.createQrCode("intent://add_friend?u=" + user.getUid(), null));
                    }
                });
    }
}
