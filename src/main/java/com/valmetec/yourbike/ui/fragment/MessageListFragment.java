/*
 * Extends a conversation list with a network-error banner, tap-to-chat and a long-press menu for
 * deleting conversations. findViews inflates an error row into the inherited errorView container
 * and keeps its text view, which showErrorView later fills according to whether the device has a
 * network. Tapping the current user's own conversation or the "admin" conversation only shows a
 * toast. Any other tap starts ChatActivity with the user id and, for groups, a chat type.
 */
package com.valmetec.yourbike.ui.fragment;

import android.content.Intent;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.util.NetUtils;
import com.valmetec.lib.util.ToastUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.module.chat.ChatActivity;

/**
 * 消息列表页面
 */
public class MessageListFragment extends BaseConversationListFragment {
    private TextView errorText;

    @Override
    protected void findViews() {
        super.findViews();
        initViews();
        View errorView = View.inflate(getActivity(), R.layout.em_chat_neterror_item, null);
        // The inherited container holds the banner, and errorText is kept so showErrorView can
        // change its message.
        this.errorView.addView(errorView);
        errorText = (TextView) errorView.findViewById(R.id.tv_connect_errormsg);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        // Registering the list makes a long press call onCreateContextMenu for the delete menu.
        registerForContextMenu(conversationList);

        conversationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversationList.getConversation(position);
                String username = conversation.getUserName();
                if (username.equals(EMClient.getInstance().getCurrentUser())) {
                    ToastUtils.show(getContext(), R.string.cant_chat_with_yourself);
                } else if (username.equals("admin")) {
                    ToastUtils.show(getContext(), R.string.message_from_system);
                } else {
                    //进入聊天页面
                    Intent intent = new Intent(getActivity(), ChatActivity.class);
                    // Chat rooms get type 3 and other groups type 2. One-to-one chats put no
                    // chatType extra at all.
                    if (conversation.isGroup()) {
                        if (conversation.getType() == EMConversation.EMConversationType.ChatRoom) {
                            intent.putExtra("chatType", 3);
                        } else {
                            intent.putExtra("chatType", 2);
                        }
                    }
                    intent.putExtra("userId", username);
                    startActivity(intent);
                }
            }
        });
        super.setupListeners();
    }

    @Override
    protected void showErrorView() {
        super.showErrorView();
        // With a network present the chat server is blamed. With none, the message points at the
        // device's network.
        if (NetUtils.hasNetwork(getActivity())) {
            errorText.setText(R.string.can_not_connect_chat_server_connection);
        } else {
            errorText.setText(R.string.the_current_network);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // True only for delete_message. Every other item, delete_conversation included, passes
        // false to deleteConversation.
        boolean deleteMessage = false;
        if ((item.getItemId() == R.id.delete_message)) {
            deleteMessage = true;
        } else if ((item.getItemId() == R.id.delete_conversation)) {
            deleteMessage = false;
        }
        // The long-pressed row's position selects the conversation, and a null result ends
        // handling without deleting.
        EMConversation tobeDeleteCons = conversationList.getConversation(((AdapterView.AdapterContextMenuInfo) item.getMenuInfo()).position);
        if (tobeDeleteCons == null) {
            return true;
        }
        // A failure while deleting is only printed, and the list is refreshed either way.
        try {
            // 删除此会话
            EMClient.getInstance().chatManager().deleteConversation(tobeDeleteCons.getUserName(), deleteMessage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        refreshConversations();

        return true;
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Inflates the same delete menu whatever row was long-pressed, and onContextItemSelected
        // resolves the row later.
        getActivity().getMenuInflater().inflate(R.menu.em_delete_message, menu);
    }
}
