/*
 * Like the single upload, but the url is used unchanged as the path for a list of files.
 */
package com.zenreren.wisecampus.http.request

import com.hjq.http.config.IRequestApi
import java.io.File

/**
 * 一次上传多个文件到页面给出的地址
 */
class UploadFilesApi(@Transient private val url: String, private val files: List<File>) : IRequestApi {

    override fun getApi(): String = url
}
