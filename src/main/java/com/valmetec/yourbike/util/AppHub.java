/*
 * A single, eagerly created instance; getNotifier hands out MentionHelper's own shared instance
 * instead of holding one itself.
 */
package com.valmetec.yourbike.util;

import com.valmetec.yourbike.easemob.helper.MentionHelper;

/**
 * App-wide services. Its notifier is the chat helper that EaseSdkHelper sets up: it tells the user
 * of each new chat message.
 */
public class AppHub {
    private static final AppHub instance = new AppHub();

    public static AppHub getInstance() {
        return instance;
    }

    public MentionHelper getNotifier() {
        return MentionHelper.getInstance();
    }
}
