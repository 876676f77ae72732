package com.zenreren.wisecampus.http.response

import androidx.annotation.Keep

/**
 * URL
 */
@Keep
data class WebUrl(
    var ReturnCode: Int?,
    var ReturnCode_Msg: String?,
    var ResultCode: Int?,
    var ResultCode_Msg: String?,
    var Data: String?
)
