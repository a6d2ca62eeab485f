/*
 * Works in two steps. prepare reads the signed-in row id from prefs. sync then loads that user row
 * and asks the server for the user's info, sending the user's uid as both uid and target_id. The
 * reply callback copies the profile fields into the same User object and writes it back with
 * updateUser. prepare must run before sync, or sync sees id 0 and returns.
 */
package com.valmetec.yourbike.app;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.PersonInfo;
import com.valmetec.yourbike.data.model.User;

import cz.msebera.android.httpclient.Header;

/**
 * Keeps the local copy of the signed-in user in step with the server, which changes it behind
 * the app's back (a club accepts the user, a new avatar is uploaded): prepare picks the user,
 * sync fetches user/userInfo and writes the server's profile and club into the local row.
 */
public final class AppDataSync {

    /** Local row id of the user to sync; 0 when nobody is signed in. */
    private static long userId;

    private AppDataSync() {
    }

    public static void prepare() {
        // Reads the row id that was saved under this key at sign-in.
        userId = PrefsUtils.getLong("isLogin", 0L);
    }

    public static void sync() {
        // Stops without a request when no id was prepared or when the row no longer exists.
        final User user = userId > 0 ? DataManager.getDataBaseManager().findUserById(userId) : null;
        if (user == null) {
            return;
        }
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        params.put("target_id", user.getUid());
        // Only a successful reply touches the row; a failed request leaves it unchanged.
        HttpUtil.getWithParams("http://203.0.113.10:6533/user/userInfo", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                PersonInfo info = JsonUtils.fromJson(content, PersonInfo.class);
                // The profile is copied only when the reply has retcode 200 and a non-null club
                // id, so a user the server lists without a club keeps the local row as it was.
                if (info.retcode == 200 && info.info != null && info.info.getCid() != null) {
                    user.setCid(info.info.getCid());
                    user.setNickname(info.info.getNickname());
                    user.setHead_icon(info.info.getHead_icon());
                    user.setSign(info.info.getSign());
                    user.setSex(info.info.getSex());
                    user.setHeight(info.info.getHeight());
                    user.setWeight(info.info.getWeight());
                    // Updates by the row id already held on user, so the same local row is
                    // overwritten.
                    DataManager.getDataBaseManager().updateUser(user);
                }
            }
        });
    }

    /**
     * The recommended clubs are shown only to a user without a club; sync again so that a club
     * that has accepted the user meanwhile is in the local row for the next start.
     */
    public static void notifyDataLoaded() {
        sync();
    }
}
