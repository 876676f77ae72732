// Stand-in for EasyHttp's OnUpdateListener, written for this project from its caller: util/UploadUtil.kt.
package com.hjq.http.listener;

public interface OnUpdateListener<T> extends OnHttpListener<T> {
    /** Percent of the request body written so far. */
    void onProgress(int progress);
}
