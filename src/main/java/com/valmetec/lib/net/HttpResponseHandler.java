package com.valmetec.lib.net;

import com.loopj.android.http.TextHttpResponseHandler;
import com.valmetec.lib.util.Logger;

import cz.msebera.android.httpclient.Header;

/**
 * Text reply handler for HttpUtil. Subclasses write onSuccess; onFailure and onFinish are
 * optional (onFinish runs after either). Created on the main thread, it delivers there.
 */
public abstract class HttpResponseHandler extends TextHttpResponseHandler {

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        Logger.error("request failed: " + statusCode + " " + throwable);
    }
}
