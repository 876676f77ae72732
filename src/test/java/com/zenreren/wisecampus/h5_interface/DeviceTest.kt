/*
 * Checks the Device interface that the app exposes to the page, calling its methods directly as
 * the page's JavaScript would. Helpers from the ui test package start MainActivity and give access
 * to the device object and the shadowed web view. After each call the tests read what the web view
 * recorded: goBack calls, loaded URLs and the last javascript: callback, which carries the request
 * id. Around the calls they set up cache files, the push preferences, activity results and
 * location providers. FoundAddress stands in for Robolectric's geocoder so that the location reply
 * can name a province and a city.
 */
package com.zenreren.wisecampus.h5_interface

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.CAMERA
import android.app.Activity
import android.content.Intent
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.view.View
import com.blankj.utilcode.util.PathUtils
import com.king.zxing.CameraScan
import com.tencent.mmkv.MMKV
import com.zenreren.wisecampus.R
import com.zenreren.wisecampus.app.AppConstant
import com.zenreren.wisecampus.ui.ScanActivity
import com.zenreren.wisecampus.ui.device
import com.zenreren.wisecampus.ui.idle
import com.zenreren.wisecampus.ui.loginUrl
import com.zenreren.wisecampus.ui.page
import com.zenreren.wisecampus.ui.refusePermissions
import com.zenreren.wisecampus.ui.startMain
import com.zenreren.wisecampus.ui.web
import com.zenreren.wisecampus.util.LocationUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.zenreren.wisecampus.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import java.io.File
import java.util.Locale

@RunWith(AppTestRunner::class)
class DeviceTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Test
    fun pageCallsOnTheDevice() {
        val a = startMain()
        val device = device(a)
        device.back() // only the login page so far: nothing to go back to
        idle()
        // back() with no history must not call goBack. After setCanGoBack(true) it calls goBack
        // exactly once.
        assertEquals(0, page(a).goBackInvocations)
        page(a).setCanGoBack(true) // a second page in the history
        device.back()
        idle()
        assertEquals(1, page(a).goBackInvocations)
        val home = "http://m.edu-portal.example/home"
        // goHome loads whatever address is stored under HOME_URL in MMKV.
        MMKV.defaultMMKV().encode(AppConstant.HOME_URL, home)
        device.goHome()
        idle()
        assertEquals(home, page(a).lastLoadedUrl)
        assertEquals("1.0", device.getAppVersion())
        assertEquals("wisecampus", device.getAppName())
        assertTrue(device.hasNewVersion()) // the stand-in's version 2 > 1
        // With newestVersion equal to the app's version 1, there is no newer version.
        AppConstant.newestVersion = 1
        assertFalse(device.hasNewVersion())

        // The cache may already hold files from the start, so the new size is compared with the
        // size measured before.
        val before = device.cacheSize()
        val cached = File(app.cacheDir, "page.cache").apply { writeBytes(ByteArray(4096)) }
        val temp = File(PathUtils.getExternalAppFilesPath() + "/temp/up.jpg").apply { parentFile!!.mkdirs(); writeBytes(ByteArray(2048)) }
        // 4096 + 2048 bytes = 6144 bytes = 6.0 in units of 1024 bytes; the 0.02 delta allows for
        // rounding.
        assertEquals(before + 6.0, device.cacheSize(), 0.02)
        // clearCache must remove both the file in the app's cache dir and the one in the temp
        // folder under external files.
        device.clearCache()
        idle()
        assertFalse(cached.exists() || temp.exists())

        val photo = File(app.filesDir, "photo.png").apply { writeText("png data") }
        // save2Album copies the file, keeping its name, into WiseCampus under the external
        // pictures path.
        device.save2Album(photo.path)
        assertEquals("png data", File(PathUtils.getExternalPicturesPath() + "/WiseCampus/photo.png").readText())
    }

    @Test
    fun pushAccountFollowsLogin() {
        val a = startMain()
        val push = app.getSharedPreferences("tpush", 0)
        val client = page(a).webViewClient
        // Finishing the login page itself binds no push account.
        client.onPageFinished(web(a), loginUrl)
        assertNull(push.getString("account", null))
        (page(a).getJavascriptInterface("AndroidStorage") as Storage).set(AppConstant.LOGIN_SUCCESS, "stu1001")
        // Once the page has stored LOGIN_SUCCESS, finishing a non-login page binds the stored
        // value as the push account in the tpush preferences.
        client.onPageFinished(web(a), "http://m.edu-portal.example/home")
        assertEquals("stu1001", push.getString("account", null))
        web(a).loadUrl("http://m.edu-portal.example/me")
        // logout clears the login flag and the push account, and loads the login page again.
        device(a).logout()
        idle()
        assertFalse(AppConstant.loginSuccess)
        assertNull(push.getString("account", null))
        assertEquals(loginUrl, page(a).lastLoadedUrl)
    }

    @Test
    fun scanCodeAnswersThePage() {
        val a = startMain()
        shadowOf(app).grantPermissions(CAMERA)
        // Camera is already granted, so scanCode with id 7 starts ScanActivity for a result right
        // away.
        device(a).scanCode(7)
        idle()
        val scan = shadowOf(a).nextStartedActivityForResult
        assertEquals(ScanActivity::class.java.name, scan.intent.component?.className)
        // A cancelled scan sends nothing to the page.
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_CANCELED, null)
        assertNull(page(a).lastEvaluatedJavascript)
        shadowOf(a).receiveResult(scan.intent, Activity.RESULT_OK, Intent().putExtra(CameraScan.SCAN_RESULT, "ROOM-301"))
        // A successful scan passes the scanned text back to the page quoted, with the same id 7.
        assertEquals("javascript:onScanSuccess(7, 'ROOM-301')", page(a).lastEvaluatedJavascript)

        val screen = Robolectric.buildActivity(ScanActivity::class.java, scan.intent).setup().get()
        screen.findViewById<View>(R.id.ivBack).performClick()
        assertTrue(screen.isFinishing)
    }

    @Test
    @Config(shadows = [FoundAddress::class])
    fun locationForThePage() {
        val a = startMain()
        val last = { page(a).lastEvaluatedJavascript }
        device(a).getLocation(1)
        // Refusing the permission answers request 1 with an error instead of a location.
        refusePermissions()
        assertEquals("javascript:onLocationError(1, '无定位权限')", last())

        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION)
        // LocationUtil keeps its LocationManager in a private static field. Reading that field by
        // reflection lets the test switch the providers of that very manager through its shadow.
        val manager = LocationUtil::class.java.getDeclaredField("locationManager").apply { isAccessible = true }.get(null)
        val location = shadowOf(manager as LocationManager)
        location.setProviderEnabled(LocationManager.GPS_PROVIDER, false)
        location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false)
        // With both providers off, request 2 gets its error at once, without waiting for a fix.
        device(a).getLocation(2)
        assertEquals("javascript:onLocationError(2, '定位未开启')", last())

        location.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        device(a).getLocation(3)
        // The simulated GPS fix goes through FoundAddress. The reply is JSON holding the
        // coordinates as strings plus the province and the city.
        location.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 22.5; longitude = 114.0 })
        idle()
        assertEquals("javascript:onLocationSuccess(3, {\"latitude\":\"22.5\",\"longitude\":\"114.0\",\"province\":\"广东省\",\"city\":\"深圳市\"})", last())
    }

    /** A geocoder that knows the place (Robolectric's answers no address). */
    @Implements(Geocoder::class)
    class FoundAddress {
        /**
         * Matches Geocoder.getFromLocation, so Robolectric routes calls here. max is not used, and
         * the answer is always exactly one address at the given point.
         */
        @Implementation
        fun getFromLocation(latitude: Double, longitude: Double, max: Int): List<Address> = listOf(Address(Locale.CHINA).also {
            it.latitude = latitude; it.longitude = longitude; it.adminArea = "广东省"; it.locality = "深圳市"
        })
    }
}
