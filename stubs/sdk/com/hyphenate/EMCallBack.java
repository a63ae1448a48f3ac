/* Stand-in for the Hyphenate chat SDK, which can't be had: the callback of an asynchronous chat call. */
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
