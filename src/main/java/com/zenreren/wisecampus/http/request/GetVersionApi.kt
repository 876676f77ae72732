/*
 * Request to api/version on the configured server, carrying the package name.
 */
package com.zenreren.wisecampus.http.request

import com.hjq.http.config.IRequestApi

/**
 * 版本更新检查（应用服务器），返回 HttpData<Version>
 */
class GetVersionApi(private val pkgName: String) : IRequestApi {

    override fun getApi(): String = "api/version"
}
