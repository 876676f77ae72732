package com.zenreren.wisecampus.ui

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import com.zenreren.wisecampus.util.LocationUtil
import com.tencent.smtt.sdk.WebView

/**
 * 定位权限回调
 */
class LocationPermissionAction(
    private val activity: MainActivity,
    private val webView: WebView,
    private val id: Int
) : () -> Unit {

    /**
     * Location is fetched only when both fine and coarse permissions are granted. Otherwise this
     * action does nothing and the page gets no reply from it. Results reach the page through the
     * success or failure callbacks, keyed by id.
     */
    override fun invoke() {
        if (ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
            &&
            ActivityCompat.checkSelfPermission(
                activity,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            // 已经有位置权限...直接获取位置
            LocationUtil.getLocation(
                LocationSuccessCallback(webView, activity, id),
                LocationFailureCallback(webView, activity, id)
            )
        }
    }
}
