package com.zenreren.wisecampus.ui

import com.zenreren.wisecampus.R
import com.tencent.smtt.sdk.WebView

/**
 * 定位失败回调
 */
class LocationFailureCallback(
    private val webView: WebView,
    private val activity: MainActivity,
    private val id: Int
) : (String) -> Unit {

    /**
     * Hands the error text back to the page through h5_on_location_error, with the id of the
     * originating request.
     */
    override fun invoke(error: String) {
        webView.evaluateJavascript(
            activity.getString(R.string.h5_on_location_error, id, error),
            null
        )
    }
}
