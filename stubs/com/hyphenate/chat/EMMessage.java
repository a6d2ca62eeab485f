// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMMessage, a message of the in-process chat store.
package com.hyphenate.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.hyphenate.EMCallBack;

import java.util.UUID;

/**
 * One message. The sender's conversation keeps the sent message; each receiver's conversation
 * keeps its own copy with direction RECEIVE, unread until read.
 */
public class EMMessage implements Parcelable {
    public enum Type {TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD}

    public enum Direct {SEND, RECEIVE}

    public enum Status {SUCCESS, FAIL, INPROGRESS, CREATE}

    public enum ChatType {Chat, GroupChat, ChatRoom}

    private String msgId;
    private Type type;
    private EMMessageBody body;
    private String from;
    private String to;
    private ChatType chatType = ChatType.Chat;
    private Direct direct;
    Status status;
    private long msgTime;
    boolean unread;
    EMCallBack callback;

    /**
     * A text message from the logged-in user to a user, or to a group once the chat type is set.
     */
    public static EMMessage createTxtSendMessage(String content, String to) {
        EMMessage message = new EMMessage();
        message.msgId = UUID.randomUUID().toString();
        message.type = Type.TXT;
        message.body = new EMTextMessageBody(content);
        message.from = EMClient.getInstance().getCurrentUser();
        message.to = to;
        message.direct = Direct.SEND;
        message.status = Status.CREATE;
        message.msgTime = System.currentTimeMillis();
        return message;
    }

    /**
     * The copy a receiver's conversation keeps.
     */
    EMMessage receivedCopy() {
        EMMessage copy = new EMMessage();
        copy.msgId = msgId;
        copy.type = type;
        copy.body = body;
        copy.from = from;
        copy.to = to;
        copy.chatType = chatType;
        copy.direct = Direct.RECEIVE;
        copy.status = Status.SUCCESS;
        copy.msgTime = msgTime;
        copy.unread = true;
        return copy;
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public Direct direct() {
        return direct;
    }

    public Status status() {
        return status;
    }

    public long getMsgTime() {
        return msgTime;
    }

    /**
     * The app sends no extension attributes, so a message has none.
     */
    public boolean getBooleanAttribute(String key, boolean defaultValue) {
        return defaultValue;
    }

    /**
     * Told when sendMessage succeeds or fails.
     */
    public void setMessageStatusCallback(EMCallBack callback) {
        this.callback = callback;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Only the id travels: the store is in this process, so the reader gets the stored message
     * back from the logged-in user's conversations.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel source) {
            // If the id is not among the logged-in user's messages, this gives null. The SDK
            // rebuilds the message from the parcel's fields instead.
            return EMClient.getInstance().chatManager().getMessage(source.readString());
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
