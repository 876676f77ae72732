/*
 * Request to api/singleTarget on the configured server, carrying the given id.
 */
package com.zenreren.wisecampus.http.request

import com.hjq.http.config.IRequestApi

/**
 * 按平台ID查询平台信息（应用服务器）
 */
class GetSingleTargetApi(private val id: String) : IRequestApi {

    override fun getApi(): String = "api/singleTarget"
}
