/*
 * Carries file uploads and downloads between a web page and native helpers. The init block
 * registers one listener each on UploadUtil and DownloadUtil. Each callback fills a string
 * resource pattern with the page's id and the result, then runs that script in the WebView so the
 * page can match it to its request. Both entry points first ask MainActivity for storage
 * permissions. One branch reports an error to the page; the other opens the file chooser or starts
 * the download.
 */
package com.zenreren.wisecampus.h5_interface

import android.Manifest
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.ToastUtils
import com.zenreren.wisecampus.R
import com.zenreren.wisecampus.ui.MainActivity
import com.zenreren.wisecampus.util.DownloadUtil
import com.zenreren.wisecampus.util.UploadUtil
import com.tencent.smtt.sdk.WebView
import java.io.File

class Net(private val activity: AppCompatActivity, private val wv: WebView) {

    init {
        UploadUtil.setUploadListener(object : UploadUtil.UploadListener {
            override fun onSuccess(id: Int, response: String) {
                // The null callback discards whatever the script returns; only the id and response
                // filled into the pattern reach the page.
                wv.evaluateJavascript(
                    activity.getString(R.string.h5_on_upload_success, id, response),
                    null
                )
            }

            override fun onError(id: Int, type: String) {
                wv.evaluateJavascript(
                    activity.getString(R.string.h5_on_upload_error, id, type),
                    null
                )
            }

            override fun onProgress(id: Int, progress: Int) {
                wv.evaluateJavascript(
                    activity.getString(R.string.h5_on_upload_progress, id, progress),
                    null
                )
            }
        })

        DownloadUtil.setDownloadListener(object : DownloadUtil.DownloadListener {
            override fun onSuccess(id: Int, path: String) {
                wv.evaluateJavascript(activity.getString(R.string.h5_on_down_success, id, path), null)
            }

            override fun onError(id: Int, type: String) {
                wv.evaluateJavascript(activity.getString(R.string.h5_on_down_error, id, type), null)
            }

            override fun onProgress(id: Int, progress: Int) {
                wv.evaluateJavascript(
                    activity.getString(R.string.h5_on_down_progress, id, progress),
                    null
                )
            }
        })
    }

    @JavascriptInterface //上传文件
    fun uploadFile(
        id: Int,
        url: String,
        fileTypes: Array<String?>,
        limit: Int,
        header: String,
        count: Int
    ) {
        //判断权限
        (activity as MainActivity).requestPermissions({
            // Reports an upload error of type noSelect through the same resource pattern that the
            // listener's onError uses.
            wv.evaluateJavascript(
                activity.getString(
                    R.string.h5_on_upload_error, id,
                    "noSelect"
                ), null
            )
        }, {
            // The multi-select hint appears only when the page allows more than one file; count
            // itself goes to chooseFile unchanged.
            if (count > 1) {
                ToastUtils.showShort("长按文件进行多选")
            }
            //打开文件选择
            UploadUtil.chooseFile(activity, id, url, fileTypes.filterNotNull().toTypedArray(), limit, header, count)
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        // Logs the fileTypes array as the page sent it, null entries included; only the chooser
        // gets the filtered copy.
        LogUtils.d("H5网络 上传：$id $url ${fileTypes.contentToString()} $limit $header $count")
    }

    @JavascriptInterface //下载文件
    fun downloadFile(id: Int, url: String, fileName: String) {
        //判断权限
        (activity as MainActivity).requestPermissions({
            // Reports a download error of type noPermission through the same pattern as the
            // download listener's onError.
            wv.evaluateJavascript(
                activity.getString(
                    R.string.h5_on_down_error,
                    id, "noPermission"
                ), null
            )
        }, {
            //下载文件
            DownloadUtil.downloadFile(activity, id, url, baseFileName(fileName))
        }, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

        // Logs fileName as received, before baseFileName strips its path.
        LogUtils.d("H5网络 下载：$id $url $fileName")
    }

    //只保留文件名部分
    private fun baseFileName(fileName: String): String {
        // Backslashes are turned into slashes so that File.name takes the last segment under
        // either separator style, e.g. ..\docs\a.pdf gives a.pdf and /x/y.txt gives y.txt.
        val name = File(fileName.replace('\\', '/')).name
        // A last segment of . or .. names a directory rather than a file, so it becomes an empty
        // string, e.g. a/.. gives "".
        return if (name == "." || name == "..") "" else name
    }

}
