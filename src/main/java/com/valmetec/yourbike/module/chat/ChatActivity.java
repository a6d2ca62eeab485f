/*
 * Hosts one chat screen. onCreate reads the signed-in user's id from preferences, loads that user
 * and their club from the database, then adds a ChatFragment built from the launching intent's
 * extras into R.id.container. A background thread meanwhile asks the Hyphenate client to refresh
 * the joined-group list from the server. onNewIntent compares the incoming "userId" extra with the
 * current one to decide whether to keep this screen or restart it.
 */
package com.valmetec.yourbike.module.chat;

import android.content.Intent;
import android.os.Bundle;

import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.hyphenate.util.EasyUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.AppBaseActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.Club;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.easemob.controller.EaseSdkHelper;
import com.valmetec.yourbike.easemob.ui.EaseChatFragment;
import com.valmetec.yourbike.module.main.MainActivity;
import com.valmetec.yourbike.runtimepermissions.PermissionManager;
import com.valmetec.yourbike.ui.fragment.ChatFragment;

public class ChatActivity extends AppBaseActivity {
    /**
     * Set in onCreate and cleared in onDestroy, so other code sees null while no chat screen is
     * alive.
     */
    public static ChatActivity instance;

    private EaseChatFragment chatFragment;

    private String title;
    private String userId;
    private Club club;

    @Override
    public void onBackPressed() {
        // The fragment handles back first; when this activity is alone in its task, MainActivity
        // is started so leaving the chat still lands somewhere.
        chatFragment.onBackPressed();
        if (EasyUtils.isSingleActivity(this)) {
            startActivity(new Intent(this, MainActivity.class));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value under "isLogin" is used as the signed-in user's id, with 0 as the default.
        Long loginUserId = PrefsUtils.getLong("isLogin",0L);
        User user=DataManager.getDataBaseManager().findUserById(loginUserId);
        club = DataManager.getDataBaseManager().findClubByCid(user.getCid());
        setContentView(R.layout.activity_chat);

        instance = this;
        // The same extras bundle is later handed to the fragment as its arguments.
        userId = getIntent().getExtras().getString("userId");
        title = getIntent().getExtras().getString("title");

        chatFragment = new ChatFragment();

        //从服务器获取已加入的群组
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    EMClient.getInstance().groupManager().getJoinedGroupsFromServer();//需异步处理
                } catch (HyphenateException e) {
                    Logger.debug(e.getMessage()+"123");
                    e.printStackTrace();
                }
            }
        }).start();
        chatFragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        instance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        String newUserId = intent.getStringExtra("userId");
        Logger.debug(newUserId);
        // Same peer keeps the existing fragment; a different peer closes this screen and starts a
        // fresh one, e.g. open with "userId" A, receive B, then finish and restart for B.
        if (userId.equals(newUserId)){
            super.onNewIntent(intent);
        }else {
            finish();
            startActivity(intent);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results go to the shared PermissionManager; the request code is not passed on.
        PermissionManager.getInstance().onRequestPermissionsResult(permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs each time the screen returns to the foreground.
        EaseSdkHelper.getInstance().getChatHelper().reset();
    }

}
