package com.zenreren.wisecampus.http.response

import androidx.annotation.Keep

/**
 * 版本信息
 */
@Keep
data class Version(
    var appName: String?,
    var pkgName: String?,
    var versionName: String?,
    var versionCode: Int?,
    var newFeature: String?,
    var downloadUrl: String?,
)
