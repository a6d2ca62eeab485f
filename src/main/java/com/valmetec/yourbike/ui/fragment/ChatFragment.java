/*
 * Extends the shared chat screen with two hooks. In onActivityCreated, chat type 2 gets a right
 * title button that opens GroupChatDetailActivity. A long press remembers the message in
 * contextMenuMessage and starts ContextMenuActivity for a result. onActivityResult then applies
 * the chosen action to that remembered message.
 */
package com.valmetec.yourbike.ui.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.valmetec.yourbike.easemob.ui.EaseChatFragment;
import com.valmetec.yourbike.module.chat.ContextMenuActivity;
import com.valmetec.yourbike.module.chat.ForwardMessageActivity;
import com.valmetec.yourbike.module.chat.GroupChatDetailActivity;

/**
 * The app's chat screen: the club group chat opens its do-not-disturb settings from the title bar,
 * and a long-pressed message gets the copy / delete / forward menu of ContextMenuActivity.
 */
public class ChatFragment extends EaseChatFragment {
    /**
     * Marks results that come back from ContextMenuActivity; every result still goes to the parent
     * first, and only this code is handled here.
     */
    private static final int REQUEST_CODE_CONTEXT_MENU = 14;

    /**
     * Set on every long press and read when the menu's result arrives, so it always names the last
     * message pressed.
     */
    private EMMessage contextMenuMessage;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (chatType == 2) {
            titleBar.setRightButton("详情", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), GroupChatDetailActivity.class));
                }
            });
        }
    }

    @Override
    protected void onMessageLongClick(EMMessage message) {
        contextMenuMessage = message;
        Intent intent = new Intent(getActivity(), ContextMenuActivity.class);
        intent.putExtra("message", message);
        // Tells the menu whether the chat is a chat room (chat type 3).
        intent.putExtra("ischatroom", chatType == 3);
        startActivityForResult(intent, REQUEST_CODE_CONTEXT_MENU);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_CONTEXT_MENU) {
            return;
        }
        switch (resultCode) {
            case 1: // 复制
                // Puts the message text on the clipboard as plain text, with no label.
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText(null, ((EMTextMessageBody) contextMenuMessage.getBody()).getMessage()));
                break;
            case 2: // 删除
                // Removes the message from the conversation by its id, then calls refresh.
                conversation.removeMessage(contextMenuMessage.getMsgId());
                refresh();
                break;
            case 3: // 转发
                Intent intent = new Intent(getActivity(), ForwardMessageActivity.class);
                // Only the message id is passed on to the forwarding screen.
                intent.putExtra("forward_msg_id", contextMenuMessage.getMsgId());
                startActivity(intent);
                break;
            // Any other result code changes nothing.
            default:
                break;
        }
    }
}
