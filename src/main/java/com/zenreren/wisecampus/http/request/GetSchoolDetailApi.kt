/*
 * Request description for api/schoolDetail; getHost sends it to the webUrl given by the caller
 * instead of the configured server.
 */
package com.zenreren.wisecampus.http.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

/**
 * 学校详情（含锁控状态），发往基础平台地址
 */
class GetSchoolDetailApi(@Transient private val webUrl: String) : IRequestApi, IRequestServer {

    override fun getHost(): String = webUrl

    override fun getApi(): String = "api/schoolDetail"
}
