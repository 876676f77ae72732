/*
 * getApi hands back the caller's url unchanged, with one file as the field.
 */
package com.zenreren.wisecampus.http.request

import com.hjq.http.config.IRequestApi
import java.io.File

/**
 * 上传单个文件到页面给出的地址
 */
class UploadFileApi(@Transient private val url: String, private val file: File) : IRequestApi {

    override fun getApi(): String = url
}
