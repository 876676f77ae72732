/*
 * Request to api/subSystem at the caller's webUrl rather than the configured server, with sysId
 * and subjectId as its fields.
 */
package com.zenreren.wisecampus.http.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

/**
 * 子系统地址，发往基础平台地址
 */
class GetSubSystemApi(
    @Transient private val webUrl: String,
    private val sysId: String,
    private val subjectId: String
) : IRequestApi, IRequestServer {

    override fun getHost(): String = webUrl

    override fun getApi(): String = "api/subSystem"
}
