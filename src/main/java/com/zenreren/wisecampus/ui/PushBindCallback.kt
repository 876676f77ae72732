package com.zenreren.wisecampus.ui

import com.blankj.utilcode.util.LogUtils
import com.tencent.android.tpush.XGIOperateCallback

/**
 * 推送设备绑定回调
 */
class PushBindCallback : XGIOperateCallback {

    /**
     * Push binding results are only logged; neither outcome is retried or reported further.
     */
    override fun onSuccess(data: Any?, flag: Int) {
        LogUtils.dTag("tpns", "账号绑定成功")
    }

    override fun onFail(data: Any?, errCode: Int, msg: String) {
        LogUtils.eTag("tpns", "账号绑定失败：$msg")
    }
}
