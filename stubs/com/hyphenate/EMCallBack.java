// Stand-in for the Hyphenate (Easemob) chat SDK's com.hyphenate.EMCallBack, over the in-process chat store.
package com.hyphenate;

/**
 * Result of a chat operation (login, send, group settings). The in-process store answers at once,
 * on the calling thread.
 */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
