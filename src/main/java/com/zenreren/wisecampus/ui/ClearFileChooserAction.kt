package com.zenreren.wisecampus.ui

import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback

/**
 * 清除文件选择操作
 */
class ClearFileChooserAction(
    private val valueCallback: ValueCallback<Array<Uri?>?>?
) : () -> Unit {

    /**
     * Answering null finishes the chooser request, so the web view will accept the next one.
     */
    override fun invoke() {
        // 清空 valueCallback
        valueCallback?.onReceiveValue(null)
    }
}
