// Stand-in for Baidu Trace SDK v2's OnStopTraceListener (exactly the two methods the app implements).
package com.baidu.trace;

public interface OnStopTraceListener {

    void onStopTraceSuccess();

    void onStopTraceFailed(int code, String message);
}
