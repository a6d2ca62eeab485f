// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMChatManager, over the in-process chat store.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Conversations of every user the store has seen, and the listeners told of messages reaching the
 * logged-in user. Messages go to their receivers through deliverMessage, which is also the way to
 * bring in a message from another user (e.g. in a test).
 */
public class EMChatManager {
    /**
     * Owner's user name to that owner's conversations by conversation id.
     */
    private final Map<String, Map<String, EMConversation>> store = new HashMap<>();
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    EMChatManager() {
    }

    private synchronized EMConversation conversationOf(String owner, String id, EMConversation.EMConversationType type) {
        Map<String, EMConversation> conversations = store.get(owner);
        if (conversations == null) {
            conversations = new LinkedHashMap<>();
            store.put(owner, conversations);
        }
        EMConversation conversation = conversations.get(id);
        if (conversation == null) {
            conversation = new EMConversation(id, type);
            conversations.put(id, conversation);
        }
        return conversation;
    }

    private static EMConversation.EMConversationType conversationType(EMMessage.ChatType chatType) {
        if (chatType == EMMessage.ChatType.GroupChat) {
            return EMConversation.EMConversationType.GroupChat;
        }
        return chatType == EMMessage.ChatType.ChatRoom ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
    }

    public void addMessageListener(EMMessageListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeMessageListener(EMMessageListener listener) {
        listeners.remove(listener);
    }

    /**
     * The store keeps every conversation in memory, so there is nothing to load.
     */
    public void loadAllConversations() {
    }

    /**
     * The logged-in user's conversations by id, without those deleted from the list.
     */
    public synchronized Map<String, EMConversation> getAllConversations() {
        Map<String, EMConversation> result = new LinkedHashMap<>();
        Map<String, EMConversation> conversations = store.get(EMClient.getInstance().getCurrentUser());
        if (conversations != null) {
            for (EMConversation conversation : conversations.values()) {
                if (!conversation.hidden) {
                    result.put(conversation.getUserName(), conversation);
                }
            }
        }
        return result;
    }

    /**
     * The logged-in user's conversation with a user or group, or null. Asked to make it, the store
     * opens it: makes it if new, puts it back on the list, and for a group or chat room makes the
     * user one of its members, so its messages reach them.
     */
    public EMConversation getConversation(String id, EMConversation.EMConversationType type, boolean createIfNotExists) {
        String user = EMClient.getInstance().getCurrentUser();
        EMConversation conversation;
        synchronized (this) {
            Map<String, EMConversation> conversations = store.get(user);
            conversation = conversations != null ? conversations.get(id) : null;
            if (!createIfNotExists) {
                return conversation;
            }
            conversation = conversationOf(user, id, type);
            conversation.hidden = false;
        }
        if (type != EMConversation.EMConversationType.Chat && user != null) {
            EMClient.getInstance().groupManager().groupOf(id, user);
        }
        return conversation;
    }

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : getAllConversations().values()) {
            count += conversation.getUnreadMsgCount();
        }
        return count;
    }

    /**
     * Takes a conversation off the logged-in user's list; with deleteMessages its messages go too,
     * otherwise they are kept (as read) and come back when the conversation is used again.
     */
    public synchronized boolean deleteConversation(String id, boolean deleteMessages) {
        Map<String, EMConversation> conversations = store.get(EMClient.getInstance().getCurrentUser());
        if (conversations == null || !conversations.containsKey(id)) {
            return false;
        }
        if (deleteMessages) {
            conversations.remove(id);
        } else {
            conversations.get(id).markAllMessagesAsRead();
            conversations.get(id).hidden = true;
        }
        return true;
    }

    /**
     * A message of the logged-in user's conversations by id, or null.
     */
    public synchronized EMMessage getMessage(String msgId) {
        Map<String, EMConversation> conversations = store.get(EMClient.getInstance().getCurrentUser());
        if (conversations != null) {
            for (EMConversation conversation : conversations.values()) {
                EMMessage message = conversation.getMessage(msgId);
                if (message != null) {
                    return message;
                }
            }
        }
        return null;
    }

    /**
     * Keeps the message in the sender's conversation and delivers it. Without a logged-in user the
     * message is kept as failed. The message's status callback is told either way.
     */
    public void sendMessage(EMMessage message) {
        String user = EMClient.getInstance().getCurrentUser();
        message.setFrom(user);
        EMConversation conversation = getConversation(message.getTo(), conversationType(message.getChatType()), true);
        conversation.appendMessage(message);
        if (user == null) {
            message.status = EMMessage.Status.FAIL;
            if (message.callback != null) {
                message.callback.onError(201, "User is not logged in");
            }
            return;
        }
        // Status goes straight from CREATE to SUCCESS, and the status callback runs before
        // sendMessage returns. The SDK instead sends in the background and passes through
        // INPROGRESS on the way.
        message.status = EMMessage.Status.SUCCESS;
        deliverMessage(message);
        if (message.callback != null) {
            message.callback.onSuccess();
        }
    }

    /**
     * Puts a copy of the message in each receiver's conversation: the user it is addressed to, or
     * every member of the group or chat room except the sender and those who blocked it. When the
     * logged-in user is a receiver, the message listeners get the copy.
     */
    public void deliverMessage(EMMessage message) {
        List<String> receivers = new ArrayList<>();
        String conversationId;
        if (message.getChatType() == EMMessage.ChatType.Chat) {
            receivers.add(message.getTo());
            conversationId = message.getFrom();
        } else {
            EMGroup group = EMClient.getInstance().groupManager().groupOf(message.getTo(), message.getFrom());
            for (String member : new ArrayList<>(group.members)) {
                if (!member.equals(message.getFrom()) && !group.blockedBy.contains(member)) {
                    receivers.add(member);
                }
            }
            conversationId = message.getTo();
        }
        for (String receiver : receivers) {
            EMMessage received = message.receivedCopy();
            conversationOf(receiver, conversationId, conversationType(message.getChatType())).appendMessage(received);
            if (receiver.equals(EMClient.getInstance().getCurrentUser())) {
                for (EMMessageListener listener : listeners) {
                    // Every delivered copy goes to onMessageReceived. The other listener callbacks
                    // (CMD messages, read and delivery acks, changes) are never called in this
                    // stub, unlike the SDK.
                    listener.onMessageReceived(Collections.singletonList(received));
                }
            }
        }
    }
}
