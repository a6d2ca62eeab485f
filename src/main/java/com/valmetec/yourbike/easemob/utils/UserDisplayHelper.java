/*
 * Looks chat users up through the user provider registered on the EaseSdkHelper singleton and
 * fills avatar and name views from the result. It falls back to the default avatar and to the raw
 * user name whenever there is no provider, no user or no value in the needed field.
 */
package com.valmetec.yourbike.easemob.utils;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.easemob.controller.EaseSdkHelper;
import com.valmetec.yourbike.easemob.domain.EaseUser;

/**
 * Shows a chat user by what EaseSdkHelper's UserProvider knows of them, else by user name and the
 * default avatar.
 */
public class UserDisplayHelper {
    /**
     * Returns null when no provider is registered; otherwise it returns whatever the provider
     * gives, which may itself be null.
     */
    public static EaseUser getUserInfo(String username) {
        EaseSdkHelper.UserProvider provider = EaseSdkHelper.getInstance().getUserProvider();
        return provider != null ? provider.getUser(username) : null;
    }

    public static void setUserAvatar(Context context, String username, ImageView imageView) {
        EaseUser user = getUserInfo(username);
        if (user != null && user.getAvatar() != null) {
            Glide.with(context).load(user.getAvatar()).placeholder(R.drawable.default_user_avatar_rect).into(imageView);
        } else {
            imageView.setImageResource(R.drawable.default_user_avatar_rect);
        }
    }

    public static void setUserNick(String username, TextView textView) {
        EaseUser user = getUserInfo(username);
        textView.setText(user != null && user.getNickname() != null ? user.getNickname() : username);
    }
}
