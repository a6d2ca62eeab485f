/*
 * Sends social actions and one list query to a single base URL: following a user, liking and
 * unliking a moment, posting and deleting comments, deleting a moment, and listing a moment's
 * comments. Every method builds RequestParams, sends them with GET or POST, and gives the reply to
 * an anonymous handler. The handler decodes the JSON, sends retcode 200 to next, sends any other
 * code's msg to error, sends a transport failure's throwable message to error, and calls complete
 * from onFinish. The methods share no state, and none checks connectivity first.
 */
package com.valmetec.yourbike.data.remote;

import com.loopj.android.http.RequestParams;
import com.valmetec.lib.net.HttpUtil;
import com.valmetec.lib.net.HttpResponseHandler;
import com.valmetec.lib.util.JsonUtils;
import com.valmetec.yourbike.data.model.BaseRes;
import com.valmetec.yourbike.data.model.CommentsData;

import cz.msebera.android.httpclient.Header;

public class UserService {
    private static final String BASE_USER_URL = "http://203.0.113.10:6533/";

    /**
     * 关注
     *
     * @param userId    ：用户id
     * @param targetId： 目标id
     * @param callback
     */
    public void focus(String userId, String targetId, final Callback<BaseRes> callback) {
        // The follower goes as user_id and the followed user as target_id, as query parameters of
        // a GET.
        RequestParams params = new RequestParams();
        params.put("user_id", userId);
        params.put("target_id", targetId);
        String url = BASE_USER_URL + "user/interestUser";
        // Every method repeats this same handler shape, so a change to how results are judged must
        // be made in each method.
        HttpUtil.getWithParams(url, params, new HttpResponseHandler() {
            @Override
            public void onFinish() {
                callback.complete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                // The status code and body are dropped here; the caller only gets the throwable's
                // message, which can be null.
                callback.error(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                // The reply is decoded into BaseRes, and only its retcode and msg are read, so any
                // other fields in the reply are ignored.
                BaseRes res = JsonUtils.fromJson(s, BaseRes.class);
                if (res.retcode == 200) {
                    callback.next(res);
                } else {
                    callback.error(res.msg);
                }
            }
        });
    }

    /**
     * 赞
     *
     * @param dynamicId ：动态id
     * @param uid       ：参与人
     * @param callback
     */
    public void like(String dynamicId, String uid, final Callback<BaseRes> callback) {
        // The moment goes as dynamic_id and the user who likes it as uid.
        RequestParams params = new RequestParams();
        params.put("dynamic_id", dynamicId);
        params.put("uid", uid);
        // like and unlike send identical parameters and differ only in this path.
        String url = BASE_USER_URL + "dynamic/like";
        HttpUtil.getWithParams(url, params, new HttpResponseHandler() {
            @Override
            public void onFinish() {
                callback.complete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                callback.error(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                BaseRes res = JsonUtils.fromJson(s, BaseRes.class);
                if (res.retcode == 200) {
                    callback.next(res);
                } else {
                    callback.error(res.msg);
                }
            }
        });
    }

    /**
     * 取消赞
     *
     * @param dynamicId ：动态id
     * @param uid       ：参与人
     * @param callback
     */
    public void unlike(String dynamicId, String uid, final Callback<BaseRes> callback) {
        RequestParams params = new RequestParams();
        params.put("dynamic_id", dynamicId);
        params.put("uid", uid);
        // Same parameters as like; only the path, dynamic/unlike, differs.
        String url = BASE_USER_URL + "dynamic/unlike";
        HttpUtil.getWithParams(url, params, new HttpResponseHandler() {
            @Override
            public void onFinish() {
                callback.complete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                callback.error(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                // A non-200 retcode, for example when the moment was not liked, reaches the caller
                // only as the server's msg text.
                BaseRes res = JsonUtils.fromJson(s, BaseRes.class);
                if (res.retcode == 200) {
                    callback.next(res);
                } else {
                    callback.error(res.msg);
                }
            }
        });
    }

    /**
     * 评论
     *
     * @param dynamicId ：动态id
     * @param userId    ：用户id
     * @param username  ：用户姓名
     * @param content   ： 评论内容
     * @param callback
     */
    public void comment(final String dynamicId, String userId, String username, String content, final Callback<BaseRes> callback) {
        RequestParams params = new RequestParams();
        params.put("dynamic_id", dynamicId);
        params.put("user_id", userId);
        params.put("username", username);
        params.put("content", content);
        // rep_user_id is always sent as "0"; callers have no way to set another value.
        params.put("rep_user_id", "0");
        String url = BASE_USER_URL + "dynamic/comment";
        // This is the only call in this class that uses postWithParams; all the other methods use
        // getWithParams.
        HttpUtil.postWithParams(url, params, new HttpResponseHandler() {

            @Override
            public void onFinish() {
                callback.complete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                callback.error(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                // As in the other methods, success is decided by retcode alone, not by the HTTP
                // status code.
                BaseRes res = JsonUtils.fromJson(s, BaseRes.class);
                if (res.retcode == 200) {
                    callback.next(res);
                } else {
                    callback.error(res.msg);
                }
            }
        });
    }

    /**
     * 删除评论
     *
     * @param uid      ：登录标识
     * @param commentId ：评论id
     * @param callback
     */
    public void deleteComment(String uid, String commentId, final Callback<BaseRes> callback) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        // The comment id goes under the short key cid, next to uid.
        params.put("cid", commentId);
        String url = BASE_USER_URL + "dynamic/deleteComment";
        HttpUtil.getWithParams(url, params, new HttpResponseHandler() {
            @Override
            public void onFinish() {
                callback.complete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                callback.error(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                BaseRes res = JsonUtils.fromJson(s, BaseRes.class);
                if (res.retcode == 200) {
                    callback.next(res);
                } else {
                    callback.error(res.msg);
                }
            }
        });
    }

    /**
     * 删除动态
     *
     * @param uid     ：登录标识
     * @param dynamicId ：传递动态id
     * @param callback
     */
    public void deleteMoment(String uid, String dynamicId, final Callback<BaseRes> callback) {
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        // A moment is named by dynamic_id here, the same key that like, unlike and comment use.
        params.put("dynamic_id", dynamicId);
        String url = BASE_USER_URL + "dynamic/delete";
        HttpUtil.getWithParams(url, params, new HttpResponseHandler() {

            @Override
            public void onFinish() {
                callback.complete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                callback.error(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                // The reply is decoded as BaseRes, so only retcode and msg are read.
                BaseRes res = JsonUtils.fromJson(s, BaseRes.class);
                if (res.retcode == 200) {
                    callback.next(res);
                } else {
                    callback.error(res.msg);
                }
            }
        });
    }

    /**
     * 动态评论列表
     *
     * @param id
     * @param callback
     */
    public void listComment(String id, final Callback<CommentsData> callback) {
        RequestParams params = new RequestParams();
        // The moment id goes under the key id, not dynamic_id, and to a ridingCircle path rather
        // than a dynamic one.
        params.put("id", id);
        String url = BASE_USER_URL + "ridingCircle/comment";
        HttpUtil.getWithParams(url, params, new HttpResponseHandler() {
            @Override
            public void onFinish() {
                callback.complete();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String s, Throwable throwable) {
                callback.error(throwable.getMessage());
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String s) {
                // CommentsData is read for retcode and msg just as BaseRes is, so it must carry
                // those same fields.
                CommentsData data = JsonUtils.fromJson(s, CommentsData.class);
                if (data.retcode == 200) {
                    callback.next(data);
                } else {
                    callback.error(data.msg);
                }
            }
        });
    }
}
