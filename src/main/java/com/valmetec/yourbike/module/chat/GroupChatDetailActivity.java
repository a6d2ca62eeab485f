/*
 * Shows group-chat settings for the signed-in user's club, a single do-not-disturb toggle.
 * onCreate loads the user from the id stored under "isLogin", then their club, whose group id is
 * used for every server call. A background thread fetches the group from the server and sets the
 * toggle from its message-blocked flag on the UI thread. Tapping the toggle blocks or unblocks
 * group messages on the server according to its new state, and each outcome is only logged.
 */
package com.valmetec.yourbike.module.chat;

import android.os.Bundle;
import android.widget.ToggleButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.R;
import com.valmetec.yourbike.app.BaseHoldBackActivity;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.Club;
import com.valmetec.yourbike.data.model.User;

/**
 * 群聊详情
 */

public class GroupChatDetailActivity extends BaseHoldBackActivity {


    @Bind(R.id.tb_disturb_message)
    ToggleButton mDisturbMessage;
    private Club club;

    @Override
    protected String getTitleText() {
        return "群聊";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_group_chat_detail;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Long loginUserId = PrefsUtils.getLong("isLogin",0L);
        User user=DataManager.getDataBaseManager().findUserById(loginUserId);
        club = DataManager.getDataBaseManager().findClubByCid(user.getCid());
        // Binding also attaches changeDisturbState to the toggle through the view binder.
        ButterKnife.bind(this);
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    // getGroupFromServer blocks on the network, hence the worker thread; views may
                    // only be touched on the UI thread, so the result is posted back with
                    // runOnUiThread.
                    final boolean isMsgBlocked = EMClient.getInstance().groupManager().getGroupFromServer(club.getGroup_id()).isMsgBlocked();
                    Logger.debug("isMsgBlocked:"+isMsgBlocked);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Mirrors the server flag: blocked gives checked, not blocked gives
                            // unchecked.
                            if (isMsgBlocked){
                                mDisturbMessage.setChecked(true);
                            }else{
                                mDisturbMessage.setChecked(false);
                            }
                        }
                    });
                } catch (HyphenateException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @OnClick(R.id.tb_disturb_message)
    public void changeDisturbState() {
        // A ToggleButton flips before its click handler runs, so checked here means do-not-disturb
        // was just turned on and group messages get blocked.
        if (mDisturbMessage.isChecked()) {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The async call reports through its callback; onError logs the code with the
                    // message.
                    EMClient.getInstance().groupManager().asyncBlockGroupMessage(club.getGroup_id(), new EMCallBack() {
                        @Override
                        public void onError(int code, String error) {
                            Logger.debug(code+"onError:"+error);
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                            Logger.debug("onProgress:"+status);

                        }

                        @Override
                        public void onSuccess() {
                            Logger.debug("onSuccess");

                        }
                    });

                }
            }).start();
        } else {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // Unchecked means do-not-disturb was just turned off, so group messages are
                    // unblocked.
                    EMClient.getInstance().groupManager().asyncUnblockGroupMessage(club.getGroup_id(), new EMCallBack() {
                        @Override
                        public void onError(int code, String error) {
                            Logger.debug(code+"onError:"+error);
                        }

                        @Override
                        public void onProgress(int progress, String status) {
                            Logger.debug("onProgress:"+status);
                        }

                        @Override
                        public void onSuccess() {
                            Logger.debug("onSuccess");
                        }
                    });

                }
            }).start();
        }
    }
}
