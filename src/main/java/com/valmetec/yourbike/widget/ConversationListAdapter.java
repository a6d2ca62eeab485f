/*
 * Binds chat conversations to list rows and filters them by display name. getView fills a
 * ViewHolder cached on each row. Group chats get a fixed avatar, the group's name and a mention
 * flag, while single chats get their avatar and nick from UserDisplayHelper. Every row then shows
 * the unread count, the last message's digest and time, and a failed-send marker. The adapter
 * keeps two lists: conversations, which is shown, and allConversations, a full snapshot that
 * searches run over. publishResults replaces the shown list and raises a flag so the
 * notifyDataSetChanged override keeps the snapshot instead of overwriting it with the filtered
 * rows.
 */
package com.valmetec.yourbike.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.DateUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.easemob.helper.MentionHelper;
import com.valmetec.yourbike.easemob.util.EmojiHelper;
import com.valmetec.yourbike.easemob.utils.MessageTextFormatter;
import com.valmetec.yourbike.easemob.utils.UserDisplayHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ConversationListAdapter extends ArrayAdapter {
    /**
     * The list the rows are drawn from; the filter clears and refills it in place, so getCount and
     * getView follow the latest search.
     */
    private List<EMConversation> conversations;

	/**
	 * Text sizes are in pixels; 0, the default, leaves the size set by the row layout.
	 */
	protected int nameTextSize;
	protected float timeTextSize;
	protected int messageTextSize;

	/**
	 * Colors are applied on every bind, whatever their value.
	 */
	protected int nameColor;
	protected int timeColor;
	protected int messageColor;

    /**
     * Full snapshot copied from the shown list; it is also the filter's source, and the UI thread
     * and the filter thread both lock on it while refilling or copying it.
     */
    private List<EMConversation> allConversations;
    private ConversationFilter         filter;
    /**
     * True only between publishResults and the notifyDataSetChanged call it triggers.
     */
    private boolean filtering;
    /**
     * Optional; when set, a non-null summary from it replaces the digest of the last message.
     */
    private ConversationListView.ConversationListHelper messageFormatter;

	/**
	 * Row view references, looked up once per inflated row and cached in the row's tag.
	 */
	private static class ViewHolder {
		TextView nameView;
		TextView mentionedView;
		TextView messageView;
		TextView timeView;
		TextView unreadView;
		ImageView avatarView;
		RelativeLayout layoutView;
		View stateView;
	}

	/**
	 * objects becomes the shown list and is copied into the snapshot, so the two start equal but
	 * are separate lists.
	 */
	public ConversationListAdapter(Context context, int resource, List objects) {
		super(context, resource, objects);

		conversations = objects;
		this.allConversations = new ArrayList<EMConversation>();
		this.allConversations.addAll(objects);
	}

	/**
	 * Returns null for a position at or past the end of the shown list instead of throwing.
	 */
	public EMConversation getConversation(int position){
	    return position < conversations.size() ? conversations.get(position) : null;
	}

	public void setTimeTextSize(float timeTextSize) {
		this.timeTextSize = timeTextSize;
	}

	public void setMessageFormatter(ConversationListView.ConversationListHelper messageFormatter) {
		this.messageFormatter = messageFormatter;
	}

	public void setNameColor(int nameColor) {
		this.nameColor = nameColor;
	}

	public void setMessageColor(int messageColor) {
		this.messageColor = messageColor;
	}

	public void setTimeColor(int timeColor) {
		this.timeColor = timeColor;
	}

	public void setNameTextSize(int nameTextSize) {
		this.nameTextSize = nameTextSize;
	}

	public void setMessageTextSize(int messageTextSize) {
		this.messageTextSize = messageTextSize;
	}

    @Override
    public int getCount() {
        return conversations.size();
    }

    /**
     * Built once; because it holds the snapshot list itself rather than a copy, later refills of
     * the snapshot reach the same filter.
     */
    @Override
    public Filter getFilter() {
        if (this.filter == null) {
            this.filter = new ConversationFilter(allConversations);
        }

        return this.filter;
    }

    @Override
    public Object getItem(int position) {
        return getConversation(position);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;

		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(
					R.layout.list_view_conversation_item, parent, false);
		}

		// A freshly inflated row has no tag, so the holder is built below; a recycled row reuses
		// its holder.
		holder = (ViewHolder) convertView.getTag();

		if (holder == null) {
			holder = new ViewHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.name);
			holder.unreadView = (TextView) convertView.findViewById(R.id.unread_msg_number);
			holder.messageView = (TextView) convertView.findViewById(R.id.message);
			holder.timeView = (TextView) convertView.findViewById(R.id.time);
			holder.avatarView = (ImageView) convertView.findViewById(R.id.avatar);
			holder.stateView = convertView.findViewById(R.id.msg_state);
			holder.layoutView = (RelativeLayout) convertView.findViewById(R.id.list_itease_layout);
			holder.mentionedView = (TextView) convertView.findViewById(R.id.mentioned);
			convertView.setTag(holder);
		}

		// Reset on every bind, since the row may be a recycled one.
		holder.layoutView.setBackgroundResource(R.drawable.ease_mm_listitem);

		EMConversation conversation = getConversation(position);
		String conversationUserName = conversation.getUserName();
		// For a group, the conversation's user name is the group id, and the shown name falls back
		// to that id when the group manager has no group for it.
		if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
			// 群聊消息，显示群聊头像
			String groupId = conversation.getUserName();
      
			if (MentionHelper.getInstance().isMentioned(groupId)) {
				holder.mentionedView.setVisibility(View.VISIBLE);
			} else {
				holder.mentionedView.setVisibility(View.GONE);
			}
            holder.avatarView.setImageResource(R.drawable.default_club_avatar_round);
            EMGroup group = EMClient.getInstance().groupManager().getGroup(conversationUserName);
            holder.nameView.setText(group != null ? group.getGroupName() : conversationUserName);

        } else {
            UserDisplayHelper.setUserAvatar(getContext(), conversationUserName, holder.avatarView);
            UserDisplayHelper.setUserNick(conversationUserName, holder.nameView);
        }

		// INVISIBLE rather than GONE keeps the badge's space in the layout.
		if(conversation.getUnreadMsgCount() > 0){
			// 显示与此用户的消息未读数
			holder.unreadView.setText(String.valueOf(conversation.getUnreadMsgCount()));
			holder.unreadView.setVisibility(View.VISIBLE);
		}else{
			holder.unreadView.setVisibility(View.INVISIBLE);
		}

		// The last message supplies the digest, the time and the failed-send marker, which shows
		// only for an outgoing message whose status is FAIL.
		if(conversation.getAllMsgCount() != 0){
			// 把最后一条消息的内容作为item的message内容
			EMMessage lastMessage = conversation.getLastMessage();
            String notifyText = messageFormatter != null ? messageFormatter.getMessageSummary(lastMessage) : null;
			// Set as spannable text with emoji; it is overwritten below by plain text when the
			// formatter returns a summary.
			holder.messageView.setText(EmojiHelper.toSpannable(getContext(), MessageTextFormatter.getMessageDigest(lastMessage, getContext()))
                    , TextView.BufferType.SPANNABLE);

            if (notifyText != null) {
                holder.messageView.setText(notifyText);
            }

			holder.timeView.setText(DateUtils.getTimestampString(new Date(lastMessage.getMsgTime())));
			if (lastMessage.direct() == EMMessage.Direct.SEND && lastMessage.status() == EMMessage.Status.FAIL) {
				holder.stateView.setVisibility(View.VISIBLE);
			} else {
				holder.stateView.setVisibility(View.GONE);
			}

		}

		holder.nameView.setTextColor(nameColor);
		holder.messageView.setTextColor(messageColor);
		holder.timeView.setTextColor(timeColor);
		
		// Sizes are applied in pixels only when set: nameTextSize 42 gives 42px, while 0 keeps the
		// layout's size.
		if(nameTextSize != 0){
			holder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameTextSize);
		}
		if(messageTextSize != 0){
            holder.messageView.setTextSize(TypedValue.COMPLEX_UNIT_PX, messageTextSize);
        }
        if(timeTextSize != 0){
            holder.timeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, timeTextSize);
        }

        return convertView;
	}

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();

        // While a filter result is being published, allConversations is left as is, so the
        // shortened list does not replace the full snapshot. Otherwise the snapshot is refreshed
        // from the shown list. The filter's worker thread copies the snapshot under its lock.
        if (!this.filtering) {
            synchronized (this.allConversations) {
                this.allConversations.clear();
                this.allConversations.addAll(this.conversations);
            }
        }
        // Cleared after every call, so the next ordinary data change refreshes the snapshot again.
        this.filtering = false;
    }

    /**
     * Matches on display name: the group's name when the group manager knows the id, otherwise the
     * conversation's user name.
     */
    private class ConversationFilter extends Filter {
		List<EMConversation> sourceList = null;

		/**
		 * getFilter passes the full snapshot, so each search runs over every conversation, not only
		 * the rows the previous search left shown.
		 */
		public ConversationFilter(List<EMConversation> sourceList) {
			this.sourceList = sourceList;
		}

		/**
		 * Runs on the filter's worker thread. A null or empty prefix returns the snapshot list
		 * itself. Otherwise a name matches when it starts with the prefix, or when any of its
		 * space-separated words does, case-sensitively. For prefix "Ri", "Weekend Riders" fails
		 * the first test, splits into "Weekend" and "Riders", and matches on "Riders".
		 */
		@Override
		protected FilterResults performFiltering(CharSequence prefix) {
			FilterResults results = new FilterResults();

			// A null source becomes an empty list, so a search then returns no rows.
			if (this.sourceList == null) {
				this.sourceList = new ArrayList<EMConversation>();
			}

            if (prefix == null || prefix.length() == 0) {
                results.values = allConversations;
                results.count = allConversations.size();

            } else {
				String keyword = prefix.toString();

                // A copy taken under the snapshot's lock, as the UI thread refills the snapshot.
                List<EMConversation> source;
                synchronized (this.sourceList) {
                    source = new ArrayList<EMConversation>(this.sourceList);
                }
                int conversationCount = source.size();
				final ArrayList<EMConversation> filteredList = new ArrayList<EMConversation>();

                EMConversation conversation = null;

                for (int i = 0; i < conversationCount; i++) {
                    conversation = source.get(i);

					String conversationName = conversation.getUserName();

					EMGroup group = EMClient.getInstance().groupManager().getGroup(conversationName);
					if(group != null) {
						conversationName = group.getGroupName();
					} else {
                        UserDisplayHelper.getUserInfo(conversationName);
					}

					if (!conversationName.startsWith(keyword)) {
						String[] words = conversationName.split(" ");
						for (String word : words) {
							if (word.startsWith(keyword)) {
								filteredList.add(conversation);
								break;
							}
						} 

                    } else {
                        filteredList.add(conversation);
                    }
				}

				results.values = filteredList;
				results.count = filteredList.size();
			}

			return results;
		}

		/**
		 * Runs on the UI thread. The shown list is cleared and refilled in place. With rows found,
		 * filtering is set so the override keeps the snapshot. With none, notifyDataSetInvalidated
		 * is called instead, the override does not run, and the snapshot is again left as is.
		 */
		@Override
		@SuppressWarnings("unchecked")
		protected void publishResults(CharSequence prefix, FilterResults results) {
			ConversationListAdapter.this.conversations.clear();

			if (results.values != null) {
				ConversationListAdapter.this.conversations.addAll((List<EMConversation>) results.values);
            }

			if (results.count > 0) {
                ConversationListAdapter.this.filtering = true;
                notifyDataSetChanged();

			} else {
                notifyDataSetInvalidated();
			}
		}
	}

}
