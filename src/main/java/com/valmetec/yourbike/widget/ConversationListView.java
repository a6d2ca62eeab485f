/*
 * List view of chat conversations whose row colors and text sizes come from XML attributes.
 * setConversations wraps the given list in a new adapter, passes it those styles and the message
 * summary helper, and installs it. getConversation and filter go to that adapter, so they need
 * setConversations to have run first. requestRefresh posts to a handler, which redraws the rows
 * through notifyDataSetChanged.
 */
package com.valmetec.yourbike.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.widget.ListView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.valmetec.yourbike.R;

import java.util.ArrayList;
import java.util.List;

public class ConversationListView extends ListView {
    protected ConversationListAdapter adapter;
    protected Context context;
    protected int primaryColor;
    protected int secondaryColor;
    protected int timeColor;

    protected float timeSize;
    protected int secondarySize;
    protected int primarySize;

    private ConversationListHelper helper;
    protected final int itemType = 0;

    public ConversationListView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initAttributes(context, attrs);
    }

    public ConversationListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initAttributes(context, attrs);
    }

    private void initAttributes(Context context, AttributeSet attrs) {
        this.context = context;
        // init list attributes
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.EaseConversationList);
        primaryColor = ta.getColor(R.styleable.EaseConversationList_cvsPrimaryColor,
                getResources().getColor(R.color.list_itease_primary_color));
        secondaryColor = ta.getColor(R.styleable.EaseConversationList_cvsSecondaryColor,
                getResources().getColor(R.color.list_itease_secondary_color));
        timeColor = ta.getColor(R.styleable.EaseConversationList_cvsTimeColor,
                getResources().getColor(R.color.list_itease_secondary_color));

        // A missing size defaults to 0. The two ints are rounded pixel sizes, while timeSize keeps
        // the fractional value from getDimension.
        primarySize = ta.getDimensionPixelSize(R.styleable.EaseConversationList_cvsAvatarSize, 0);
        secondarySize = ta.getDimensionPixelSize(R.styleable.EaseConversationList_cvsAvatarMargin, 0);
        timeSize = ta.getDimension(R.styleable.EaseConversationList_cvsTextSize, 0);
        ta.recycle();
    }

    public EMConversation getConversation(int position) {
        return adapter.getConversation(position);
    }

    /**
     * Created with no Looper argument, this handler runs on the thread that built the view, so
     * notifyDataSetChanged is called there. Before any setConversations, the adapter is null and
     * the refresh is skipped.
     */
    Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
                default:
                    break;
            }
        }

    };

    /**
     * refresh conversation list
     */
    public void requestRefresh() {
        // Bursts are coalesced: three calls made before the handler runs leave one pending message
        // and produce one notifyDataSetChanged.
        if (!refreshHandler.hasMessages(0)) {
            refreshHandler.sendEmptyMessage(0);
        }
    }

    protected List<EMConversation> conversations = new ArrayList<EMConversation>();
    protected List<EMConversation> filteredConversations = null;

    public void filter(CharSequence str) {
        adapter.getFilter().filter(str);
    }

    public void setConversations(List<EMConversation> conversationList) {
        setConversations(conversationList, null);
    }

    public void setConversations(List<EMConversation> conversationList,
                                 ConversationListHelper convToMsgHelper) {
        conversations = conversationList;
        // A null helper keeps the one set earlier, so setConversations(list) reuses a previous
        // helper.
        if (convToMsgHelper != null) {
            helper = convToMsgHelper;
        }
        // Each call builds a fresh adapter, and any state held by the old adapter is dropped along
        // with it.
        adapter = new ConversationListAdapter(context, 0, conversationList);
        adapter.setMessageFormatter(helper);
        adapter.setNameColor(primaryColor);
        adapter.setNameTextSize(primarySize);
        adapter.setMessageColor(secondaryColor);
        adapter.setMessageTextSize(secondarySize);
        adapter.setTimeColor(timeColor);
        adapter.setTimeTextSize(timeSize);

        setAdapter(adapter);
    }

    public void setConversationListHelper(ConversationListHelper listener) {
        // The new helper reaches the rows only when the next setConversations builds an adapter;
        // the current adapter keeps the reference it was given.
        helper = listener;
    }

    public interface ConversationListHelper {
        /**
         * Handed to the adapter as its message formatter.
         */
        String getMessageSummary(EMMessage message);
    }

}
