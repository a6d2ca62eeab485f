/*
 * Retrofit interface in which each method maps to one server endpoint and returns an Observable
 * that sends the request when it is subscribed.
 */
package com.valmetec.yourbike.api;

import com.valmetec.yourbike.data.model.BaseRes;
import com.valmetec.yourbike.data.model.UserResponse;
import com.valmetec.yourbike.data.model.UsersRes;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import rx.Observable;

/**
 * User endpoints of the app server.
 */
public interface UserApi {

    /**
     * Sent as a form-encoded POST body carrying the username and password fields.
     */
    @FormUrlEncoded
    @POST("user/login")
    Observable<UserResponse> login(@Field("username") String username, @Field("password") String password);

    /** Users to follow, page by page. */
    @GET("user/getUsers")
    Observable<UsersRes> getUsers(@Query("page") int page, @Query("number") int number, @Query("uid") String uid);

    /** userId follows targetId. */
    @GET("userRelation/interestUser")
    Observable<BaseRes> followUser(@Query("user_id") String userId, @Query("target_id") String targetId);

    /**
     * The keyword is sent in the query string, and matches come back in the same UsersRes shape as
     * getUsers.
     */
    @GET("user/search")
    Observable<UsersRes> searchUsers(@Query("keyword") String keyword);
}
