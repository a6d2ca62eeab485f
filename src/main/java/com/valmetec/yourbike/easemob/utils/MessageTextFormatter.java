/*
 * Turns a chat message into one short line. A text message gives its own body text, each media
 * type gives a fixed bracketed tag, and any other type gives an empty string.
 */
package com.valmetec.yourbike.easemob.utils;

import android.content.Context;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;

/**
 * One-line summary of a message for lists and notifications.
 */
public class MessageTextFormatter {
    /**
     * The context parameter is never read, so the result depends only on the message type and, for
     * text, on its body.
     */
    public static String getMessageDigest(EMMessage message, Context context) {
        switch (message.getType()) {
            case TXT:
                return ((EMTextMessageBody) message.getBody()).getMessage();
            case IMAGE:
                return "[图片]";
            case VOICE:
                return "[语音]";
            case VIDEO:
                return "[视频]";
            case LOCATION:
                return "[位置]";
            case FILE:
                return "[文件]";
            default:
                return "";
        }
    }
}
