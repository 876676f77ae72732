/*
 * Drives the app's start-up, permission flow and launcher screen under Robolectric, with
 * StandInServer running for every test. The first test clears library singletons and runs the
 * application's onCreate twice: first without the agreement, then through relaunchAgreed. It
 * checks which libraries each start set up, then builds MainActivity and waits for its web view to
 * load a page. The second test sends MainActivity.requestPermissions through utilcode's asking
 * activity and feeds it a grant and two kinds of refusal. The third counts title clicks against
 * both clocks and reads the web-debugging switch that the DebugSwitchWebView shadow records.
 */
package com.zenreren.wisecampus

import android.Manifest
import android.app.Activity
import android.app.NotificationManager
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ApplicationInfo
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.provider.Settings
import android.view.View
import com.billy.android.loading.Gloading
import com.hjq.http.EasyConfig
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.WebView
import com.zenreren.wisecampus.adapter.LoadingAdapter
import com.zenreren.wisecampus.app.AppConstant
import com.zenreren.wisecampus.popup.latestToast
import com.zenreren.wisecampus.popup.pass
import com.zenreren.wisecampus.popup.windowWithText
import com.zenreren.wisecampus.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView
import org.robolectric.util.ReflectionHelpers

/** The start, the permission flow and the debug trigger on the launcher screen. */
@RunWith(AppTestRunner::class)
class StartTest {
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * Runs before each test. StandInServer.start only checks that its lazily created process is
     * alive, so the server is launched on the first call and reused after that.
     */
    @Before
    fun server() = StandInServer.start()

    /**
     * Stores the agreement and reruns the application's onCreate before building the activity, so
     * the activity starts in a fully set-up process. setup() takes it through create, start and
     * resume.
     */
    private fun main(): MainActivity {
        relaunchAgreed()
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun startSetsUpAfterAgreementAndOpensTheLauncher() {
        // What an earlier start in this JVM left behind; the application's start must set it again.
        ReflectionHelpers.setStaticField(EasyConfig::class.java, "instance", null)
        ReflectionHelpers.setStaticField(Gloading::class.java, "defaultGloading", null)
        ReflectionHelpers.setStaticField(MMKV::class.java, "context", null)
        // An empty token before the first start lets the isNotEmpty check below prove that the
        // agreed start set it.
        AppConstant.tpnsToken = ""
        val notifications = app.getSystemService(NotificationManager::class.java)

        app.onCreate() // not agreed: stops after MMKV, toasts and the base library
        // The loading adapter and a working MMKV round trip show that the part before the
        // agreement ran. The null EasyConfig, the empty token and the missing "Heytap PUSH"
        // channel show that onCreate stopped there.
        assertTrue(ReflectionHelpers.getField<Any>(Gloading.getDefault(), "adapter") is LoadingAdapter)
        assertTrue(MMKV.defaultMMKV().encode("probe", "kept"))
        assertEquals("kept", MMKV.defaultMMKV().decodeString("probe"))
        assertNull(EasyConfig.getInstance())
        assertEquals("", AppConstant.tpnsToken)
        assertNull(notifications.getNotificationChannel("Heytap PUSH"))

        // The second start has agreeProtocol stored, so the HTTP config, the push token and a
        // high-importance push channel must all exist afterwards.
        relaunchAgreed()
        assertTrue(EasyConfig.getInstance().server.host.startsWith("http://m.edu-portal.example/#/login"))
        assertTrue(AppConstant.tpnsToken.isNotEmpty())
        assertEquals(NotificationManager.IMPORTANCE_HIGH, notifications.getNotificationChannel("Heytap PUSH").importance)

        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The app's WebView wraps a platform WebView in .view, and Robolectric's shadow of that
        // inner view records the last loaded URL.
        val web = shadowOf(launcher.findViewById<WebView>(R.id.wv).view as android.webkit.WebView)
        // The load can be posted from background work, so the main looper is pumped for up to 3 s
        // until a URL appears.
        settle(3000) { web.lastLoadedUrl != null }
        assertFalse(launcher.isFinishing)
        // With no saved login, the launcher stays open and loads the server host itself, which is
        // the login page address checked above.
        assertNull(shadowOf(app).nextStartedActivity) // no detour to the guide
        assertEquals(EasyConfig.getInstance().server.host, web.lastLoadedUrl) // no saved login: the login page
    }

    @Test
    fun permissionsGrantedRunRefusedForGoodOfferSettings() {
        val main = main()
        var granted = 0
        var denied = 0
        // Camera is granted up front, so the request needs no asking activity and calls only the
        // grant callback.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // The first lambda is the refusal callback and the second the grant callback; counting
        // both lets each step check the pair (granted, denied).
        main.requestPermissions({ denied++ }, { granted++ }, Manifest.permission.CAMERA)
        settle()
        assertEquals(1 to 0, granted to denied)

        // Not granted: utilcode asks through its own transparent activity, which hears the answer.
        fun refuse(rationale: Boolean) {
            main.requestPermissions({ denied++ }, { granted++ }, Manifest.permission.ACCESS_FINE_LOCATION)
            settle()
            // The started activity is utilcode's asking activity; its class is read from the
            // intent's component and built by reflection.
            val ask = shadowOf(app).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(ask.component!!.className) as Class<Activity>
            val asker = Robolectric.buildActivity(type, ask).setup().get()
            // Robolectric records the platform request that the asking activity makes, and its
            // request code is passed back so the answer matches that request.
            val request = shadowOf(asker).lastRequestedPermission
            assertEquals(listOf(Manifest.permission.ACCESS_FINE_LOCATION), request.requestedPermissions.toList())
            // The rationale flag set before the answer decides the case: true counts as refused
            // this time only, false as refused for good.
            shadowOf(app.packageManager).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION, rationale)
            asker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                intArrayOf(PackageManager.PERMISSION_DENIED))
            // Advances the looper clock 500 ms so posted callbacks and popup animations finish.
            pass(500)
        }
        refuse(rationale = true) // refused this time only: no settings prompt
        assertEquals(1 to 1, granted to denied)
        assertNull(windowWithText("权限已被拒绝，请前往设置开启"))

        refuse(rationale = false) // refused for good
        assertEquals(1 to 2, granted to denied)
        val prompt = windowWithText("权限已被拒绝，请前往设置开启")!!
        // The details-settings intent expected for this package. A resolve info is registered so
        // that Robolectric's package manager has an activity answering it.
        val settings = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:${app.packageName}"))
        shadowOf(app.packageManager).addResolveInfoForIntent(settings, ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.android.settings"; name = "AppDetails" }
        })
        // The button is looked up inside this popup, because several popups share the tvConfirm
        // id.
        val goToSettings = find(prompt, R.id.tvConfirm)!!
        assertEquals("去设置", (goToSettings as android.widget.TextView).text.toString())
        goToSettings.performClick()
        pass(500)
        // After the click, the started activity carries the settings action and the package URI,
        // and the prompt is gone.
        val opened = shadowOf(app).nextStartedActivity
        assertEquals(settings.action, opened.action)
        assertEquals(settings.data, opened.data)
        assertNull(windowWithText("权限已被拒绝，请前往设置开启"))
    }

    @Test
    @Config(shadows = [DebugSwitchWebView::class])
    fun sixQuickTitleClicksTurnOnWebDebugging() {
        val title = main().findViewById<View>(R.id.tvTitle)
        val info = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo
        // Sets FLAG_DEBUGGABLE on the package info Robolectric hands out, so the app sees a debug
        // build.
        info.flags = info.flags or ApplicationInfo.FLAG_DEBUGGABLE // a debug build
        // The recorded switch is static, so it is reset before each phase; a true afterwards can
        // only come from the clicks that follow.
        DebugSwitchWebView.enabled = false
        // Five quick clicks are one short of the six that turn debugging on.
        repeat(5) { title.performClick() }
        // The sixth comes too late, so counting starts again. The listener reads the wall clock, which
        // Robolectric leaves running: let both clocks pass.
        pass(2100)
        Thread.sleep(2100)
        title.performClick()
        settle()
        // The click after the pause started a new count at one, so debugging stays off and no "too
        // frequent" toast is shown.
        assertFalse(DebugSwitchWebView.enabled)
        assertNotEquals("操作过于频繁", latestToast())

        // With the click after the pause, these five make six clicks within the interval.
        repeat(5) { title.performClick() } // six within the interval
        settle()
        assertTrue(DebugSwitchWebView.enabled)
        assertEquals("操作过于频繁", latestToast())

        // A release build: six more quick clicks leave web debugging off.
        info.flags = info.flags and ApplicationInfo.FLAG_DEBUGGABLE.inv()
        // Reset again, so that any true seen below would have to come from the release-build
        // clicks.
        DebugSwitchWebView.enabled = false
        repeat(6) { title.performClick() }
        settle()
        assertFalse(DebugSwitchWebView.enabled)
    }

    /** Records the switch that Robolectric's web view ignores. */
    @Implements(android.webkit.WebView::class)
    class DebugSwitchWebView : ShadowWebView() {
        companion object {
            var enabled = false

            @JvmStatic
            @Implementation(methodName = "setWebContentsDebuggingEnabled")
            fun recordDebugging(on: Boolean) {
                // Only records the value; nothing else runs for this call.
                enabled = on
            }
        }
    }
}
