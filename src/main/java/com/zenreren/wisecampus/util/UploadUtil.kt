/*
 * Lets an activity pick files and upload them to a URL, reporting every outcome through one shared
 * listener, tagged with an id the caller chooses. chooseFile builds a file selector with MIME,
 * size and count limits and stores it in shared state. The host activity must then pass its
 * activity result to onFileChosen, which hands it to that selector. On success each picked file is
 * copied into the app's external temp folder and sent by uploadFile or uploadFiles. Both upload
 * methods add headers parsed from a JSON string to the global HTTP config and remove them when the
 * request ends.
 */
package com.zenreren.wisecampus.util

import ando.file.selector.FileSelectCallBack
import ando.file.selector.FileSelectResult
import ando.file.selector.FileSelector
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile
import com.blankj.utilcode.util.FileIOUtils
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.UriUtils
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnUpdateListener
import com.zenreren.wisecampus.http.request.UploadFileApi
import com.zenreren.wisecampus.http.request.UploadFilesApi
import com.tencent.smtt.sdk.MimeTypeMap
import okhttp3.Call
import java.io.File
import java.io.FileInputStream

object UploadUtil {
    /**
     * Request code the selector is started with; the activity result for it must be forwarded to
     * onFileChosen.
     */
    const val CHOOSE_FILE = 101
    /**
     * One listener serves every upload, and setting a new one replaces the old. Until one is set,
     * all events are dropped.
     */
    private var uploadListener: UploadListener? = null
    /**
     * Id from the last chooseFile call. It is read only by onFileChosen when no selector exists.
     */
    private var currentID = 0
    /**
     * Selector from the last chooseFile call. It is never cleared, so every later result goes to
     * the most recent selector.
     */
    private var fileSelector: FileSelector? = null
    /**
     * Error types passed to UploadListener.onError.
     */
    const val NO_SELECT = "noSelect"
    const val EXCEED_LIMIT = "exceedLimit"
    const val EXCEED_COUNT = "exceedCount"
    const val NETWORK = "network"

    /**
     * The id is the value given to chooseFile or the upload method. onSuccess receives the server
     * result serialized to JSON.
     */
    interface UploadListener {
        fun onSuccess(id: Int, response: String)
        fun onError(id: Int, type: String)
        fun onProgress(id: Int, progress: Int)
    }

    fun setUploadListener(uploadListener: UploadListener) {
        this.uploadListener = uploadListener
    }

    /**
     * limit is the per-file size in MB. header is a JSON object of string pairs, or empty for
     * none. count is the maximum number of files and also decides between single and multi upload.
     */
    fun chooseFile(
        activity: AppCompatActivity,
        id: Int,
        url: String,
        fileTypes: Array<String>,
        limit: Int,
        header: String,
        count: Int
    ) {
        val mimeTypes = mutableListOf<String>()
        fileTypes.forEach {
            // Extensions are lowercased, so "PDF" and "pdf" map alike. Unknown extensions yield
            // null and are skipped.
            val text = MimeTypeMap.getSingleton().getMimeTypeFromExtension(it.lowercase())
            if (text != null) mimeTypes.add(text)
        }
        currentID = id
        val builder = FileSelector.with(activity)
        // A count of 1 or less gives single selection.
        builder.mIsMultiSelect = count > 1
        // When no extension maps to a MIME type, no MIME filter is applied.
        if (mimeTypes.isNotEmpty()) {
            builder.mExtraMimeTypes = mimeTypes.toTypedArray()
        }
        // With limit 5 the per-file cap is 5 × 1,048,576 = 5,242,880 bytes. The total cap is
        // 1,073,741,824 bytes, and at least one file is required.
        fileSelector = builder
            .setRequestCode(CHOOSE_FILE)
            .setSingleFileMaxSize(limit * (1024 * 1024L), "文件单大小不能超过${limit}MB")
            .setAllFilesMaxSize(1024 * 1024 * 1024L, "文件总大小不能超过1GB")
            .setMaxCount(count, "文件总数量不能超过${count}个")
            .setMinCount(1, "未选择文件")
            .callback(object : FileSelectCallBack {
                override fun onError(e: Throwable?) {
                    LogUtils.e("（$id）选择文件失败：${e?.message}")
                    // Matches fragments of the messages configured above. The total-size message
                    // contains the same fragment as the per-file one, so both become EXCEED_LIMIT.
                    // Errors matching none of the fragments reach no listener.
                    if (e?.message?.contains("大小不能超过") == true) {
                        uploadListener?.onError(id, EXCEED_LIMIT)
                    } else if (e?.message?.contains("未选择") == true) {
                        uploadListener?.onError(id, NO_SELECT)
                    } else if (e?.message?.contains("数量不能超过") == true) {
                        uploadListener?.onError(id, EXCEED_COUNT)
                    }
                }

                override fun onSuccess(results: MutableList<FileSelectResult>?) {
                    if (results != null) {
                        LogUtils.d("（$id）选择文件成功：$results")
                        for (result in results) {
                            // Default temp path uses the file name resolved through UriUtils. It
                            // is replaced next by the document's display name when tempFilePath
                            // accepts that name.
                            result.filePath =
                                PathUtils.getExternalAppFilesPath() + "/temp/" + UriUtils.uri2File(result.uri).name
                            result.uri?.let {
                                val file: DocumentFile? =
                                    DocumentFile.fromSingleUri(activity, it)
                                // A null from tempFilePath keeps the default path set above.
                                tempFilePath(file?.name)?.let { path ->
                                    result.filePath = path
                                }
                            }
                            // Copy the selected file into the app's temp directory before uploading
                            var fis: FileInputStream? = null
                            // A failed copy is only logged. The upload below still uses
                            // result.filePath.
                            try {
                                fis = FileInputStream(UriUtils.uri2File(result.uri))
                                FileIOUtils.writeFileFromIS(result.filePath, fis)
                            } catch (e: Exception) {
                                LogUtils.e("FileIOUtils.writeFileFromIS()出现异常: ${e.message}")
                            } finally {
                                try {
                                    fis?.close()
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        }
                        // The choice depends on count, not on how many results came back. With
                        // count 1, only the first result is sent.
                        if (count == 1) {
                            uploadFile(
                                activity,
                                id,
                                url,
                                File(results[0].filePath.toString()),
                                header
                            )
                        } else {
                            uploadFiles(
                                activity,
                                id,
                                url,
                                results.map { result -> File(result.filePath.toString()) },
                                header
                            )
                        }
                    }
                }
            })
            .choose()
    }

    /**
     * Headers go onto the shared EasyConfig before the request. header must be a JSON object with
     * string values, e.g. {"k":"v"} adds header k with value v.
     */
    fun uploadFile(activity: AppCompatActivity, id: Int, url: String, file: File, header: String) {
        if (header.isNotEmpty()) {
            val map: Map<String, String> = GsonUtils.fromJson(
                header, GsonUtils.getMapType(
                    String::class.java, String::class.java
                )
            )
            for ((key, value) in map) {
                // The header stays on the shared config until onEnd removes it, so other requests
                // sent meanwhile carry it too.
                EasyConfig.getInstance().addHeader(key, value)
            }
        }
        EasyHttp.post(activity)
            .api(UploadFileApi(url, file))
            .request(object : OnUpdateListener<Any?> {
                override fun onSucceed(result: Any?) {
                    LogUtils.d("（$id）文件上传成功：${GsonUtils.toJson(result)}")
                    // The result is re-serialized with Gson, so the listener always receives a
                    // JSON string.
                    uploadListener?.onSuccess(id, GsonUtils.toJson(result))
                }

                override fun onFail(e: Exception?) {
                    LogUtils.e("（$id）文件上传失败：${e?.message}")
                    uploadListener?.onError(id, NETWORK)
                }

                override fun onProgress(progress: Int) {
                    LogUtils.d("（$id）文件上传中：$progress%")
                    uploadListener?.onProgress(id, progress)
                }

                // Parses header again and removes each of its keys. A key that was already
                // configured before this call is removed as well.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    if (header.isNotEmpty()) {
                        val map: Map<String, String> = GsonUtils.fromJson(
                            header, GsonUtils.getMapType(
                                String::class.java, String::class.java
                            )
                        )
                        for ((key, _) in map) {
                            EasyConfig.getInstance().removeHeader(key)
                        }
                    }
                }

            })
    }

    /**
     * Works the same way as uploadFile, but UploadFilesApi sends the whole list in one request
     * with one progress stream.
     */
    fun uploadFiles(
        activity: AppCompatActivity,
        id: Int,
        url: String,
        file: List<File>,
        header: String
    ) {
        if (header.isNotEmpty()) {
            val map: Map<String, String> = GsonUtils.fromJson(
                header, GsonUtils.getMapType(
                    String::class.java, String::class.java
                )
            )
            for ((key, value) in map) {
                EasyConfig.getInstance().addHeader(key, value)
            }
        }
        EasyHttp.post(activity)
            .api(UploadFilesApi(url, file))
            .request(object : OnUpdateListener<Any?> {
                override fun onSucceed(result: Any?) {
                    LogUtils.d("（$id）文件上传成功：${GsonUtils.toJson(result)}")
                    uploadListener?.onSuccess(id, GsonUtils.toJson(result))
                }

                override fun onFail(e: Exception?) {
                    LogUtils.e("（$id）文件上传失败：${e?.message}")
                    uploadListener?.onError(id, NETWORK)
                }

                override fun onProgress(progress: Int) {
                    LogUtils.d("（$id）文件上传中：$progress%")
                    uploadListener?.onProgress(id, progress)
                }

                // Same header cleanup as in uploadFile, run once the request ends.
                override fun onEnd(call: Call) {
                    super.onEnd(call)
                    if (header.isNotEmpty()) {
                        val map: Map<String, String> = GsonUtils.fromJson(
                            header, GsonUtils.getMapType(
                                String::class.java, String::class.java
                            )
                        )
                        for ((key, _) in map) {
                            EasyConfig.getInstance().removeHeader(key)
                        }
                    }
                }
            })
    }

    /**
     * Keeps only the last path component of name and returns a path inside the temp folder, or
     * null if it would land outside. For example, "a/../b.pdf" reduces to "b.pdf" and is accepted,
     * while ".." resolves to the folder's parent and gives null.
     */
    private fun tempFilePath(name: String?): String? {
        val baseDir = File(PathUtils.getExternalAppFilesPath() + "/temp/")
        val fileName = File(name.toString()).name
        val target = File(baseDir, fileName)
        // The separator is appended so that a sibling folder whose name merely starts with "temp"
        // does not count as inside.
        return if (target.canonicalPath.startsWith(baseDir.canonicalPath + File.separator)) {
            PathUtils.getExternalAppFilesPath() + "/temp/" + fileName
        } else {
            null
        }
    }

    /**
     * Must be called from the host activity's result callback. If chooseFile has never run, it
     * reports NO_SELECT with the last stored id, which is 0 by default.
     */
    fun onFileChosen(requestCode: Int, resultCode: Int, data: Intent?) {
        if (fileSelector != null) {
            fileSelector?.obtainResult(requestCode, resultCode, data)
        } else {
            LogUtils.e("（$currentID）选择文件失败")
            uploadListener?.onError(currentID, NO_SELECT)
        }
    }
}
