package com.zenreren.wisecampus.ui

import com.blankj.utilcode.util.LogUtils
import com.tencent.imsdk.v2.V2TIMCallback

/**
 * 个人资料更新回调
 */
class ProfileUpdateCallback(private val name: String, private val avatar: String) : V2TIMCallback {

    /**
     * Name and avatar are kept only for this success log. Failures log only the description.
     */
    override fun onSuccess() {
        LogUtils.dTag("tim", "昵称头像修改成功：$name，$avatar")
    }

    override fun onError(code: Int, desc: String?) {
        LogUtils.eTag("tim", "昵称头像修改失败：$desc")
    }
}
