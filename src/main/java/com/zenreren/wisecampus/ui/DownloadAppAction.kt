/*
 * A no-argument callback that shows a start toast, then passes the version's download URL (empty
 * when null) and an appName-based .apk file name to SystemDownloadUtil.
 */
package com.zenreren.wisecampus.ui

import com.blankj.utilcode.util.ToastUtils
import com.zenreren.wisecampus.http.response.Version
import com.zenreren.wisecampus.util.SystemDownloadUtil

class DownloadAppAction(private val activity: MainActivity, private val version: Version) :
    () -> Unit {
    override fun invoke() {
        ToastUtils.showShort("开始下载...")
        SystemDownloadUtil.downloadFile(
            activity,
            version.downloadUrl ?: "",
            "${version.appName}.apk"
        )
    }
}
