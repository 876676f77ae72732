// Stand-in for Tencent push (TPNS) XGIOperateCallback; there is no push service here. Written for
// this project from its callers: app/AppApplication.kt, ui/PushBindCallback.kt, ui/PushUnbindCallback.kt.
package com.tencent.android.tpush;

public interface XGIOperateCallback {
    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
