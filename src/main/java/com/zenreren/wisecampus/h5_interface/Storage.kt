/*
 * Lets the web page keep strings in the default MMKV store: set writes one, and get reads it back,
 * returning empty if the key is absent. Setting the AppConstant.LOGIN_SUCCESS key also sets the
 * shared loginSuccess flag true, whatever the value.
 */
package com.zenreren.wisecampus.h5_interface

import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.LogUtils
import com.zenreren.wisecampus.app.AppConstant
import com.tencent.mmkv.MMKV

class Storage {

    @JavascriptInterface //存值
    fun set(key: String, value: String) {
        val mmkv = MMKV.defaultMMKV()
        mmkv.encode(key, value)
        LogUtils.d("H5存储 设值：<$key,$value>")

        //开启登录模式
        if (key == AppConstant.LOGIN_SUCCESS) {
            AppConstant.loginSuccess = true
            LogUtils.d("H5设备 登录")
        }
    }

    @JavascriptInterface //取值
    fun get(key: String): String {
        val value = MMKV.defaultMMKV()
            .decodeString(key, "").toString()
        LogUtils.d("H5存储 取值：<$key,$value>")
        return value
    }

}
