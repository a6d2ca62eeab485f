/*
 * Starts the chat SDK once per app and holds the helpers that are shared after that. init first
 * finds the current process name from its pid. It goes on only in the process named after the
 * package, then starts EMClient with the given options or defaults, creates the MentionHelper,
 * registers a listener that passes new messages to MessageHelper, and fills in default message
 * settings. A flag makes later init calls return true at once. The class also keeps a list of
 * activities, with the newest at the front.
 */
package com.valmetec.yourbike.easemob.controller;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMOptions;
import com.valmetec.yourbike.easemob.helper.MentionHelper;
import com.valmetec.yourbike.easemob.helper.MessageHelper;
import com.valmetec.yourbike.easemob.domain.EaseEmojicon;
import com.valmetec.yourbike.easemob.domain.EaseUser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class EaseSdkHelper {
    private static final String logTag = EaseSdkHelper.class.getSimpleName();
    /**
     * instance of EaseSdkHelper
     */
    private static EaseSdkHelper instance = null;
    /**
     * app context
     */
    private Context context = null;
    /**
     * whether EaseSdkHelper is initialized successfully
     */
    private boolean initialized = false;
    /**
     * handler of chat SDK
     */
    private MentionHelper chatHelper = null;
    /**
     * Only messageSettings gets a default, set in init when it is still null.
     */
    private MessageSettings messageSettings;
    private UserProvider userProvider;
    private EmojiconProvider emojiconProvider;

    /**
     * This list is not synchronized, so adds and removes are expected to come from one thread.
     */
    private List<Activity> activities = new ArrayList<>();

    private EaseSdkHelper() {
    }

    /**
     * get instance of EaseSdkHelper
     *
     * @return
     */
    public static synchronized EaseSdkHelper getInstance() {
        // Created lazily on first call; the method is synchronized, so two threads can't each
        // build an instance.
        if (instance == null) {
            instance = new EaseSdkHelper();
        }
        return instance;
    }

    /**
     * Walks the running app processes, and for the one whose pid matches, returns its name. It
     * needs context set first, or the first line throws; it returns null when no process matches.
     */
    private String getProcessName(final int pid) {
        String processName = null;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List infos = am.getRunningAppProcesses();
        Iterator i = infos.iterator();
        PackageManager pm = context.getPackageManager();
        while (i.hasNext()) {
            ActivityManager.RunningAppProcessInfo info = (ActivityManager.RunningAppProcessInfo) (i.next());
            try {
                if (info.pid == pid) {
                    // The label is discarded; this call only checks that getApplicationInfo
                    // accepts the process name. A name with a suffix such as "pkg:remote" is not a
                    // package, so it throws, processName stays null, and the loop goes on without
                    // another match.
                    pm.getApplicationLabel(pm.getApplicationInfo(info.processName, PackageManager.GET_META_DATA));
                    processName = info.processName;
                    break;
                }
            } catch (Exception e) {
                // skip processes whose application info cannot be read
            }
        }
        return processName;
    }

    public void addActivity(Activity activity) {
        // A duplicate is ignored; a new activity goes to index 0, so the list runs from newest to
        // oldest.
        if (!activities.contains(activity)) {
            activities.add(0, activity);
        }
    }

    private void registerMessageListener() {
        // Only onMessageReceived does any work; command, read-ack, delivery-ack and change events
        // are received and dropped.
        EMMessageListener messageListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                // hand new messages to the message helper
                MessageHelper.getInstance().handleMessages(messages);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {

            }

            @Override
            public void onMessageReadAckReceived(List<EMMessage> messages) {

            }

            @Override
            public void onMessageDeliveryAckReceived(List<EMMessage> message) {

            }

            @Override
            public void onMessageChanged(EMMessage message, Object change) {

            }
        };

        // This runs once per successful init, because the initialized flag stops a second
        // registration.
        EMClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /**
     * this function will initialize the HuanXin SDK
     *
     * @return boolean true if caller can continue to call HuanXin related APIs after calling onInit, otherwise false.
     * <p/>
     * 环信初始化SDK帮助函数
     * 返回true如果正确初始化，否则false，如果返回为false，请在后续的调用中不要调用任何和环信相关的代码
     */
    public synchronized boolean init(Context context, EMOptions emOptions) {
        // Later calls return true without touching anything, so a new context or new options
        // passed then are ignored.
        if (initialized) {
            return true;
        }
        // This must come before getProcessName, which reads context.
        this.context = context;
        String processAppName = getProcessName(android.os.Process.myPid());

        Log.d(logTag, "process app name : " + processAppName);

        // In any process whose name is not the package name, for example "pkg:push", this returns
        // false and leaves initialized unset, so a later call tries again. context has already
        // been replaced by then.
        if (processAppName == null || !processAppName.equalsIgnoreCase(this.context.getPackageName())) {
            Log.e(logTag, "enter the service process!");
            return false;
        }


        // A null emOptions falls back to createOptions.
        if (emOptions == null) {
            EMClient.getInstance().init(context, createOptions());
        } else {
            EMClient.getInstance().init(context, emOptions);
        }

        // These steps run after EMClient.init, because registering the listener goes through
        // EMClient's chatManager.
        initChatHelper();
        registerMessageListener();

        if (messageSettings == null) {
            messageSettings = new DefaultMessageSettings();
        }

        // This is set only after every step has finished; if any step throws, the flag stays
        // false.
        initialized = true;

        return true;
    }


    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 初始化chatlib
     */
    void initChatHelper() {
        // This relies on context already being set, because the helper is given it in init.
        chatHelper = createChatHelper();
        chatHelper.init(context);
    }

    /**
     * create ChatHelper
     *
     * @return
     */
    protected MentionHelper createChatHelper() {
        return new MentionHelper();
    }


    /**
     * init HX options 创建环信options对象
     *
     * @return
     */
    protected EMOptions createOptions() {
        Log.d(logTag, "init HuanXin Options");

        // The defaults: invitations are not accepted automatically, read acks are on, and delivery
        // acks are off.
        EMOptions options = new EMOptions();
        // set if accept the invitation automatically
        options.setAcceptInvitationAlways(false);
        // set if you need read ack
        options.setRequireAck(true);
        // set if you need delivery ack
        options.setRequireDeliveryAck(false);

        return options;
    }


    /**
     * chat Helper for chat SDK
     *
     * @return
     */
    public MentionHelper getChatHelper() {
        // This is null until init has got past the process check.
        return chatHelper;
    }


    public UserProvider getUserProvider() {
        return userProvider;
    }


    public MessageSettings getMessageSettings() {
        return messageSettings;
    }


    public EmojiconProvider getEmojiconProvider() {
        return emojiconProvider;
    }

    public interface UserProvider {
        /**
         * Looks up the EaseUser for a chat username.
         */
        EaseUser getUser(String username);
    }

    public interface MessageSettings {
        /**
         * Lets each of notify, sound and vibrate be decided per message, plus one global speaker
         * flag.
         */
        boolean isSpeakerOpened();

        boolean isMsgNotifyAllowed(EMMessage msg);

        boolean isMsgSoundAllowed(EMMessage msg);

        boolean isMsgVibrateAllowed(EMMessage msg);
    }

    public interface EmojiconProvider {
        /**
         * Resolves an emoji id to an EaseEmojicon and exposes a map of settings.
         */
        EaseEmojicon getEmojicon(String emojiconId);

        Map<String, Object> getSettings();
    }

    /**
     * Get Application Context
     */
    public Context getContext() {
        // This is null before init; after a call to init, it is the context given to the most
        // recent call that got past the initialized check.
        return context;
    }

    /**
     * Returns true for every flag, whatever the message, so without a custom MessageSettings all
     * notifications, sounds and vibration are allowed.
     */
    protected class DefaultMessageSettings implements MessageSettings {
        @Override
        public boolean isSpeakerOpened() {
            return true;
        }

        @Override
        public boolean isMsgNotifyAllowed(EMMessage msg) {
            return true;
        }

        @Override
        public boolean isMsgSoundAllowed(EMMessage msg) {
            return true;
        }

        @Override
        public boolean isMsgVibrateAllowed(EMMessage msg) {
            return true;
        }
    }
}
