// Stand-in for EasyHttp's OnHttpListener, written for this project from its callers: util/UploadUtil.kt
// (through OnUpdateListener) and MainActivity. Called on the main thread.
package com.hjq.http.listener;

import okhttp3.Call;

public interface OnHttpListener<T> {
    default void onStart(Call call) {
    }

    void onSucceed(T result);

    void onFail(Exception e);

    default void onEnd(Call call) {
    }
}
