/*
 * Robolectric tests for the chat features: the conversation list, one-to-one and group chats, the
 * message menu, the unread badge on the my tab, and chat login by InitService. Each test sets up
 * users and clubs through AppTestCase helpers and the API server. Incoming messages are pushed
 * straight into the chat client with deliverMessage, as if the chat server had sent them. The
 * screens are then driven and both their views and the EMClient store are checked. All tests share
 * the EMClient singleton and the application's started-activity queue. So most tests log out
 * first, and some drain the queue before asserting what their own clicks start.
 */
package com.valmetec.yourbike.module.chat;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.AppTestCase;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.AppBaseApplication;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.easemob.controller.EaseSdkHelper;
import com.valmetec.yourbike.easemob.ui.EaseChatFragment;
import com.valmetec.yourbike.module.club.ClubApplyListActivity;
import com.valmetec.yourbike.module.main.MainActivity;
import com.valmetec.yourbike.module.personal.PersonalCenterActivity;
import com.valmetec.yourbike.service.InitService;
import com.valmetec.yourbike.widget.ConversationListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Views built by list adapters appear only after idle() has run posted work and row() has laid the
 * list out. That is why those two calls come before most list assertions.
 */
public class ChatTest extends AppTestCase {

    /** Signs in as a new user with the chat store logged in as that user. */
    private static User chatUser(String nickname) throws Exception {
        // Logging out first keeps the previous test's chat user from staying bound to the shared
        // EMClient when the new user logs in.
        EMClient.getInstance().logout(true);
        User user = newUser(nickname);
        // Forget the screens the login started, so a test sees only those its own steps start.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        return user;
    }

    /** Brings a text message from another user to the logged-in user, as the chat server would. */
    private static void receive(String from, String to, EMMessage.ChatType type, String text) {
        // The message is built as an outgoing text to the recipient, and setFrom then replaces the
        // sender. As a result, deliverMessage files it in the conversation with that sender, or in
        // the group or room for group and room types.
        EMMessage message = EMMessage.createTxtSendMessage(text, to);
        message.setFrom(from);
        message.setChatType(type);
        EMClient.getInstance().chatManager().deliverMessage(message);
    }

    /**
     * Runs everything queued on the main looper, such as list refreshes posted by message
     * listeners. Without it, counts checked right after a receive or a click can still show the
     * old state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A ListView creates child views only during layout. Measuring with spec 0 (UNSPECIFIED) and
     * laying it out at 480x800 fills the visible rows. The position is a child index, which
     * matches the adapter position only because the list starts unscrolled at the top.
     */
    private static View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        return list.getChildAt(position);
    }

    @Test
    public void conversationListShowsAndOpensChats() throws Exception {
        User me = chatUser("聊天甲");
        String other = newMobile();
        register("聊天乙", other);
        receive(other, me.getUsername(), EMMessage.ChatType.Chat, "你好[微笑]");

        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        idle();
        ConversationListView list = find(activity.findViewById(R.id.fl_container), ConversationListView.class);
        View row = row(list, 0);
        assertEquals(1, list.getCount());
        assertEquals(other, ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("你好[微笑]", ((TextView) row.findViewById(R.id.message)).getText().toString());
        assertEquals("1", ((TextView) row.findViewById(R.id.unread_msg_number)).getText().toString());
        // The message was just received, so the row shows a two-digit hour and minute rather than
        // a date.
        assertTrue(((TextView) row.findViewById(R.id.time)).getText().toString().matches("\\d\\d:\\d\\d"));

        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(other, chat.getStringExtra("userId"));
        // A one-to-one chat is opened with only userId. The chatType extra is set only for group
        // chats, as the later tests check.
        assertFalse(chat.hasExtra("chatType"));

        row.performLongClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("删除会话和消息", menu.getListView().getAdapter().getItem(0).toString());
        shadowOf(menu).clickOnItem(0);
        idle();
        assertEquals(0, list.getCount());
        // Passing false for create-if-missing makes getConversation return null once the
        // conversation is gone, instead of building an empty one.
        assertNull(EMClient.getInstance().chatManager().getConversation(other, EMConversation.EMConversationType.Chat, false));
    }

    @Test
    public void oneToOneChatSendsAndReceives() throws Exception {
        User me = chatUser("聊天丙");
        String other = newMobile();
        String otherUid = register("聊天丁", other);

        PersonalCenterActivity centre = Robolectric.buildActivity(PersonalCenterActivity.class,
                new Intent().putExtra("uid", otherUid)).setup().get();
        TextView button = (TextView) centre.findViewById(R.id.tv_edit_profile);
        // The first click on the edit row is expected to turn its label into the send-message
        // text. Only the second click starts the chat, whose intent carries the other user's
        // mobile as userId.
        centre.findViewById(R.id.ll_edit).performClick();
        waitFor(() -> "发消息".equals(button.getText().toString()));
        centre.findViewById(R.id.ll_edit).performClick();
        Intent intent = shadowOf(centre).getNextStartedActivity();
        assertEquals(other, intent.getStringExtra("userId"));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        EaseChatFragment fragment = (EaseChatFragment) chat.getSupportFragmentManager().findFragmentById(R.id.container);
        View screen = fragment.getView();
        // On a 720x1280 screen the title bar leaves room for the messages, and the input lies inside.
        chat.getWindow().getDecorView().measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        chat.getWindow().getDecorView().layout(0, 0, 720, 1280);
        // getLocationInWindow fills the x and y of the input box. For example, a box at y 1180
        // that is 90 high ends at 1270, which passes the check against 1280.
        int[] inputAt = new int[2];
        find(screen, EditText.class).getLocationInWindow(inputAt);
        assertTrue(find(screen, ListView.class).getHeight() > 0);
        assertTrue(inputAt[1] + find(screen, EditText.class).getHeight() <= 1280);
        // The emoji button shows a grid whose first cell puts "[微笑]" into the input. Appending
        // "一起骑车" then gives the text "[微笑]一起骑车" that the sent row shows.
        find(screen, Button.class, "表情").performClick();
        GridView emojis = find(screen, GridView.class);
        // A null view is enough here, because only the position reaches the grid's item listener.
        emojis.performItemClick(null, 0, 0);
        EditText input = find(screen, EditText.class);
        input.append("一起骑车");
        find(screen, Button.class, "发送").performClick();
        idle();
        ListView messages = find(screen, ListView.class);
        assertEquals(1, messages.getCount());
        assertEquals("[微笑]一起骑车", ((TextView) row(messages, 0)).getText().toString());
        // A successful send clears the input box.
        assertEquals("", input.getText().toString());

        receive(other, me.getUsername(), EMMessage.ChatType.Chat, "好的");
        idle();
        assertEquals(2, messages.getCount());
        assertEquals("好的", ((TextView) row(messages, 1)).getText().toString());
        // The reply arrives while its chat screen is open, so it is counted as read and the total
        // unread count stays 0.
        assertEquals(0, EMClient.getInstance().chatManager().getUnreadMsgsCount());

        // The main screen is set up and no chat is open for the third user. The third user's
        // message is therefore expected to post a notification.
        Robolectric.buildActivity(MainActivity.class).setup();
        String third = newMobile();
        receive(third, me.getUsername(), EMMessage.ChatType.Chat, "周末见");
        NotificationManager notices = (NotificationManager) EaseSdkHelper.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // The chat helper keeps the context of the Application that first set it up (one per JVM here).
        Notification notice = shadowOf(notices).getAllNotifications().get(0);
        assertEquals("周末见", notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The notification's content intent carries the sender as userId, so tapping it opens that
        // chat.
        assertEquals(third, shadowOf(notice.contentIntent).getSavedIntent().getStringExtra("userId"));
    }

    @Test
    public void clubGroupChatWithDoNotDisturb() throws Exception {
        EMClient.getInstance().logout(true);
        String mobile = newMobile();
        String uid = register("会长甲", mobile);
        // club/create answers the new club's id in its msg field.
        String cid = api("club/create", "uid", uid, "name", "群聊车队").get("msg").getAsString();
        logIn(mobile, "secret1");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_club).performClick();
        // The group chat button uses the club stored locally. The test waits until the club tab
        // has saved it before clicking.
        waitFor(() -> DataManager.getDataBaseManager().findClubByCid(cid) != null);
        main.findViewById(R.id.tv_group_chat).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        String group = intent.getStringExtra("userId");
        // chatType 2 marks a group chat in these intents. chatRules uses 3 for a chat room.
        assertEquals(2, intent.getIntExtra("chatType", 0));

        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        View screen = chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        String member = newMobile();
        receive(member, group, EMMessage.ChatType.GroupChat, "我到了");
        find(screen, EditText.class).setText("集合了");
        find(screen, Button.class, "发送").performClick();
        idle();
        ListView messages = find(screen, ListView.class);
        assertEquals(2, messages.getCount());
        // Rows for other members' group messages put the sender's id and ": " before the text. The
        // user's own message is shown plain.
        assertEquals(member + ": 我到了", ((TextView) row(messages, 0)).getText().toString());
        assertEquals("集合了", ((TextView) row(messages, 1)).getText().toString());

        find(screen, TextView.class, "详情").performClick();
        Intent detail = shadowOf(chat).getNextStartedActivity();
        ToggleButton disturb = (ToggleButton) Robolectric.buildActivity(GroupChatDetailActivity.class, detail).setup().get()
                .findViewById(R.id.tb_disturb_message);
        disturb.performClick();
        waitFor(() -> EMClient.getInstance().groupManager().getGroup(group).isMsgBlocked());
        receive(member, group, EMMessage.ChatType.GroupChat, "有人吗");
        // With do-not-disturb on, the blocked message is not stored, so the group conversation
        // still holds the 2 earlier messages.
        assertEquals(2, EMClient.getInstance().chatManager().getConversation(group, EMConversation.EMConversationType.GroupChat, false).getAllMsgCount());

        // A fresh detail screen has to read the blocked state first, so the test waits until its
        // toggle shows checked before turning it off.
        ToggleButton again = (ToggleButton) Robolectric.buildActivity(GroupChatDetailActivity.class, detail).setup().get()
                .findViewById(R.id.tb_disturb_message);
        waitFor(again::isChecked);
        again.performClick();
        waitFor(() -> !EMClient.getInstance().groupManager().getGroup(group).isMsgBlocked());
        receive(member, group, EMMessage.ChatType.GroupChat, "出发");
        idle();
        // The messages ListView still belongs to the open chat screen. After unblocking, the new
        // message shows there as the third row.
        assertEquals(3, messages.getCount());
    }

    @Test
    public void groupChatButtonWaitsForTheClubInfo() throws Exception {
        String mobile = newMobile();
        api("club/create", "uid", register("会长丙", mobile), "name", "断网车队");
        logIn(mobile, "secret1");
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) ;
        offline(() -> {
            MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
            main.findViewById(R.id.rb_club).performClick();
            waitFor(() -> main.findViewById(R.id.tv_group_chat) != null);
            main.findViewById(R.id.tv_group_chat).performClick();
            // A null here means the click started no activity at all, not even a chat with a
            // missing group id.
            assertNull(shadowOf(main).getNextStartedActivity());
            return null;
        });
    }

    @Test
    public void acceptedClubMemberGetsTheGroupMessagesUnderTheClubName() throws Exception {
        EMClient.getInstance().logout(true);
        String mobile = newMobile();
        String cid = api("club/create", "uid", register("会长乙", mobile), "name", "入群车队").get("msg").getAsString();
        String memberMobile = newMobile();
        api("club/apply", "uid", register("入群队员", memberMobile), "cid", cid);
        logIn(mobile, "secret1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_club).performClick();
        waitFor(() -> DataManager.getDataBaseManager().findClubByCid(cid) != null);
        View applies = Robolectric.buildActivity(ClubApplyListActivity.class).setup().get().getWindow().getDecorView();
        // The apply list fills in after a request, so the test waits for the accept label before
        // taking the view.
        waitFor(() -> find(applies, TextView.class, "同意") != null);
        TextView accept = find(applies, TextView.class, "同意");
        accept.performClick();
        waitFor(() -> "已接受".equals(accept.getText().toString()));

        main.findViewById(R.id.tv_group_chat).performClick();
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        View screen = chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        find(screen, EditText.class).setText("今晚集合");
        find(screen, Button.class, "发送").performClick();

        // The owner is logged out of chat before the member logs in, so the member's session sees
        // the group conversation from the member's side.
        EMClient.getInstance().logout(true);
        logIn(memberMobile, "secret1");
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        idle();
        View row = rowOf(find(messages.findViewById(R.id.fl_container), ConversationListView.class), "入群车队");
        assertEquals("今晚集合", ((TextView) row.findViewById(R.id.message)).getText().toString());
    }

    /** Long-presses the message at the position and picks the menu entry; answers the chat's next started activity. */
    private static Intent pickFromMenu(ChatActivity chat, ListView messages, int position, String entry) {
        row(messages, position).performLongClick();
        Intent request = shadowOf(chat).getNextStartedActivity();
        ContextMenuActivity menu = Robolectric.buildActivity(ContextMenuActivity.class, request).setup().get();
        find(menu.getWindow().getDecorView(), TextView.class, entry).performClick();
        assertTrue(menu.isFinishing());
        shadowOf(chat).receiveResult(request, shadowOf(menu).getResultCode(), null);
        return shadowOf(chat).getNextStartedActivity();
    }

    @Test
    public void messageMenuCopiesDeletesAndForwards() throws Exception {
        User me = chatUser("聊天戊");
        String other = newMobile();
        receive(other, me.getUsername(), EMMessage.ChatType.Chat, "早上好");
        receive(other, me.getUsername(), EMMessage.ChatType.Chat, "明天骑行");
        String third = newMobile();
        receive(third, me.getUsername(), EMMessage.ChatType.Chat, "到哪了");
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", other)).setup().get();
        ListView messages = find(chat.getSupportFragmentManager().findFragmentById(R.id.container).getView(), ListView.class);

        // Position 1 is the second message from the other user, so copy puts "明天骑行" on the
        // clipboard.
        assertNull(pickFromMenu(chat, messages, 1, "复制"));
        ClipboardManager clipboard = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("明天骑行", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Deleting position 0 removes "早上好" from both the list and the stored conversation,
        // leaving 1 message.
        assertNull(pickFromMenu(chat, messages, 0, "删除"));
        assertEquals(1, messages.getCount());
        assertEquals(1, EMClient.getInstance().chatManager().getConversation(other, EMConversation.EMConversationType.Chat, false).getAllMsgCount());

        // After the delete, position 0 is "明天骑行". That is also the conversation's last message,
        // whose id the forward intent carries.
        Intent forward = pickFromMenu(chat, messages, 0, "转发");
        assertEquals(ForwardMessageActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(EMClient.getInstance().chatManager().getConversation(other, EMConversation.EMConversationType.Chat, false)
                .getLastMessage().getMsgId(), forward.getStringExtra("forward_msg_id"));
        ForwardMessageActivity picker = Robolectric.buildActivity(ForwardMessageActivity.class, forward).setup().get();
        ConversationListView conversations = find(picker.getWindow().getDecorView(), ConversationListView.class);
        View row = rowOf(conversations, third);
        conversations.performItemClick(row, conversations.indexOfChild(row), 0);
        // Choosing a conversation finishes the picker and sends a copy of the text into the third
        // user's conversation with status SUCCESS.
        assertTrue(picker.isFinishing());
        EMMessage sent = EMClient.getInstance().chatManager().getConversation(third, EMConversation.EMConversationType.Chat, false).getLastMessage();
        assertEquals("明天骑行", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals(EMMessage.Status.SUCCESS, sent.status());
    }

    @Test
    public void myTabShowsTheUnreadCount() throws Exception {
        // One unread message from a new sender should show as a visible badge reading 1 on the my
        // tab.
        User me = chatUser("聊天子");
        receive(newMobile(), me.getUsername(), EMMessage.ChatType.Chat, "在吗");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_my).performClick();
        waitFor(() -> main.findViewById(R.id.tv_unread_msg_count) != null);
        TextView count = (TextView) main.findViewById(R.id.tv_unread_msg_count);
        assertEquals(View.VISIBLE, count.getVisibility());
        assertEquals("1", count.getText().toString());
    }

    @Test
    public void initServiceLogsTheSavedUserIntoChat() throws Exception {
        User me = chatUser("聊天庚");
        EMClient.getInstance().logout(true);
        // The service intent comes from the application's queue of started services. Running a
        // command with it must log the saved user back into chat and set the application's chat
        // flag.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(InitService.class.getName(), started.getComponent().getClassName());
        // startCommand is called with flags 0 and start id 1, the minimum a started service needs
        // to run its command.
        Robolectric.buildService(InitService.class, started).create().startCommand(0, 1);
        assertEquals(me.getUsername(), EMClient.getInstance().getCurrentUser());
        assertTrue(AppBaseApplication.isChatLoggedIn);
    }

    /** The conversation list's row showing that name. */
    private static View rowOf(ListView list, String name) {
        row(list, 0);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().equals(name)) return list.getChildAt(i);
        }
        return null;
    }

    @Test
    public void conversationListRules() throws Exception {
        User me = chatUser("聊天辛");
        String other = newMobile();
        receive(me.getUsername(), me.getUsername(), EMMessage.ChatType.Chat, "给自己");
        receive("admin", me.getUsername(), EMMessage.ChatType.Chat, "系统通知");
        receive(other, me.getUsername(), EMMessage.ChatType.Chat, "在吗");
        EMClient.getInstance().groupManager().getGroupFromServer("group" + other);
        // The group message text starts with "@" and the user's name, and that is what marks the
        // row as a mention.
        receive(other, "group" + other, EMMessage.ChatType.GroupChat, "@" + me.getUsername() + " 集合");
        MessageActivity activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        idle();
        ConversationListView list = find(activity.findViewById(R.id.fl_container), ConversationListView.class);
        assertEquals(4, list.getCount());

        // A group row marks a mention of me and opens the group chat.
        View group = rowOf(list, "group" + other);
        assertEquals(View.VISIBLE, group.findViewById(R.id.mentioned).getVisibility());
        assertEquals("[有人@我]", ((TextView) group.findViewById(R.id.mentioned)).getText().toString());
        list.performItemClick(group, list.indexOfChild(group), 0);
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("chatType", 0));

        View mine = rowOf(list, me.getUsername());
        list.performItemClick(mine, list.indexOfChild(mine), 0);
        // The self row and the admin row only show a toast. The null check confirms neither of
        // them started a chat.
        assertEquals("不能和自己聊天", ShadowToast.getTextOfLatestToast());
        View admin = rowOf(list, "admin");
        list.performItemClick(admin, list.indexOfChild(admin), 0);
        assertEquals("系统消息，无需回复", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // "删除会话" takes the conversation off the list but keeps its messages, as read.
        rowOf(list, other).performLongClick();
        // Entry 1 is the plain remove, unlike entry 0 used in the first test. idle() lets the list
        // drop the row.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        idle();
        assertEquals(3, list.getCount());
        assertNull(rowOf(list, other));
        EMConversation kept = EMClient.getInstance().chatManager().getConversation(other, EMConversation.EMConversationType.Chat, false);
        assertEquals(1, kept.getAllMsgCount());
        assertEquals(0, kept.getUnreadMsgCount());

        // A new message brings it back with the old ones.
        receive(other, me.getUsername(), EMMessage.ChatType.Chat, "还在吗");
        idle();
        assertEquals(4, list.getCount());
        assertEquals("1", ((TextView) rowOf(list, other).findViewById(R.id.unread_msg_number)).getText().toString());
        // kept is the same conversation as before. Its messages grow from 1 to 2, so the removal
        // only hid it.
        assertEquals(2, kept.getAllMsgCount());

        // A search by name prefix runs over every conversation; an empty one shows them all, new ones too.
        list.filter(other);
        // Filtering runs asynchronously, so each expected count is waited for. Starting from 4
        // rows, the full id matches 1 and its first character matches 2.
        waitFor(() -> list.getCount() == 1);
        list.filter(other.substring(0, 1));
        waitFor(() -> list.getCount() == 2);
        list.filter("");
        waitFor(() -> list.getCount() == 4);
        receive(newMobile(), me.getUsername(), EMMessage.ChatType.Chat, "新朋友");
        idle();
        // The empty filter is applied again after the new message. The fifth conversation shows up
        // because the filter works over all current conversations.
        list.filter("");
        waitFor(() -> list.getCount() == 5);
    }

    @Test
    public void chatRules() throws Exception {
        chatUser("聊天壬");
        String other = newMobile();
        ActivityController<ChatActivity> controller = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", other)).setup();
        View screen = controller.get().getSupportFragmentManager().findFragmentById(R.id.container).getView();
        ListView messages = find(screen, ListView.class);
        // Three spaces count as empty, so nothing is sent and the list stays at 0.
        find(screen, EditText.class).setText("   ");
        find(screen, Button.class, "发送").performClick();
        assertEquals(0, messages.getCount());

        // The same user keeps the screen; another user's chat replaces it.
        controller.newIntent(new Intent().putExtra("userId", other));
        // newIntent for the user already shown keeps the screen. A different userId finishes it
        // and starts a fresh chat carrying the new id.
        assertFalse(controller.get().isFinishing());
        String third = newMobile();
        controller.newIntent(new Intent().putExtra("userId", third));
        assertTrue(controller.get().isFinishing());
        assertEquals(third, shadowOf(controller.get()).getNextStartedActivity().getStringExtra("userId"));

        // A chat room's message menu offers no forward; a touch closes the menu and nothing changes.
        ChatActivity room = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("userId", "room" + other).putExtra("chatType", 3)).setup().get();
        receive(other, "room" + other, EMMessage.ChatType.ChatRoom, "聊天室消息");
        idle();
        ListView roomMessages = find(room.getSupportFragmentManager().findFragmentById(R.id.container).getView(), ListView.class);
        row(roomMessages, 0).performLongClick();
        Intent request = shadowOf(room).getNextStartedActivity();
        ContextMenuActivity menu = Robolectric.buildActivity(ContextMenuActivity.class, request).setup().get();
        assertEquals(View.GONE, menu.findViewById(R.id.forward).getVisibility());
        // The event has down and event time 0, x and y 0, and no meta state. A plain down touch is
        // enough to finish the menu.
        menu.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(menu.isFinishing());
        shadowOf(room).receiveResult(request, shadowOf(menu).getResultCode(), null);
        // The menu closed with no entry picked, so the room still shows its one message and
        // nothing else is started.
        assertEquals(1, roomMessages.getCount());
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    @Test
    public void sendingWithoutChatLoginFails() throws Exception {
        chatUser("聊天癸");
        EMClient.getInstance().logout(true);
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, new Intent().putExtra("userId", newMobile())).setup().get();
        View screen = chat.getSupportFragmentManager().findFragmentById(R.id.container).getView();
        find(screen, EditText.class).setText("断线了");
        find(screen, Button.class, "发送").performClick();
        idle();
        assertEquals("发送失败", ShadowToast.getTextOfLatestToast());
        // A send while logged out leaves the message in the list with status FAIL and shows the
        // failure toast.
        assertEquals(EMMessage.Status.FAIL, ((EMMessage) find(screen, ListView.class).getItemAtPosition(0)).status());

        // Without a saved login InitService leaves the chat logged out.
        EMClient.getInstance().logout(true);
        // Setting the saved login flag to 0 and starting InitService with no intent must leave no
        // current chat user.
        PrefsUtils.putLong("isLogin", 0L);
        Robolectric.buildService(InitService.class).create().startCommand(0, 1);
        assertNull(EMClient.getInstance().getCurrentUser());
    }
}
