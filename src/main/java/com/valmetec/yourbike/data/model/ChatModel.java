/*
 * Reads and writes the current user name and the message notification flag through PrefsHelper,
 * using the stored Context. The notification setter also mirrors the new value into an in-memory
 * map.
 */
package com.valmetec.yourbike.data.model;

import android.content.Context;

import com.valmetec.yourbike.util.PrefsHelper;

import java.util.HashMap;
import java.util.Map;

public class ChatModel {

    enum Key {
        VibrateAndPlayToneOn,
        VibrateOn,
        PlayToneOn,
        SpakerOn,
        DisabledGroups,
        DisabledIds
    }

    /**
     * Set only in the constructor and passed to PrefsHelper.from on every call, so the constructor
     * must get a usable Context.
     */
    private Context mContext = null;
    protected Map<Key, Object> valueCache = new HashMap<Key, Object>();

    public ChatModel(Context context) {
        mContext = context;
    }

    /**
     * get current username
     */
    public String getCurrentUsernName() {
        return PrefsHelper.from(mContext).getUserName();
    }

    /**
     * set current username
     */
    public void setCurrentUserName(String username) {
        PrefsHelper.from(mContext).setUserName(username);
    }

    /**
     * save message notification setting
     */
    public void setSettingMsgNotification(boolean enabled) {
        PrefsHelper.from(mContext).setMsgNotification(enabled);
        // The flag goes to preferences first and is then cached under VibrateAndPlayToneOn.
        valueCache.put(Key.VibrateAndPlayToneOn, enabled);
    }

}
