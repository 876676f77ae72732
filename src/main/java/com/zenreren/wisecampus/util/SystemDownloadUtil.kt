/*
 * Queues a download with the system DownloadManager, titled with the file name and saved under
 * that name in the app's external Downloads directory.
 */
package com.zenreren.wisecampus.util

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

/**
 * 系统下载：交给系统DownloadManager，下载完成由SystemDownloadReceiver处理
 */
object SystemDownloadUtil {

    fun downloadFile(context: Context, url: String, fileName: String): Long {
        val request = DownloadManager.Request(Uri.parse(url))
            .setTitle(fileName)
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)
        // The id that enqueue returns identifies this download in later DownloadManager queries.
        return (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
    }
}
