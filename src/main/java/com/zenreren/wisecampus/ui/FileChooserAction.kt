package com.zenreren.wisecampus.ui

import android.net.Uri
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient

/**
 * 文件选择抓捕
 */
class FileChooserAction(
    private val fileChooserParams: WebChromeClient.FileChooserParams?,
    private val activity: MainActivity,
    private val valueCallback: ValueCallback<Array<Uri?>?>?
) : () -> Unit {

    override fun invoke() {
        if (fileChooserParams != null
            &&
            fileChooserParams.acceptTypes != null
            &&
            fileChooserParams.acceptTypes.size == 1
            &&
            fileChooserParams.acceptTypes[0] == "image/*"
        ) {
            // 选择图片
            activity.picCallback = valueCallback
            // The callback is stored on the activity first, because choosePic takes no callback
            // argument.
            activity.choosePic()
        } else {
            activity.chooseFile(valueCallback, fileChooserParams)
        }
    }
}
