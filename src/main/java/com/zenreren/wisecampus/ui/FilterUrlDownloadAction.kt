package com.zenreren.wisecampus.ui

import com.blankj.utilcode.util.ToastUtils
import com.zenreren.wisecampus.util.SystemDownloadUtil
import kotlin.jvm.internal.Ref

/**
 * url过滤下载文件操作
 */
class FilterUrlDownloadAction(
    private val downUrl: String,
    private val activity: MainActivity,
    private val name: Ref.ObjectRef<Any>
) : () -> Unit {

    override fun invoke() {
        // An empty url starts no download. name.element is cast to String at this point, so it
        // must hold a String by then.
        if (downUrl.isNotEmpty()) {
            ToastUtils.showShort("开始下载...")
            SystemDownloadUtil.downloadFile(activity, downUrl, name.element as String)
        }
    }
}
