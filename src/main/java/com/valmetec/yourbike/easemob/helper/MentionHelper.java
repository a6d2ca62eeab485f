/*
 * Process-wide holder of a single chat notification. init must be given a Context first; until
 * then onNewMessage and reset do nothing. onNewMessage consults EaseSdkHelper's message settings
 * to decide whether to show the notification and whether it sounds or vibrates. Tapping the
 * notification opens ChatActivity on the sender's or group's conversation. reset cancels the
 * notification, and isMentioned scans only the unread tail of a group conversation.
 */
package com.valmetec.yourbike.easemob.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.NotificationCompat;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.easemob.controller.EaseSdkHelper;
import com.valmetec.yourbike.easemob.utils.MessageTextFormatter;
import com.valmetec.yourbike.module.chat.ChatActivity;

import java.util.List;

/**
 * The chat helper: tells the user of new messages with a notification that opens the chat, clears
 * it when a chat is shown, and finds @-mentions of the user in a group's unread messages.
 */
public class MentionHelper {
    /**
     * One id serves as both the notification id and the PendingIntent request code. Each new
     * message therefore replaces the previous notification instead of stacking, and reset can
     * cancel it by the same id.
     */
    private static final int NOTIFY_ID = 0x0173;
    /**
     * Set by the constructor itself, so the most recently constructed object is the one
     * getInstance returns.
     */
    private static MentionHelper instance;

    /**
     * Set by init. While it is null, reset and onNewMessage return without acting.
     */
    private Context context;

    public MentionHelper() {
        instance = this;
    }

    public static synchronized MentionHelper getInstance() {
        if (instance == null) {
            new MentionHelper();
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Clears the chat notification.
     */
    public void reset() {
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
        }
    }

    /**
     * Whether an unread message of the group names the user as "@user name".
     */
    public boolean isMentioned(String groupId) {
        String user = EMClient.getInstance().getCurrentUser();
        EMConversation conversation = EMClient.getInstance().chatManager()
                .getConversation(groupId, EMConversation.EMConversationType.GroupChat, false);
        if (user == null || conversation == null) {
            return false;
        }
        List<EMMessage> messages = conversation.getAllMessages();
        // The unread messages are the last getUnreadMsgCount entries of the loaded list. For
        // example, 10 loaded messages with 3 unread start at index 7 and check 7, 8 and 9.
        for (int i = messages.size() - conversation.getUnreadMsgCount(); i < messages.size(); i++) {
            EMMessage message = messages.get(i);
            // Only text bodies are searched. The test is a plain substring match, so "@" plus the
            // user name counts even when more characters follow it.
            if (message.getType() == EMMessage.Type.TXT
                    && ((EMTextMessageBody) message.getBody()).getMessage().contains("@" + user)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shows the message in the chat notification (one notification, showing the latest message;
     * it alerts only when it is not already showing). Does nothing before init.
     */
    public void onNewMessage(EMMessage message) {
        EaseSdkHelper.MessageSettings settings = EaseSdkHelper.getInstance().getMessageSettings();
        // A null settings object applies no filter: the message is shown, and further down both
        // sound and vibration are allowed.
        if (context == null || (settings != null && !settings.isMsgNotifyAllowed(message))) {
            return;
        }
        Intent intent = new Intent(context, ChatActivity.class);
        // Single chats are opened by the sender's name. Group and room chats are opened by the
        // target id, with chatType 2 for a group and 3 for a chat room, the same codes
        // EaseChatFragment reads.
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            intent.putExtra("userId", message.getFrom());
        } else {
            intent.putExtra("userId", message.getTo());
            intent.putExtra("chatType", message.getChatType() == EMMessage.ChatType.ChatRoom ? 3 : 2);
        }
        String text = MessageTextFormatter.getMessageDigest(message, context);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        // The fixed request code together with FLAG_UPDATE_CURRENT makes the one PendingIntent
        // carry the newest message's extras.
        builder.setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(message.getFrom())
                .setContentText(text)
                .setTicker(message.getFrom() + ": " + text)
                .setWhen(message.getMsgTime())
                .setAutoCancel(true)
                .setOnlyAlertOnce(true)
                .setContentIntent(PendingIntent.getActivity(context, NOTIFY_ID, intent, PendingIntent.FLAG_UPDATE_CURRENT));
        // Sound and vibration flags are ORed in separately. When both are disallowed, defaults
        // stays 0 and the notification is silent.
        int defaults = 0;
        if (settings == null || settings.isMsgSoundAllowed(message)) {
            defaults |= Notification.DEFAULT_SOUND;
        }
        if (settings == null || settings.isMsgVibrateAllowed(message)) {
            defaults |= Notification.DEFAULT_VIBRATE;
        }
        builder.setDefaults(defaults);
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, builder.build());
    }
}
