/*
 * Process-wide settings whose setters return the object so they chain; BaseActivity reads the
 * three adapt fields on each getResources call.
 */
package com.garberel.baseapp.manager

import com.billy.android.loading.Gloading

/**
 * 基础库配置：日志密钥、屏幕适配、加载状态适配器
 */
object BaseManager {

    enum class Direction { WIDTH, HEIGHT }

    private var logEncryptionKey: String? = null

    var isOpenAdaptScreen = false
        private set

    var adaptScreenDirection = Direction.WIDTH
        private set

    var adaptScreenValue = 0
        private set

    fun setLogEncryption(key: String) = apply { logEncryptionKey = key }

    //按宽度适配的设计图尺寸
    fun setAdaptScreenValue(value: Int) = apply {
        adaptScreenValue = value
        adaptScreenDirection = Direction.WIDTH
    }

    //开启按宽度适配
    fun setOpenAdaptScreen(open: Boolean) = apply {
        isOpenAdaptScreen = open
        adaptScreenDirection = Direction.WIDTH
    }

    /**
     * Call this before the first showLoading of any BaseActivity, because its holder wraps
     * Gloading's default adapter when first used.
     */
    fun setLoadingAdapter(adapter: Gloading.Adapter) = apply { Gloading.initDefault(adapter) }
}
