package com.zenreren.wisecampus.presenter

import com.hjq.http.EasyConfig
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.WebView
import com.zenreren.wisecampus.R
import com.zenreren.wisecampus.StandInServer
import com.zenreren.wisecampus.app.AppConstant
import com.zenreren.wisecampus.http.interceptRequests
import com.zenreren.wisecampus.relaunchAgreed
import com.zenreren.wisecampus.settle
import com.zenreren.wisecampus.ui.MainActivity
import okhttp3.HttpUrl
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.zenreren.wisecampus.AppTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.CopyOnWriteArrayList

@RunWith(AppTestRunner::class)
class LoginPresenterTest {
    private val requests = CopyOnWriteArrayList<HttpUrl>()

    private fun startMain(): MainActivity {
        StandInServer.start()
        relaunchAgreed()
        interceptRequests { chain -> requests += chain.request().url; chain.proceed(chain.request()) }
        return Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun autoLoginStopsAtTheLicenceLockAndShowsTheLoginPage() {
        MMKV.defaultMMKV().encode(AppConstant.USER_INFO, """{"SchoolID":"S0001","UserName":"Li"}""")
        MMKV.defaultMMKV().encode(AppConstant.HOME_URL, "http://m.edu-portal.example/home")
        val activity = startMain()
        val web = shadowOf(activity.findViewById<WebView>(R.id.wv).view as android.webkit.WebView)
        settle(10000) { web.lastLoadedUrl != null }
        // fail loads the login page (the server's address); success would have loaded the saved home page
        assertEquals(EasyConfig.getInstance().server.host, web.lastLoadedUrl)
        assertEquals(
            listOf("m.edu-portal.example/api/singleTarget?id=S0001", "platform.edu-portal.example/api/schoolDetail"),
            requests.filter { it.encodedPath != "/api/version" }
                .map { it.host + it.encodedPath + (it.query?.let { q -> "?$q" } ?: "") })
    }

    @Test
    fun withoutPlatformIdItFailsAtOnce() {
        val activity = startMain()
        var outcome = ""
        LoginPresenter.autoLogin(activity, { outcome += "success" }, { outcome += "fail" })
        assertEquals("fail", outcome)
    }
}
