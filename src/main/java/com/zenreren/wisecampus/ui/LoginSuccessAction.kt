package com.zenreren.wisecampus.ui

import com.zenreren.wisecampus.app.AppConstant
import com.zenreren.wisecampus.databinding.ActivityMainBinding
import com.tencent.mmkv.MMKV

/**
 * 登录成功操作
 */
class LoginSuccessAction(private val binding: ActivityMainBinding) : () -> Unit {

    /**
     * Login is marked before loading the saved "homeUrl". If that key was never stored,
     * decodeString gives null.
     */
    override fun invoke() {
        AppConstant.loginSuccess = true
        binding.wv.loadUrl(
            MMKV.defaultMMKV().decodeString(AppConstant.HOME_URL)
        )
    }
}
