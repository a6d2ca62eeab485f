/*
 * Builds its whole layout in code and keeps one conversations list that is always cleared and
 * refilled from the chat client, never replaced. The lifecycle sets the order of calls:
 * onCreateView makes errorView and conversationList, onActivityCreated then runs findViews and
 * setupListeners, onResume sets the error bar and reloads, and onDestroy drops the message
 * listener. Incoming messages reach refreshConversations through that listener, posted to the UI
 * thread.
 */
package com.valmetec.yourbike.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.valmetec.yourbike.widget.ConversationListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The logged-in user's conversations with messages, newest first, under an error bar shown while
 * the chat server can't be reached. The list is refreshed when the screen comes back and when
 * messages arrive. Subclasses fill the error bar in findViews and add listeners in setupListeners.
 */
public abstract class BaseConversationListFragment extends Fragment {
    protected ViewGroup errorView;
    protected ConversationListView conversationList;
    /**
     * Shared with subclasses and handed to the list view in initViews; it is always refilled in
     * place, so it stays the same object the view was given.
     */
    protected List<EMConversation> conversations = new ArrayList<>();

    /**
     * Kept in a final field so that onDestroy removes the very object that setupListeners added.
     */
    private final EMMessageListener messageListener = new EMMessageListener() {
        @Override
        public void onMessageReceived(List<EMMessage> messages) {
            // A message may arrive after the fragment has left its activity; getActivity is then
            // null and the refresh is skipped.
            if (getActivity() != null) {
                // refreshConversations touches views, so it is posted to the UI thread rather than
                // run on whatever thread called the listener.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshConversations();
                    }
                });
            }
        }

        // Command messages, read and delivery acknowledgements, and message changes all leave the
        // list as it is.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(getActivity());
        root.setOrientation(LinearLayout.VERTICAL);
        errorView = new LinearLayout(getActivity());
        errorView.setVisibility(View.GONE);
        // Starts GONE and only takes height when onResume finds the client disconnected; the list
        // below it fills the rest.
        root.addView(errorView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        conversationList = new ConversationListView(getActivity(), null);
        root.addView(conversationList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so errorView and conversationList already exist when subclasses
        // look up their parts.
        findViews();
        // A subclass that overrides setupListeners without calling super never registers
        // messageListener, and its list then only refreshes on resume.
        setupListeners();
    }

    /**
     * The views are made in onCreateView; subclasses find their own parts here.
     */
    protected void findViews() {
    }

    /**
     * Loads the conversations into the list.
     */
    protected void initViews() {
        conversations.clear();
        conversations.addAll(loadConversations());
        conversationList.setConversations(conversations);
    }

    /**
     * Listens for new messages, to refresh the list.
     */
    protected void setupListeners() {
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Connection state is read once per resume; nothing in this class changes the error bar
        // while the screen stays shown, except subclasses calling showErrorView or hideErrorView.
        if (EMClient.getInstance().isConnected()) {
            hideErrorView();
        } else {
            showErrorView();
        }
        refreshConversations();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with setupListeners; without this call the listener would stay registered after
        // the fragment is destroyed.
        EMClient.getInstance().chatManager().removeMessageListener(messageListener);
    }

    protected void showErrorView() {
        errorView.setVisibility(View.VISIBLE);
    }

    protected void hideErrorView() {
        errorView.setVisibility(View.GONE);
    }

    protected void refreshConversations() {
        conversations.clear();
        conversations.addAll(loadConversations());
        // Unlike initViews, this only asks the view to refresh; it relies on the view already
        // holding this same list object.
        conversationList.requestRefresh();
    }

    /**
     * Conversations that have messages, the one with the latest message first.
     */
    private List<EMConversation> loadConversations() {
        List<EMConversation> list = new ArrayList<>();
        // Walks every conversation the client holds. Empty ones are dropped before sorting, so the
        // comparator below only reads a last message from conversations that have messages.
        for (EMConversation conversation : EMClient.getInstance().chatManager().getAllConversations().values()) {
            if (conversation.getAllMsgCount() != 0) {
                list.add(conversation);
            }
        }
        Collections.sort(list, new Comparator<EMConversation>() {
            @Override
            public int compare(EMConversation a, EMConversation b) {
                long ta = a.getLastMessage().getMsgTime();
                long tb = b.getLastMessage().getMsgTime();
                // The larger time sorts first. For last messages at 100 and 200, compare returns 1
                // and the 200 one goes ahead; equal times return 0 and keep their order, since
                // Collections.sort is stable.
                return ta < tb ? 1 : ta > tb ? -1 : 0;
            }
        });
        return list;
    }
}
