package com.zenreren.wisecampus.ui

import com.zenreren.wisecampus.R
import com.tencent.smtt.sdk.WebView

/**
 * 定位成功回调
 */
class LocationSuccessCallback(
    private val webView: WebView,
    private val activity: MainActivity,
    private val id: Int
) : (String) -> Unit {

    /**
     * Hands the location string back to the page through h5_on_location_success, with the id of
     * the originating request.
     */
    override fun invoke(location: String) {
        webView.evaluateJavascript(
            activity.getString(R.string.h5_on_location_success, id, location),
            null
        )
    }
}
