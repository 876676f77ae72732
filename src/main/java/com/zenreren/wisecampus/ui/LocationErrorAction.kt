package com.zenreren.wisecampus.ui

import com.zenreren.wisecampus.R
import com.tencent.smtt.sdk.WebView

/**
 * 定位错误操作
 */
class LocationErrorAction(
    private val webView: WebView,
    private val activity: MainActivity,
    private val id: Int
) : () -> Unit {

    /**
     * Tells the page there is no location permission through the h5_on_location_error script,
     * tagged with the request id.
     */
    override fun invoke() {
        webView.evaluateJavascript(
            activity.getString(R.string.h5_on_location_error, id, "无定位权限"),
            null
        )
    }
}
