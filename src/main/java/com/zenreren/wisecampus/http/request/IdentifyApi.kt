/*
 * Request to api/identify at the caller's webUrl rather than the configured server; method and
 * params are required strings, while token, sysId and userId are nullable.
 */
package com.zenreren.wisecampus.http.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

/**
 * 用户身份认证（校验token、登录、用户信息），发往基础平台地址
 */
class IdentifyApi(
    @Transient private val webUrl: String,
    private val token: String?,
    private val method: String,
    private val params: String,
    private val sysId: String?,
    private val userId: String?
) : IRequestApi, IRequestServer {

    override fun getHost(): String = webUrl

    override fun getApi(): String = "api/identify"
}
