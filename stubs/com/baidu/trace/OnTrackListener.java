// Stand-in for Baidu Trace SDK v2's OnTrackListener (exactly the two methods the app implements).
package com.baidu.trace;

public interface OnTrackListener {

    void onRequestFailedCallback(String message);

    void onQueryHistoryTrackCallback(String json);
}
