package com.zenreren.wisecampus.ui

import com.blankj.utilcode.util.ToastUtils
import com.zenreren.wisecampus.util.SystemDownloadUtil

/**
 * url过滤下载文件操作
 */
class FilterUrlDownloadAction(
    private val downUrl: String,
    private val activity: MainActivity,
    private val name: String
) : () -> Unit {

    override fun invoke() {
        // An empty url starts no download.
        if (downUrl.isNotEmpty()) {
            ToastUtils.showShort("开始下载...")
            SystemDownloadUtil.downloadFile(activity, downUrl, name)
        }
    }
}
