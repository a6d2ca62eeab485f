/*
 * Lazily builds one Retrofit instance for the app server, with Gson converting the bodies and an
 * RxJava call adapter, and exposes the UserApi proxy created from it.
 */
package com.valmetec.yourbike.api;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the app server; calls come back as RxJava Observables.
 */
public class ApiClient {

    private static ApiClient instance;

    private final UserApi userApi;

    private ApiClient() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10:6533/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        userApi = retrofit.create(UserApi.class);
    }

    /**
     * Synchronized so that concurrent first calls build only one client.
     */
    public static synchronized ApiClient getInstance() {
        if (instance == null) {
            instance = new ApiClient();
        }
        return instance;
    }

    public UserApi getUserApi() {
        return userApi;
    }
}
