/*
 * Request to api/webUrl at the caller's sysUrl rather than the configured server, carrying tId and
 * md5 as its fields.
 */
package com.zenreren.wisecampus.http.request

import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestServer

/**
 * 移动端首页地址，发往应用资源管理主站点地址
 */
class GetWebUrlApi(
    @Transient private val sysUrl: String,
    private val tId: String,
    private val md5: String
) : IRequestApi, IRequestServer {

    override fun getHost(): String = sysUrl

    override fun getApi(): String = "api/webUrl"
}
