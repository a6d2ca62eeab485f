// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.chat.EMClient: an in-process chat store in place of the chat server.
package com.hyphenate.chat;

import android.content.Context;

import com.hyphenate.EMCallBack;
import com.hyphenate.util.NetUtils;

/**
 * Entry to the chat store: who is logged in, and its chat and group managers. Callbacks are
 * called at once on the calling thread.
 */
public class EMClient {
    private static EMClient instance;

    private final EMChatManager chatManager = new EMChatManager();
    private final EMGroupManager groupManager = new EMGroupManager();
    private Context context;
    private volatile String currentUser;

    private EMClient() {
    }

    public static synchronized EMClient getInstance() {
        if (instance == null) {
            instance = new EMClient();
        }
        return instance;
    }

    public void init(Context context, EMOptions options) {
        // The options are ignored here, while the SDK takes its settings from them.
        this.context = context.getApplicationContext();
    }

    /**
     * The store is reached when the client is set up and the device has a network.
     */
    public boolean isConnected() {
        return context != null && NetUtils.hasNetwork(context);
    }

    /**
     * Logs a user in; the store keeps no passwords (the app server checks them), so any
     * non-empty user name is accepted. A second login without logout fails.
     */
    public void login(String username, String password, EMCallBack callBack) {
        if (currentUser != null) {
            callBack.onError(200, "User is already login");
        } else if (username == null || username.isEmpty()) {
            callBack.onError(202, "User authentication failed");
        } else {
            currentUser = username;
            callBack.onSuccess();
        }
    }

    public int logout(boolean unbindToken) {
        currentUser = null;
        return 0;
    }

    public boolean isLoggedInBefore() {
        // Only a login made in this process counts, unlike the SDK, which also remembers a login
        // from an earlier run.
        return currentUser != null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }
}
