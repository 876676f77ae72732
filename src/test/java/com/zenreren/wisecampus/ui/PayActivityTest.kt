package com.zenreren.wisecampus.ui

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.WebView
import com.zenreren.wisecampus.AppTestRunner
import com.zenreren.wisecampus.R
import com.zenreren.wisecampus.popup.latestToast
import com.zenreren.wisecampus.popup.pass
import com.zenreren.wisecampus.relaunchAgreed
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** The payment screen: the pay page, the hand-off to the pay app, its absence, the timeout and back. */
@RunWith(AppTestRunner::class)
class PayActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val payUrl = "http://m.edu-portal.example/pay?order=9"

    private fun open(): PayActivity {
        relaunchAgreed()
        val intent = Intent(app, PayActivity::class.java).putExtra("url", payUrl)
        return Robolectric.buildActivity(PayActivity::class.java, intent).setup().get()
    }

    private fun inner(a: PayActivity) = a.findViewById<WebView>(R.id.wv).view as android.webkit.WebView

    @Test
    fun payAppTakesOverOrIsMissing() {
        shadowOf(app).checkActivities(true)
        val missing = open()
        assertEquals(payUrl, shadowOf(inner(missing)).lastLoadedUrl)
        assertTrue(shadowOf(inner(missing)).webViewClient.shouldOverrideUrlLoading(inner(missing), "weixin://wap/pay?x=1"))
        pass(500)
        assertEquals("未安装微信，请安装后重试", text(R.id.tvContent))
        click(R.id.tvConfirm)
        assertTrue(missing.isFinishing)

        val alipay = "alipays://platformapi/startapp?x=1"
        shadowOf(app.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_VIEW, Uri.parse(alipay)), ResolveInfo().apply {
            activityInfo = ActivityInfo().apply { packageName = "com.eg.android.AlipayGphone"; name = "Pay" }
        })
        MMKV.defaultMMKV().encode("__pay__url", payUrl)
        val paying = open()
        val client = shadowOf(inner(paying)).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(inner(paying), "http://m.edu-portal.example/pay/next"))
        assertTrue(client.shouldOverrideUrlLoading(inner(paying), alipay))
        assertEquals(Uri.parse(alipay), shadowOf(app).nextStartedActivity.data)
        assertNull(MMKV.defaultMMKV().decodeString("__pay__url"))
        assertTrue(paying.isFinishing)
    }

    @Test
    @Config(shadows = [LoadedWebView::class])
    fun timeoutAndBackClose() {
        val waiting = open()
        shadowOf(inner(waiting)).webViewClient.onPageFinished(inner(waiting), payUrl)
        pass(5000)
        assertFalse(waiting.isFinishing)
        pass(1500)
        assertEquals("支付超时", latestToast())
        assertTrue(waiting.isFinishing)

        val back = open()
        back.onBackPressed()
        assertTrue(back.isFinishing)
    }

    /** Robolectric's web view reports no progress: here a finished page is a fully loaded one. */
    @Implements(android.webkit.WebView::class)
    class LoadedWebView : ShadowWebView() {
        @Implementation
        protected fun getProgress() = 100
    }
}
