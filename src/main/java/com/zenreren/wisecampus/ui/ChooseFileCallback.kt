package com.zenreren.wisecampus.ui

import ando.file.selector.FileSelectCallBack
import ando.file.selector.FileSelectResult
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.ToastUtils
import com.blankj.utilcode.util.UriUtils
import com.tencent.smtt.sdk.ValueCallback
import java.io.File
import java.io.FileInputStream
import java.io.IOException

/**
 * 文件选择回调
 */
class ChooseFileCallback(
    private val valueCallback: ValueCallback<Array<Uri?>?>?,
    private val activity: MainActivity
) : FileSelectCallBack {

    /**
     * Answering null ends the pending web file request, so the page can open the chooser again.
     * The error is also shown and logged.
     */
    override fun onError(e: Throwable?) {
        valueCallback?.onReceiveValue(null)
        ToastUtils.showShort("选择文件失败：${e?.message}")
        LogUtils.eTag("web", "选择文件失败：${e?.message}")
    }

    /**
     * A null result list does nothing at all, and the web callback is never answered in that case.
     */
    override fun onSuccess(results: List<FileSelectResult>?) {
        if (results != null) {
            LogUtils.dTag("web", "选择文件成功：$results")
            // 复制到应用外部私有目录下
            for (result in results) {
                // 将原始文件复制一份到SD卡私有目录下
                result.filePath = PathUtils.getExternalAppFilesPath() + "/temp/" + UriUtils.uri2File(result.uri).name
                // When a uri is present, its DocumentFile display name replaces the name taken
                // from the resolved file, so the copy keeps the name the user saw.
                if (result.uri != null) {
                    result.filePath =
                        PathUtils.getExternalAppFilesPath() + "/temp/" + DocumentFile.fromSingleUri(activity, result.uri!!)?.name
                }
                // A failed copy is logged and its result dropped, so the page gets no missing file.
                var fis: FileInputStream? = null
                try {
                    fis = FileInputStream(UriUtils.uri2File(result.uri))
                    if (!FileIOUtils.writeFileFromIS(result.filePath, fis)) throw IOException("复制失败")
                } catch (e: Exception) {
                    LogUtils.eTag("web", "FileIOUtils.writeFileFromIS()出现异常: ${e.message}")
                    result.uri = null
                    continue
                } finally {
                    try {
                        fis?.close()
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // From here the result refers to the copy under the app's external files "temp"
                // folder, not the source.
                result.uri = UriUtils.file2Uri(File("${result.filePath}"))
            }

            // Null uris are dropped. If none remain, the callback receives null rather than an
            // empty array.
            val uris: MutableList<Uri?> = ArrayList()

            for (result in results) {
                uris.add(result.uri)
            }
            // 返回文件
            valueCallback?.onReceiveValue(
                uris.filterNotNull().ifEmpty { null }?.toTypedArray<Uri?>()
            )
        }
    }
}
