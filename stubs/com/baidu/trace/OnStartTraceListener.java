// Stand-in for Baidu Trace SDK v2's OnStartTraceListener (exactly the two methods the app implements).
package com.baidu.trace;

public interface OnStartTraceListener {

    void onTraceCallback(int code, String message);

    void onTracePushCallback(byte type, String message);
}
