package com.zenreren.wisecampus.receiver

import android.app.DownloadManager
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.MatrixCursor
import android.net.Uri
import android.os.Looper
import com.zenreren.wisecampus.relaunchAgreed
import com.zenreren.wisecampus.util.SystemDownloadUtil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.zenreren.wisecampus.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(AppTestRunner::class)
class SystemDownloadReceiverTest {

    @Test
    fun finishedApkIsInstalled() {
        relaunchAgreed()
        val app = RuntimeEnvironment.getApplication()
        Robolectric.setupContentProvider(Downloads::class.java, "downloads")
        val downloads = shadowOf(app.getSystemService(DownloadManager::class.java))
        val finish = { url: String, name: String ->
            SystemDownloadUtil.downloadFile(app, url, name).also {
                shadowOf(downloads.getRequest(it)).status = DownloadManager.STATUS_SUCCESSFUL
                app.sendBroadcast(Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, it))
                shadowOf(Looper.getMainLooper()).idle()
            }
        }
        finish("http://m.edu-portal.example/files/report.pdf", "report.pdf")
        assertNull(shadowOf(app).nextStartedActivity)
        val apk = finish("http://m.edu-portal.example/files/wisecampus.apk", "WiseCampus.apk")
        val install = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals(apk, ContentUris.parseId(install.data!!))
    }

    /** The system's download provider: a download is named after the file it was saved to. */
    class Downloads : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?): MatrixCursor {
            val manager = shadowOf(context!!.getSystemService(DownloadManager::class.java))
            val file = shadowOf(manager.getRequest(ContentUris.parseId(uri))).destination.lastPathSegment
            return MatrixCursor(arrayOf("_display_name")).apply { addRow(arrayOf(file)) }
        }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
        override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
