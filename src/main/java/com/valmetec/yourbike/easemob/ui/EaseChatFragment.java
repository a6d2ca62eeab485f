/*
 * Builds its whole layout in code: title bar, message list, input row and a hidden emoji menu,
 * stacked vertically. onCreate resolves the conversation from the arguments. onResume registers
 * the message listener and refreshes, and onPause unregisters it, so updates only arrive while the
 * screen is resumed. Sending, receiving and send results all end in refresh, which rereads the
 * whole conversation into the messages list that the adapter draws. Subclasses hook in through
 * onMessageLongClick and the protected fields.
 */
package com.valmetec.yourbike.easemob.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.easemob.domain.EaseEmojicon;
import com.valmetec.yourbike.easemob.domain.EmojiconGroup;
import com.valmetec.yourbike.easemob.emoji.DefaultEmojicons;
import com.valmetec.yourbike.easemob.util.EmojiHelper;
import com.valmetec.yourbike.easemob.utils.MessageTextFormatter;
import com.valmetec.yourbike.easemob.widget.EaseTitleBar;
import com.valmetec.yourbike.easemob.widget.emojicon.EaseEmojiconMenu;
import com.valmetec.yourbike.easemob.widget.emojicon.EaseEmojiconMenuBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Chat screen for the conversation given by the arguments "userId" (user name or group id),
 * "chatType" (1 single chat, the default; 2 group; 3 chat room) and "title": the messages, a text
 * box with an emoji menu, and a send button. While shown, the conversation is kept read and
 * refreshed as messages arrive.
 */
public class EaseChatFragment extends Fragment {
    protected String toChatUsername;
    protected int chatType;
    /**
     * Obtained in onCreate with creation allowed, so later methods use it without a null check.
     */
    protected EMConversation conversation;

    protected EaseTitleBar titleBar;
    protected ListView messageListView;
    protected EditText inputView;
    protected Button emojiButton;
    protected Button sendButton;
    protected EaseEmojiconMenu emojiconMenu;

    /**
     * Snapshot of the conversation that both the adapter and the long-click handler index. Only
     * refresh replaces its contents, so positions always match the rows drawn.
     */
    private final List<EMMessage> messages = new ArrayList<>();
    private final MessageAdapter adapter = new MessageAdapter();

    /**
     * Because refresh touches views, it is posted to the UI thread rather than run in the
     * callback.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> received) {
            for (EMMessage message : received) {
                // Single chats are keyed by the sender, groups and rooms by the target id,
                // matching how toChatUsername is chosen. For example, a group message from alice
                // to group 123 matches only when toChatUsername is 123.
                String conversationId = message.getChatType() == EMMessage.ChatType.Chat ? message.getFrom() : message.getTo();
                if (conversationId.equals(toChatUsername) && getActivity() != null) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            refresh();
                        }
                    });
                    // One refresh reloads every message, so the rest of the batch needs no further
                    // check.
                    return;
                }
            }
        }

        @Override
        public void onCmdMessageReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageReadAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageDeliveryAckReceived(List<EMMessage> messages) {
        }

        @Override
        public void onMessageChanged(EMMessage message, Object change) {
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toChatUsername = getArguments().getString("userId");
        chatType = getArguments().getInt("chatType", 1);
        // Any chatType other than 2 or 3 falls back to a single chat; for example, 0 and 5 both
        // mean Chat.
        EMConversation.EMConversationType type = chatType == 2 ? EMConversation.EMConversationType.GroupChat
                : chatType == 3 ? EMConversation.EMConversationType.ChatRoom : EMConversation.EMConversationType.Chat;
        // The last argument allows creating the conversation, so a chat with no history still gets
        // an object.
        conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, type, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getActivity();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);

        titleBar = new EaseTitleBar(context);
        String title = getArguments().getString("title");
        // Falls back to the conversation id when no title argument is given.
        titleBar.setTitle(title != null ? title : toChatUsername);
        titleBar.setLeftButton("返回", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        messageListView = new ListView(context);
        messageListView.setAdapter(adapter);
        messageListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same messages snapshot the adapter draws from, so the
                // pressed row and the message passed on agree.
                onMessageLongClick(messages.get(position));
                return true;
            }
        });
        // Height 0 with weight 1 lets the list take all the space that the title bar, input row
        // and emoji menu leave.
        root.addView(messageListView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout inputBar = new LinearLayout(context);
        emojiButton = new Button(context);
        emojiButton.setText("表情");
        inputView = new EditText(context);
        sendButton = new Button(context);
        sendButton.setText("发送");
        inputBar.addView(emojiButton);
        inputBar.addView(inputView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        inputBar.addView(sendButton);
        root.addView(inputBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        emojiconMenu = new EaseEmojiconMenu(context);
        // There is only one group, taken from DefaultEmojicons, which is why the tab bar is hidden
        // next.
        emojiconMenu.init(Collections.singletonList(new EmojiconGroup(R.drawable.ee_1, Arrays.asList(DefaultEmojicons.getEmojicons()))));
        emojiconMenu.setTabBarVisibility(false);
        // Hidden until the emoji button toggles it.
        emojiconMenu.setVisibility(View.GONE);
        root.addView(emojiconMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                emojiconMenu.setVisibility(emojiconMenu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        emojiconMenu.setEmojiconMenuListener(new EaseEmojiconMenuBase.EmojiconMenuListener() {
            @Override
            public void onEmojiconClicked(EaseEmojicon emojicon) {
                // Appends the code text, not the character, with an image span over it. The sent
                // text therefore carries the code, and EmojiHelper turns it back into an image
                // when the message is drawn.
                inputView.append(EmojiHelper.toSpannable(getActivity(), emojicon.getEmojiText()));
            }

            @Override
            public void onDeleteClicked() {
                // Feeds a delete key-down to the input box so it deletes as if the keyboard key
                // were pressed.
                inputView.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            }
        });
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = inputView.getText().toString();
                // Whitespace-only input is ignored. Otherwise the original untrimmed text is sent,
                // and the box is cleared first.
                if (!TextUtils.isEmpty(text.trim())) {
                    inputView.setText("");
                    sendTextMessage(text);
                }
            }
        });
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Added here and removed in onPause, so the listener is registered only while the screen
        // is resumed.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
        // Picks up messages that arrived while paused and marks them read.
        refresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    /**
     * Back closes the chat.
     */
    public void onBackPressed() {
        // Fragment has no back callback of its own, so this runs only when the host activity calls
        // it.
        getActivity().finish();
    }

    protected void sendTextMessage(String content) {
        // The message is created as a single-chat message; its type is switched below for groups
        // and rooms, using the same 2 and 3 codes as onCreate.
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (chatType == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else if (chatType == 3) {
            message.setChatType(EMMessage.ChatType.ChatRoom);
        }
        // Both success and failure refresh the list so the message's new status shows. The refresh
        // is posted to the UI thread through refreshOnUiThread.
        message.setMessageStatusCallback(new EMCallBack() {
            @Override
            public void onSuccess() {
                refreshOnUiThread();
            }

            @Override
            public void onError(int code, String error) {
                refreshOnUiThread();
                ToastUtils.show(getActivity(), "发送失败");
            }

            @Override
            public void onProgress(int progress, String status) {
            }
        });
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private void refreshOnUiThread() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    /**
     * Shows the conversation's messages, newest last, and marks them read.
     */
    protected void refresh() {
        // Marking read comes before the reload, so the unread count that isMentioned relies on
        // drops to zero while the chat is open.
        conversation.markAllMessagesAsRead();
        messages.clear();
        messages.addAll(conversation.getAllMessages());
        adapter.notifyDataSetChanged();
        // Scrolls to the newest message, which sits at the last index; for example, 12 messages
        // select index 11.
        messageListView.setSelection(messages.size() - 1);
    }

    /**
     * Called when a message is long-pressed; subclasses offer their actions on it.
     */
    protected void onMessageLongClick(EMMessage message) {
    }

    /**
     * Draws each message as a single TextView from the messages snapshot. The item id is simply
     * the position.
     */
    private class MessageAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public EMMessage getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses a recycled row when one is given. Every row is created as a TextView, so the
            // cast holds.
            TextView view = convertView != null ? (TextView) convertView : new TextView(getActivity());
            // Converts 8dp to pixels; for example, a density of 2.0 gives 16 px.
            int padding = (int) (8 * getResources().getDisplayMetrics().density);
            view.setPadding(padding, padding, padding, padding);
            EMMessage message = messages.get(position);
            // The digest turns the message into display text, and EmojiHelper then draws its emoji
            // codes as images.
            CharSequence text = EmojiHelper.toSpannable(getActivity(), MessageTextFormatter.getMessageDigest(message, getActivity()));
            // In a group the sender of each received message is named.
            if (message.direct() == EMMessage.Direct.RECEIVE && message.getChatType() != EMMessage.ChatType.Chat) {
                text = TextUtils.concat(message.getFrom() + ": ", text);
            }
            // Sent messages are aligned to END and received ones to START.
            view.setGravity(message.direct() == EMMessage.Direct.SEND ? Gravity.END : Gravity.START);
            view.setText(text);
            return view;
        }
    }
}
