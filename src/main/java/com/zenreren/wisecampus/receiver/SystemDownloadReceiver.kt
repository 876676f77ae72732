/*
 * Reacts to the system's download-complete broadcast. It turns the finished download's id into a
 * file URI and, if the extension is apk, starts installing it. Any other action or extension is
 * ignored.
 */
package com.zenreren.wisecampus.receiver

import ando.file.core.FileUtils
import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.AppUtils
import java.util.Locale

class SystemDownloadReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        when (intent?.action) {
            DownloadManager.ACTION_DOWNLOAD_COMPLETE -> {
                if (null != intent) {
                    val downloadManager =
                        context?.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
                    // The id comes from the broadcast extra and falls back to -1 when the extra is
                    // absent.
                    val uri = downloadManager.getUriForDownloadedFile(
                        intent.getLongExtra(
                            DownloadManager.EXTRA_DOWNLOAD_ID, -1
                        )
                    )
                    // Lowercasing with Locale.ROOT lets "APK" and "Apk" match too, whatever the
                    // device language.
                    val fileType = FileUtils.getExtension(uri).lowercase(Locale.ROOT)
                    when (fileType) {
                        "apk" -> {
                            //安装apk文件
                            AppUtils.installApp(uri)
                        }
                    }
                }
            }
        }
    }
}
