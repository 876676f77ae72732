// Stand-in for Tencent IM's V2TIMCallback (no IM service here), written for this project from its
// caller ui/ProfileUpdateCallback.kt.
package com.tencent.imsdk.v2;

public interface V2TIMCallback {
    void onSuccess();

    void onError(int code, String desc);
}
