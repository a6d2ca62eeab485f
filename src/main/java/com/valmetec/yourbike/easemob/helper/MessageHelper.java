/*
 * Lazily created singleton that passes each message of a received batch on in turn. Since every
 * message replaces the single notification, the last message of the batch is the one left showing.
 */
package com.valmetec.yourbike.easemob.helper;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * Takes the messages that EaseSdkHelper's listener receives and tells the user of each through the
 * chat helper's notification.
 */
public class MessageHelper {
    private static MessageHelper instance;

    public static synchronized MessageHelper getInstance() {
        if (instance == null) {
            instance = new MessageHelper();
        }
        return instance;
    }

    /**
     * An empty list does nothing, and a null list throws on iteration.
     */
    public void handleMessages(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            MentionHelper.getInstance().onNewMessage(message);
        }
    }
}
