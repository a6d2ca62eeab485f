/*
 * On each start command, logs into the chat SDK with stored credentials, but only when the client
 * is connected, reports no earlier login and an app user id is stored; otherwise it does nothing.
 * The outcome reaches AppBaseApplication.isChatLoggedIn from the SDK's callback, so the flag
 * changes only after login completes, not when this method returns.
 */
package com.valmetec.yourbike.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.app.AppBaseApplication;

/**
 * 初始化服务，检测环信是否未登录，若用户已登录过应用则登录环信
 */
public class InitService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // 当前网络是通的
        if (EMClient.getInstance().isConnected()) {
            // 未登录环信直接登录
            if (!EMClient.getInstance().isLoggedInBefore()) {
                // A positive id stored under isLogin means an app user is signed in; 0, the
                // default when nothing is stored, skips login.
                long loginUserId = PrefsUtils.getLong("isLogin", 0L);
                // 存在用户标识
                if (loginUserId > 0) {
                    String spu = PrefsUtils.getString("spu", "");
                    String spp = PrefsUtils.getString("spp", "");

                    // Passes the strings stored under spu and spp, each empty when absent.
                    EMClient.getInstance().login(spu, spp, new EMCallBack() {

                        @Override
                        public void onSuccess() {
                            // After a successful login, groups and conversations are loaded
                            // locally before the shared flag is set.
                            EMClient.getInstance().groupManager().loadAllGroups();
                            EMClient.getInstance().chatManager().loadAllConversations();
                            AppBaseApplication.isChatLoggedIn = true;
                        }

                        @Override
                        public void onError(int code, String error) {
                            Logger.debug("登录聊天服务器失败！" + error);
                            // The flag is cleared on failure, so other code sees no chat login.
                            AppBaseApplication.isChatLoggedIn = false;
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                        }
                    });
                }
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }
}
