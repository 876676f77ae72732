package com.zenreren.wisecampus.ui

import com.blankj.utilcode.util.LogUtils
import com.tencent.android.tpush.XGIOperateCallback

/**
 * 推送设备解绑回调
 */
class PushUnbindCallback : XGIOperateCallback {

    /**
     * Push unbinding results are only logged; neither outcome is retried or reported further.
     */
    override fun onSuccess(data: Any?, flag: Int) {
        LogUtils.dTag("tpns", "账号解绑成功")
    }

    override fun onFail(data: Any?, errCode: Int, msg: String?) {
        LogUtils.eTag("tpns", "账号解绑失败：$msg")
    }
}
