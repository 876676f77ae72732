/*
 * Receives a request's response body on success, or a bare failure signal.
 */
package com.ralrato.xiansheng.net;

public interface HttpCallback {

    void onSuccess(String result);

    void onFaild();
}
