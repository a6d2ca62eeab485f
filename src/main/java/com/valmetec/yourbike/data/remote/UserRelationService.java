/*
 * Fetches the list of users a person follows and the list of their fans by HTTP GET. The user id
 * is sent as uid, and each JSON reply is decoded into FocusListData or FansListData. A retcode of
 * 200 goes to the callback's next; any other code sends the reply's msg to error. A transport
 * failure sends the throwable's message to error, and the handler's onFinish calls complete. Only
 * listFocus checks connectivity before sending.
 */
package com.valmetec.yourbike.data.remote;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.util.SystemUtils;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.lib.util.Logger;
import com.valmetec.yourbike.data.model.FansListData;
import com.valmetec.yourbike.data.model.FocusListData;

import cz.msebera.android.httpclient.Header;

public class UserRelationService {
    private static final String BASE_URL = "http://203.0.113.10:6533/userRelation/";

    private Context context;

    public UserRelationService(Context context) {
        this.context = context;
    }


    /**
     * 我的关注列表
     *
     * @param userId ：用户id
     */
    public void listFocus(Context context, String userId, final Callback<FocusListData> callback) {
        // With no network, no request is made: error and then complete are called at once, on the
        // caller's thread, in the same order the handler uses.
        if (SystemUtils.isNetworkAvailable(context)) {
            RequestParams params = new RequestParams();
            params.put("uid", userId);
            String url = BASE_URL + "getFocus";
            HttpUtil.getWithParams(url, params, new HttpResponseHandler() {
                @Override
                public void onFinish() {
                    callback.complete();
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, String s) {
                    Logger.debug(s);
                    FocusListData data = JsonUtils.fromJson(s, FocusListData.class);
                    // Only 200 counts as success; for any other code, such as 500, the server's
                    // own msg text is what the caller sees in error.
                    if (data.retcode == 200) {
                        callback.next(data);
                    } else {
                        callback.error(data.msg);
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                    // The status code and the response body s are not passed on; only the
                    // throwable's message reaches the caller.
                    callback.error(throwable.getMessage());
                }
            });
        } else {
            callback.error("加载数据失败，请检查网络连接");
            callback.complete();
        }
    }

    /**
     * 我的粉丝列表
     *
     */
    public void listFans(String userId, final Callback<FansListData> callback) {
        // There is no connectivity check here, so the request is always sent, and an offline
        // failure arrives through onFailure.
        RequestParams params = new RequestParams();
        params.put("uid", userId);
        String url = BASE_URL + "fans";
        HttpUtil.getWithParams(url, params, new HttpResponseHandler() {
            @Override
            public void onFinish() {
                callback.complete();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                Logger.debug(s);
                FansListData data = JsonUtils.fromJson(s, FansListData.class);
                if (data.retcode == 200) {
                    callback.next(data);
                } else {
                    callback.error(data.msg);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                callback.error(throwable.getMessage());
            }
        });
    }


}
