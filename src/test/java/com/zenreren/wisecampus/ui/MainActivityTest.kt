package com.zenreren.wisecampus.ui

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.app.DownloadManager
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.content.pm.PackageManager.PERMISSION_DENIED
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import android.os.ParcelFileDescriptor
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient.FileChooserParams
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.widget.TextView
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.UriUtils
import com.hjq.http.EasyConfig
import com.tencent.mmkv.MMKV
import com.tencent.smtt.sdk.WebView
import com.zenreren.wisecampus.R
import com.zenreren.wisecampus.StandInServer
import com.zenreren.wisecampus.app.AppConstant
import com.zenreren.wisecampus.databinding.ActivityMainBinding
import com.zenreren.wisecampus.find
import com.zenreren.wisecampus.findInWindows
import com.zenreren.wisecampus.popup.windowWithText
import com.zenreren.wisecampus.h5_interface.Device
import com.zenreren.wisecampus.h5_interface.Storage
import com.zenreren.wisecampus.relaunchAgreed
import com.zenreren.wisecampus.settle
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
import org.robolectric.shadows.ShadowDownloadManager
import java.io.File
import java.time.Duration

/** The main screen as after agreement, its version check answered; unless [update], the stand-in's version 2 is ignored. */
internal fun startMain(update: Boolean = false): MainActivity {
    StandInServer.start()
    AppConstant.loginSuccess = false
    AppConstant.newestVersion = 0
    relaunchAgreed()
    if (!update) MMKV.defaultMMKV().encode(AppConstant.IGNORE_VERSION, 2)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    settle(5000) { AppConstant.newestVersion != 0 && page(activity).lastLoadedUrl != null }
    idle()
    return activity
}

internal fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
internal fun web(a: Activity) = a.findViewById<WebView>(R.id.wv).view as android.webkit.WebView
internal fun page(a: Activity) = shadowOf(web(a))
internal fun device(a: Activity) = page(a).getJavascriptInterface("AndroidDevice") as Device
internal fun binding(a: Activity) = a.javaClass.superclass.getDeclaredField("vb").apply { isAccessible = true }.get(a) as ActivityMainBinding
internal val loginUrl get() = EasyConfig.getInstance().server.host
internal fun downloads() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(DownloadManager::class.java))
internal fun click(id: Int) = findInWindows(id)!!.performClick().also { idle() }
internal fun text(id: Int) = (findInWindows(id) as TextView?)?.text?.toString()

/** Answers utilcode's permission screen, which the app started, with a refusal. */
internal fun refusePermissions() {
    val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    @Suppress("UNCHECKED_CAST")
    val screen = Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()
    val asked = shadowOf(screen).lastRequestedPermission
    screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PERMISSION_DENIED })
    idle()
}

@RunWith(AppTestRunner::class)
class MainActivityTest {
    private val app get() = RuntimeEnvironment.getApplication()

    private fun request(url: String, main: Boolean) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = main
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun pageStatesAndRetry() {
        val a = startMain()
        listOf(R.id.ablHead, R.id.tvTitle, R.id.ivHome, R.id.wv).forEach { assertTrue(a.findViewById<View>(it).isShown) }
        val client = page(a).webViewClient
        val url = "http://m.edu-portal.example/news"
        client.onPageStarted(web(a), url, null)
        val tip = a.findViewById<TextView>(R.id.tvTip)
        assertTrue(tip.isShown)
        assertEquals("加载中...", tip.text)
        val error = object : WebResourceError() {
            override fun getErrorCode() = android.webkit.WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        }
        client.onReceivedError(web(a), request("$url/logo.png", false), error) // a part of the page: still loading
        assertEquals("加载中...", tip.text)
        client.onReceivedError(web(a), request(url, true), error)
        client.onPageFinished(web(a), url)
        assertTrue(tip.isShown)
        assertEquals("加载失败，点击重试", tip.text)
        web(a).loadUrl("about:blank")
        (tip.parent as View).performClick()
        assertEquals(url, page(a).lastLoadedUrl)
        client.onPageStarted(web(a), url, null)
        client.onPageFinished(web(a), url)
        assertFalse(tip.isShown)
    }

    @Test
    fun loginPageThenHome() {
        val a = startMain()
        assertEquals(loginUrl, page(a).lastLoadedUrl)
        val home = "http://m.edu-portal.example/home?token=t1"
        MMKV.defaultMMKV().encode(AppConstant.HOME_URL, home)
        LoginSuccessAction(binding(a)).invoke()
        assertTrue(AppConstant.loginSuccess)
        assertEquals(home, page(a).lastLoadedUrl)
        web(a).loadUrl("http://m.edu-portal.example/other")
        a.findViewById<View>(R.id.ivHome).performClick()
        assertEquals(home, page(a).lastLoadedUrl)
    }

    @Test
    fun fileInputs() {
        val a = startMain()
        val chrome = page(a).webChromeClient
        val answers = mutableListOf<Array<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { answers += it }
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        assertTrue(chrome.onShowFileChooser(web(a), callback, params("image/*")))
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(listOf("image/*"), pick.intent.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
        Robolectric.setupContentProvider(Picker::class.java, "picker")
        val photo = File(app.cacheDir, "photo.jpg").apply { writeText("jpeg data") }
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://picker${photo.path}")))
        val copy = File(PathUtils.getExternalAppFilesPath() + "/temp/photo.jpg")
        assertEquals("jpeg data", copy.readText())
        assertEquals(listOf(UriUtils.file2Uri(copy)), answers.single()!!.toList())

        chrome.onShowFileChooser(web(a), callback, params("application/pdf", "", "text/plain", multi = true))
        val choose = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(listOf("application/pdf", "text/plain"), choose.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)!!.toList())
        assertTrue(choose.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false))

        shadowOf(app).denyPermissions(READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE)
        chrome.onShowFileChooser(web(a), callback, params("image/*"))
        refusePermissions()
        assertEquals(2, answers.size)
        assertNull(answers[1])
    }

    @Test
    fun downloadLinkAsksFirst() {
        val a = startMain()
        val url = "http://m.edu-portal.example/files/report.pdf"
        page(a).downloadListener.onDownloadStart(url, "ua", "", "application/pdf", 10)
        idle()
        assertEquals("是否下载文件：report.pdf", text(R.id.tvContent))
        click(R.id.tvCancel)
        assertEquals(0, downloads().requestCount)
        page(a).downloadListener.onDownloadStart(url, "ua", "", "application/pdf", 10)
        idle()
        click(R.id.tvConfirm)
        assertEquals(1, downloads().requestCount)
        val request = shadowOf(onlyRequest())
        assertEquals(Uri.parse(url), request.uri)
        assertEquals("report.pdf", request.title)
        assertTrue(request.destination.path!!.endsWith("/Download/report.pdf"))
    }

    @Test
    fun updateOfferedIgnoredAndOnRequest() {
        startMain(update = true)
        assertEquals("Fixes and improvements", text(R.id.tvContent))
        click(R.id.tvCancel) // 忽略
        assertEquals(2, MMKV.defaultMMKV().decodeInt(AppConstant.IGNORE_VERSION, 0))
        val a = startMain(update = true)
        assertNull(findInWindows(R.id.tvContent))
        assertTrue(device(a).hasNewVersion())
        device(a).gotoUpdate()
        settle(5000) { findInWindows(R.id.tvContent) != null }
        idle()
        assertEquals("取消", text(R.id.tvCancel))
        click(R.id.tvConfirm) // 下载
        val request = shadowOf(onlyRequest())
        assertEquals(Uri.parse("http://m.edu-portal.example/files/wisecampus.apk"), request.uri)
        assertEquals("WiseCampus.apk", request.title)
    }

    @Test
    fun payUrlOpensPayScreen() {
        val a = startMain()
        val pay = "http://m.edu-portal.example/pay?order=9"
        (page(a).getJavascriptInterface("AndroidStorage") as Storage).set("__pay__url", pay)
        val client = page(a).webViewClient
        assertFalse(client.shouldOverrideUrlLoading(web(a), request("http://m.edu-portal.example/news", true)))
        assertNull(shadowOf(a).nextStartedActivity)
        assertTrue(client.shouldOverrideUrlLoading(web(a), request(pay, true)))
        val next = shadowOf(a).nextStartedActivity
        assertEquals(PayActivity::class.java.name, next.component?.className)
        assertEquals(pay, next.getStringExtra("url"))
    }

    @Test
    fun notificationPromptUntilNeverRemind() {
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        startMain()
        click(R.id.tvIgnore) // 不再提醒 asks first
        assertFalse(findInWindows(R.id.ivIgnore)!!.isSelected)
        windowWithText("请注意")!!.let { find(it, R.id.tvConfirm)!!.performClick() }
        idle()
        assertTrue(findInWindows(R.id.ivIgnore)!!.isSelected)
        click(R.id.tvConfirm) // 去开启: the app's notification settings
        val settings = shadowOf(app).nextStartedActivity
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.action)
        assertEquals(app.packageName, settings.getStringExtra("android.provider.extra.APP_PACKAGE"))
        assertTrue(MMKV.defaultMMKV().decodeBool(AppConstant.NEVER_NOTICE, false))
        startMain()
        assertNull(findInWindows(R.id.tvIgnore))
    }

    private fun onlyRequest(): DownloadManager.Request {
        val map = ShadowDownloadManager::class.java.getDeclaredField("requestMap").apply { isAccessible = true }
        return (map.get(downloads()) as Map<*, *>).values.single() as DownloadManager.Request
    }

    private fun params(vararg types: String, multi: Boolean = false) = object : FileChooserParams() {
        override fun getMode() = if (multi) MODE_OPEN_MULTIPLE else MODE_OPEN
        override fun getAcceptTypes() = arrayOf(*types)
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent()
    }

    /** The system picker's documents: content://picker/<path> is the file at <path>. */
    class Picker : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): MatrixCursor {
            val file = File(uri.path!!)
            val row = mapOf("_display_name" to file.name, "_size" to file.length(), "_data" to file.path)
            return MatrixCursor(p ?: row.keys.toTypedArray()).apply { addRow((p ?: row.keys.toTypedArray()).map { row[it] }) }
        }
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
