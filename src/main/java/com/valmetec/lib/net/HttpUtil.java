package com.valmetec.lib.net;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpRequest;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;

import cz.msebera.android.httpclient.client.methods.HttpUriRequest;
import cz.msebera.android.httpclient.impl.client.DefaultHttpClient;
import cz.msebera.android.httpclient.protocol.BasicHttpContext;
import cz.msebera.android.httpclient.protocol.HttpContext;

/**
 * All of the app's HTTP calls go through one AsyncHttpClient. When the http.proxyHost /
 * http.proxyPort system properties are set, the client sends through that proxy.
 */
public class HttpUtil {

    private static final AsyncHttpClient client = new AsyncHttpClient() {
        /**
         * Each request gets its own context over the client's shared one: HttpClient keeps the
         * request's connection in the context, and requests running at once would otherwise use
         * (and fail on) one another's, already released connection.
         */
        @Override
        protected AsyncHttpRequest newAsyncHttpRequest(DefaultHttpClient httpClient, HttpContext httpContext, HttpUriRequest uriRequest,
                                                       String contentType, ResponseHandlerInterface responseHandler, Context context) {
            return super.newAsyncHttpRequest(httpClient, new BasicHttpContext(httpContext), uriRequest, contentType, responseHandler, context);
        }
    };

    static {
        String host = System.getProperty("http.proxyHost");
        String port = System.getProperty("http.proxyPort");
        if (host != null && port != null) {
            client.setProxy(host, Integer.parseInt(port));
        }
    }

    public static void get(String url, HttpResponseHandler handler) {
        client.get(url, handler);
    }

    /** GET with the params as the query string. */
    public static void getWithParams(String url, RequestParams params, HttpResponseHandler handler) {
        client.get(url, params, handler);
    }

    /** POST with the params as a form body (multipart when a file is among them). */
    public static void postWithParams(String url, RequestParams params, HttpResponseHandler handler) {
        client.post(url, params, handler);
    }
}
