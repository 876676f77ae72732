/*
 * Downloads a file by HTTP GET into the download folder under the app's external files path and
 * relays progress, success and failure to one shared listener. The listener is a single field, so
 * it must be set before downloadFile to get callbacks, and setting it again replaces it for every
 * running download. Each callback carries the caller's id so one listener can tell parallel
 * downloads apart.
 */
package com.zenreren.wisecampus.util

import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnDownloadListener
import com.hjq.http.model.HttpMethod
import java.io.File

object DownloadUtil {
    private var downloadListener: DownloadListener? = null
    /**
     * Error types for onError; downloadFile only ever sends NETWORK, whatever the exception.
     */
    const val NETWORK = "network"
    const val NO_PERMISSION = "noPermission"

    fun setDownloadListener(downloadListener: DownloadListener) {
        this.downloadListener = downloadListener
    }

    fun downloadFile(activity: AppCompatActivity, id: Int, url: String, fileName: String) {
        // The base name keeps at most its first 80 characters while the extension stays whole, so
        // a 100-character name ending in .pdf is saved as 80 characters plus .pdf.
        val downFile =
            "${FileUtils.getFileNameNoExtension(fileName).take(80)}.${FileUtils.getFileExtension(fileName)}"
        EasyHttp.download(activity)
            .method(HttpMethod.GET)
            .file(PathUtils.getExternalAppFilesPath() + "/download/${downFile}")
            .url(url)
            .listener(object : OnDownloadListener {
                override fun onStart(file: File?) {

                }

                override fun onProgress(file: File?, progress: Int) {
                    LogUtils.d("（${id}）文件下载中：${progress}%")
                    downloadListener?.onProgress(id, progress)
                }

                override fun onComplete(file: File?) {
                    LogUtils.d("（${id}）文件下载成功：${file?.absolutePath}")
                    downloadListener?.onSuccess(id, file?.absolutePath.toString())
                }

                override fun onError(file: File?, e: Exception?) {
                    LogUtils.d("（${id}）文件下载失败：${file?.absolutePath} ${e?.message}")
                    downloadListener?.onError(id, NETWORK)
                }

                override fun onEnd(file: File?) {

                }
            })
            .start()
    }

    interface DownloadListener {
        fun onSuccess(id: Int, path: String)

        fun onError(id: Int, type: String)

        fun onProgress(id: Int, progress: Int)
    }
}
