package com.valmetec.lib.net;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * All of the app's HTTP calls go through one AsyncHttpClient. When the http.proxyHost /
 * http.proxyPort system properties are set, the client sends through that proxy.
 */
public class HttpUtil {

    private static final AsyncHttpClient client = new AsyncHttpClient();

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

    /** A read request: GET with the params as the query string. */
    public static void request(String url, RequestParams params, HttpResponseHandler handler) {
        getWithParams(url, params, handler);
    }
}
