/*
 * Takes one snapshot of the chat manager's conversations when the screen is created and makes a
 * ConversationListView of it the whole content view. The message to forward is looked up by id at
 * tap time, and only its text is copied into a new outgoing message.
 */
package com.valmetec.yourbike.module.chat;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.valmetec.yourbike.app.AppBaseActivity;
import com.valmetec.yourbike.widget.ConversationListView;

import java.util.ArrayList;

/**
 * Lists the conversations; a tap sends a copy of the message named by "forward_msg_id" to that
 * conversation and closes the screen.
 */
public class ForwardMessageActivity extends AppBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ConversationListView conversationList = new ConversationListView(this, null);
        // The map's values are copied into a new list, fixing the list at creation time.
        conversationList.setConversations(new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values()));
        setContentView(conversationList);
        conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationList.getConversation(position);
                EMMessage forwardMessage = EMClient.getInstance().chatManager().getMessage(getIntent().getStringExtra("forward_msg_id"));
                // The body is read as text and its string becomes the new message, addressed to
                // the tapped conversation's user name.
                EMMessage message = EMMessage.createTxtSendMessage(((EMTextMessageBody) forwardMessage.getBody()).getMessage(), conversation.getUserName());
                // createTxtSendMessage makes a single-chat message, so group and chat-room
                // conversations need the type set before sending.
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                    message.setChatType(EMMessage.ChatType.GroupChat);
                } else if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                    message.setChatType(EMMessage.ChatType.ChatRoom);
                }
                EMClient.getInstance().chatManager().sendMessage(message);
                finish();
            }
        });
    }
}
