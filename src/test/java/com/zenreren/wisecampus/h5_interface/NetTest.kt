/*
 * Tests the page's Net and Storage interfaces against StandInServer. Before each test, a new
 * MainActivity is built after an agreed relaunch, with external storage mounted and storage
 * permissions granted, and its AndroidNet object is kept. Uploads run as the page would:
 * uploadFile starts a GET_CONTENT picker, the test answers it with content URIs under the picker
 * authority, and told waits for the matching success or error callback. Downloads are checked in
 * the external files folder and uploads in the server's files folder; stored values and the login
 * flag are checked through AppConstant.
 */
package com.zenreren.wisecampus.h5_interface

import android.Manifest
import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.ClipData
import android.content.Intent
import android.net.Uri
import android.os.Environment
import com.tencent.smtt.sdk.WebView
import com.zenreren.wisecampus.R
import com.zenreren.wisecampus.StandInServer
import com.zenreren.wisecampus.app.AppConstant
import com.zenreren.wisecampus.relaunchAgreed
import com.zenreren.wisecampus.settle
import com.zenreren.wisecampus.ui.MainActivity
import com.zenreren.wisecampus.ui.MainActivityTest
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.zenreren.wisecampus.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowEnvironment
import org.robolectric.shadows.ShadowWebView
import java.io.File

/** The page's Net and Storage interfaces, as MainActivity adds them to its web view. */
@RunWith(AppTestRunner::class)
class NetTest {
    private lateinit var activity: MainActivity
    private lateinit var web: ShadowWebView
    private lateinit var net: Net

    @Before
    fun startMain() {
        StandInServer.start()
        // Mounted external storage, so that downloads can be saved under the external files
        // folder.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED)
        relaunchAgreed()
        shadowOf(RuntimeEnvironment.getApplication())
            .grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        web = shadowOf(activity.findViewById<WebView>(R.id.wv).view as android.webkit.WebView)
        net = web.getJavascriptInterface("AndroidNet") as Net
    }

    /**
     * Writes the text followed by the given number of zero bytes, so a size can be set without
     * content.
     */
    private fun file(name: String, bytes: Int = 0, text: String = "") =
        File(activity.cacheDir, name).apply { writeBytes(text.toByteArray() + ByteArray(bytes)) }

    /**
     * The URI uses the picker authority with the file's own path appended.
     */
    private fun uri(file: File) = Uri.parse("content://picker${file.path}")

    private fun picked(vararg files: File) = Intent().apply {
        // Registers MainActivityTest.Picker under the picker authority before the picked URIs are
        // handed to the activity.
        Robolectric.setupContentProvider(MainActivityTest.Picker::class.java, "picker")
        // The first file opens the ClipData and the others are added as items, so the result
        // arrives as a multiple selection.
        clipData = ClipData.newRawUri("", uri(files[0])).apply { files.drop(1).forEach { addItem(ClipData.Item(uri(it))) } }
    }

    /** The page asks for an upload; the user answers the file picker; returns what the page is told. */
    private fun upload(id: Int, count: Int, limitMb: Int, resultCode: Int, data: Intent?): String {
        // Arguments in order: the callback id, the upload address, the allowed extension txt, the
        // size limit in MB, an empty string, and the most files allowed.
        net.uploadFile(id, "http://m.edu-portal.example/upload", arrayOf("txt"), limitMb, "", count)
        val picker = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.action)
        shadowOf(activity).receiveResult(picker.intent, resultCode, data)
        // Returns whichever of the two callbacks for this id arrives first.
        return told("javascript:onUploadSuccess($id, ", "javascript:onUploadError($id, ")
    }

    private fun told(vararg starts: String): String {
        // Pumps the looper for up to 10 s until the last evaluated script starts with one of the
        // prefixes. On a timeout it returns whatever was evaluated last, so the following
        // assertion shows it.
        settle(10000) { starts.any { web.lastEvaluatedJavascript?.startsWith(it) == true } }
        return web.lastEvaluatedJavascript
    }

    @Test
    fun uploadOfTwoPickedFilesReachesTheServer() {
        val names = listOf("net-up-a.txt", "net-up-b.txt")
        // Copies left on the server by earlier runs are deleted, so readText proves that this
        // upload wrote them.
        names.forEach { File(StandInServer.files, it).delete() }
        val js = upload(7, 2, 10, RESULT_OK, picked(file(names[0], text = "first"), file(names[1], text = "second")))
        assertEquals(listOf("first", "second"), names.map { File(StandInServer.files, it).readText() })
        // Stripping the callback wrapper leaves the server's JSON; its data array lists the stored
        // names in upload order.
        val answer = JSONObject(js.removePrefix("javascript:onUploadSuccess(7, ").removeSuffix(")"))
        assertEquals(200, answer.getInt("code"))
        val stored = answer.getJSONArray("data")
        assertEquals(names, (0 until stored.length()).map { stored.getJSONObject(it).getString("name") })
    }

    @Test
    fun pickerRulesReachThePageAsErrors() {
        // 1 MB + 1 byte: just over a limit of 1 MB.
        val big = file("net-big.txt", bytes = 1024 * 1024 + 1)
        // Two picked files with a count of 1 give exceedCount; the 10 MB limit does not matter
        // here.
        assertEquals("javascript:onUploadError(11, 'exceedCount')", upload(11, 1, 10, RESULT_OK, picked(file("net-c.txt"), big)))
        // A single file passed through setData and over the 1 MB limit gives exceedLimit.
        assertEquals("javascript:onUploadError(12, 'exceedLimit')", upload(12, 1, 1, RESULT_OK, Intent().setData(uri(big))))
        // A cancelled picker gives noSelect.
        assertEquals("javascript:onUploadError(13, 'noSelect')", upload(13, 1, 10, RESULT_CANCELED, null))
    }

    @Test
    fun downloadIsSavedOrReportsNetwork() {
        File(StandInServer.files, "net-report.pdf").writeText("report")
        // the page's file name (here Windows-style) keeps only its last part: it is saved in the download folder
        net.downloadFile(8, "http://m.edu-portal.example/files/net-report.pdf", "..\\..\\net-report.pdf")
        val saved = File(activity.getExternalFilesDir(null), "download/net-report.pdf")
        // On success the page receives the absolute path of the saved file.
        assertEquals("javascript:onDownSuccess(8, '${saved.absolutePath}')", told("javascript:onDownSuccess(8,", "javascript:onDownError(8,"))
        assertEquals("report", saved.readText())
        // A file missing on the server is reported to the page as 'network'.
        net.downloadFile(9, "http://m.edu-portal.example/files/net-missing.pdf", "net-missing.pdf")
        assertEquals("javascript:onDownError(9, 'network')", told("javascript:onDownSuccess(9,", "javascript:onDownError(9,"))
    }

    @Test
    fun storageKeepsValuesAndTheLoginKeyLogsIn() {
        val storage = web.getJavascriptInterface("AndroidStorage") as Storage
        AppConstant.loginSuccess = false
        storage.set("grade", "7")
        // A key never set reads as an empty string, which gives "7/".
        assertEquals("7/", storage.get("grade") + "/" + storage.get("missing"))
        assertEquals(false, AppConstant.loginSuccess)
        // Only the LOGIN_SUCCESS key turns on the login flag; any other key leaves it false.
        storage.set(AppConstant.LOGIN_SUCCESS, "li")
        assertEquals(true, AppConstant.loginSuccess)
    }
}
