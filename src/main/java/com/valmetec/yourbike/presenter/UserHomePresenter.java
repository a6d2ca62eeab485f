/*
 * Starts the home screen. start first asks the view to set itself up, then loads the signed-in
 * user from the local database and requests their profile, sending the same uid as both uid and
 * target_id. On retcode 200 it replaces null counts with 0 and passes the relation and schedule
 * parts to the view; other retcodes change nothing.
 */
package com.valmetec.yourbike.presenter;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.lib.util.PrefsUtils;
import com.valmetec.yourbike.data.DataManager;
import com.valmetec.yourbike.data.model.PersonInfo;
import com.valmetec.yourbike.data.model.User;
import com.valmetec.yourbike.ui.contract.RelationScheduleView;

import cz.msebera.android.httpclient.Header;

/**
 * Sets up the home page and fills in the signed-in user's follow/fan counts and riding totals
 * (user/userInfo about the user themself).
 */
public class UserHomePresenter {

    private RelationScheduleView view;

    public UserHomePresenter(RelationScheduleView view) {
        this.view = view;
    }

    public void start() {
        view.initView();
        // The signed-in user id is the long stored under the isLogin preference, or 0 when that
        // preference is unset.
        User user = DataManager.getDataBaseManager().findUserById(PrefsUtils.getLong("isLogin", 0L));
        RequestParams params = new RequestParams();
        params.put("uid", user.getUid());
        params.put("target_id", user.getUid());
        HttpUtil.getWithParams("http://203.0.113.10:6533/user/userInfo", params, new HttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String content) {
                Logger.debug(content);
                PersonInfo info = JsonUtils.fromJson(content, PersonInfo.class);
                if (info.retcode == 200) {
                    // Missing counts are shown as 0, as on the personal centre.
                    info.rel.focus = info.rel.focus == null ? "0" : info.rel.focus;
                    // Only focus, fans and times get defaults; every other field of rel and sche
                    // passes through as received.
                    info.rel.fans = info.rel.fans == null ? "0" : info.rel.fans;
                    info.sche.times = info.sche.times == null ? "0" : info.sche.times;
                    view.showRelation(info.rel);
                    view.showSchedule(info.sche);
                }
            }
        });
    }
}
