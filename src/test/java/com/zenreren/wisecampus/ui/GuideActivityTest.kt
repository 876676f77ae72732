package com.zenreren.wisecampus.ui

import android.content.Intent
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import com.tencent.mmkv.MMKV
import com.zenreren.wisecampus.R
import com.zenreren.wisecampus.exitOf
import com.zenreren.wisecampus.find
import com.zenreren.wisecampus.popup.latestToast
import com.zenreren.wisecampus.popup.pass
import com.zenreren.wisecampus.popup.windowWith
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

/** The first run: the launcher's detour to the guide, the agreement popup, Enter and cancel. */
@RunWith(AppTestRunner::class)
class GuideActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()
    private val agreed get() = MMKV.defaultMMKV().decodeBool("agreeProtocol", false)

    private fun openGuide(): GuideActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).create().get()
        assertTrue(main.isFinishing)
        val next = shadowOf(app).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, next.component?.className)
        return Robolectric.buildActivity(GuideActivity::class.java, next).setup().get().also { pass(500) }
    }

    private fun clickSpan(text: TextView, label: String) {
        val spanned = text.text as Spanned
        spanned.getSpans(0, spanned.length, ClickableSpan::class.java)
            .first { spanned.substring(spanned.getSpanStart(it), spanned.getSpanEnd(it)) == label }.onClick(text)
        pass(500)
    }

    private fun assertProtocolShown(title: String, url: String) {
        val popup = windowWith(R.id.titleTv)
        assertEquals(title, (find(popup, R.id.titleTv) as TextView).text.toString())
        assertEquals(url, shadowOf(find(popup, R.id.wv) as android.webkit.WebView).lastLoadedUrl)
    }

    @Test
    fun agreementLinksTickAndEnterRelaunch() {
        val guide = openGuide()
        val agree = windowWith(R.id.tvConfirm)
        val content = find(agree, R.id.tvContent) as TextView
        clickSpan(content, "服务协议")
        assertProtocolShown("服务协议", "https://protocol.example:9000/serviceProtocol.html")
        clickSpan(content, "隐私协议")
        assertProtocolShown("隐私协议", "https://protocol.example:9000/privacyProtocol.html")

        val choose = guide.findViewById<View>(R.id.ivChoose)
        val enter = guide.findViewById<View>(R.id.btnEnter)
        choose.performClick() // ticked
        clickSpan(guide.findViewById(R.id.tvProtocol), "我已阅读并同意") // unticked again
        assertNull(exitOf { enter.performClick() })
        pass(100)
        assertEquals("未同意服务协议和隐私协议", latestToast())
        assertFalse(agreed)

        find(agree, R.id.tvConfirm)!!.performClick() // 同意 ticks the box
        pass(500)
        assertTrue(choose.isSelected)
        assertEquals("exit 0", exitOf { enter.performClick() })
        assertTrue(agreed)
        assertEquals(MainActivity::class.java.name, shadowOf(app).nextStartedActivity?.component?.className)
    }

    @Test
    fun backGoesHomeAndDisagreeLeavesTheApp() {
        val guide = openGuide()
        guide.onBackPressed()
        assertTrue(shadowOf(app).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        assertFalse(guide.isFinishing)

        val cancel = find(windowWith(R.id.tvConfirm), R.id.tvCancel)!!
        assertEquals("exit 0", exitOf { cancel.performClick() })
        assertTrue(shadowOf(app).nextStartedActivity.hasCategory(Intent.CATEGORY_HOME))
        assertTrue(guide.isFinishing)
        assertFalse(agreed)
    }
}
