/*
 * One shared instance serves every context, and each call reads or writes PrefsUtils directly,
 * keeping no value of its own.
 */
package com.valmetec.yourbike.util;

import android.content.Context;

import com.valmetec.lib.util.PrefsUtils;

/**
 * Chat settings, kept in the app's preferences (PrefsUtils); the chat username is the one the
 * login stores under "spu".
 */
public class PrefsHelper {

    private static final PrefsHelper instance = new PrefsHelper();

    private PrefsHelper() {
    }

    public static PrefsHelper from(Context context) {
        return instance;
    }

    public String getUserName() {
        // Falls back to an empty name until a login has stored one.
        return PrefsUtils.getString("spu", "");
    }

    public void setUserName(String username) {
        PrefsUtils.putString("spu", username);
    }

    public void setMsgNotification(boolean enabled) {
        // The flag is stored as the text "true" or "false", not as a boolean preference.
        PrefsUtils.putString("msg_notification", String.valueOf(enabled));
    }
}
