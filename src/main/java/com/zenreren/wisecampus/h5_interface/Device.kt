/*
 * Exposes native functions to the page loaded in vb.wv through @JavascriptInterface. Bridge calls
 * arrive off the main thread, so methods that touch views or WebView state post their work to the
 * main looper. The others read device or app information directly, or forward to the host's
 * callbacks for update, scanning, logout and location. Scan and location pass the page's id
 * through unchanged.
 */
package com.zenreren.wisecampus.h5_interface

import ando.file.core.FileOpener
import ando.file.core.FileSizeUtils
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface
import androidx.appcompat.app.AppCompatActivity
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.BarUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.DeviceUtils
import com.blankj.utilcode.util.FileUtils
import com.blankj.utilcode.util.IntentUtils
import com.blankj.utilcode.util.LogUtils
import com.blankj.utilcode.util.NetworkUtils
import com.blankj.utilcode.util.PathUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.UriUtils
import com.zenreren.wisecampus.app.AppConstant
import com.zenreren.wisecampus.databinding.ActivityMainBinding
import com.tencent.smtt.sdk.MimeTypeMap
import com.tencent.smtt.sdk.QbSdk
import java.io.File

/**
 * 设备相关
 */
class Device(
    private val activity: AppCompatActivity,
    private val vb: ActivityMainBinding,
    private val onUpdate: () -> Unit,
    private val onScanCode: (token: Int) -> Unit,
    private val onLogout: () -> Unit,
    private val onGetLocation: (token: Int) -> Unit,
) {
    //返回
    @JavascriptInterface
    fun back() {
        // WebView navigation has to run on the main thread, so this is posted, and the log below
        // runs before it.
        Handler(Looper.getMainLooper()).post {
            if (vb.wv.canGoBack()) {
                vb.wv.goBack()
            }
        }
        LogUtils.d("H5设备 返回")
    }

    //获取状态栏高度
    @JavascriptInterface
    fun getStatusBarHeight(): Int {
        var height = BarUtils.getStatusBarHeight()
        // On Huawei ROMs, heights below 36 dp are raised to 36 dp. At 3x density, a reported 72 px
        // becomes 108 px.
        if (RomUtils.isHuawei() && height < ConvertUtils.dp2px(36f)) {
            height = ConvertUtils.dp2px(36f)
        }
        LogUtils.d("H5设备 获取状态栏高度：$height")
        return height
    }

    //获取唯一标识
    @JavascriptInterface
    fun getId(): String {
        val id = DeviceUtils.getUniqueDeviceId()
        LogUtils.d("H5设备 获取唯一标识：$id")
        return id
    }

    //获取IP地址
    @JavascriptInterface
    fun getIp(): String {
        // The true argument requests an IPv4 address.
        val ip = NetworkUtils.getIPAddress(true)
        LogUtils.d("H5设备 获取IP地址：$ip")
        return ip
    }

    //跳转首页
    @JavascriptInterface
    fun goHome() {
        Handler(Looper.getMainLooper()).post {
            // Triggers the home button's own click handler rather than repeating its navigation.
            vb.ivHome.callOnClick()
        }
        LogUtils.d("H5设备 跳转首页")
    }

    @JavascriptInterface
    fun logout() {
        onLogout()
        // The flag is cleared only after the host's logout callback returns.
        AppConstant.loginSuccess = false
        LogUtils.d("H5设备 退出登录")
    }

    @JavascriptInterface
    fun openFileReader(path: String): Boolean {
        LogUtils.d("H5设备 打开文件：$path")
        // A missing file returns false without opening anything. True means only that the chooser
        // was launched.
        if (!FileUtils.isFileExists(path))
            return false
        // The MIME type comes from the lowercased extension, so "a.PDF" is looked up as "pdf".
        FileOpener.openChooser(activity, UriUtils.file2Uri(File(path)), MimeTypeMap.getSingleton().getMimeTypeFromExtension(FileUtils.getFileExtension(path).lowercase()), null)
        return true
    }

    //缓存大小
    @JavascriptInterface
    fun cacheSize(): Double {
        // Sums the KB sizes of the same three directories that clearCache empties, each calculated
        // to 2 decimal places.
        val size =
            (
                    FileSizeUtils.calculateFileOrDirSize(
                        PathUtils.getInternalAppCachePath(),
                        2,
                        FileSizeUtils.FileSizeType.SIZE_TYPE_KB
                    ) +
                            FileSizeUtils.calculateFileOrDirSize(
                                PathUtils.getExternalAppCachePath(),
                                2,
                                FileSizeUtils.FileSizeType.SIZE_TYPE_KB
                            ) +
                            FileSizeUtils.calculateFileOrDirSize(
                                PathUtils.getExternalAppFilesPath() + "/temp",
                                2,
                                FileSizeUtils.FileSizeType.SIZE_TYPE_KB
                            )
                    )
        LogUtils.d("H5设备 获取缓存大小：$size")
        return size
    }

    //清除缓存
    @JavascriptInterface
    fun clearCache() {
        // Deletes the directories' contents but keeps the directories. The WebView cache clear
        // below is posted to the main thread.
        FileUtils.deleteAllInDir(PathUtils.getInternalAppCachePath())
        FileUtils.deleteAllInDir(PathUtils.getExternalAppCachePath())
        FileUtils.deleteAllInDir(PathUtils.getExternalAppFilesPath() + "/temp")
        Handler(Looper.getMainLooper()).post {
            QbSdk.clearAllWebViewCache(activity, true)
        }
        LogUtils.d("H5设备 清除缓存")
    }

    //获取App版本
    @JavascriptInterface
    fun getAppVersion(): String {
        val version = AppUtils.getAppVersionName()
        LogUtils.d("H5设备 获取版本：$version")
        return version
    }

    //是否有新版本
    @JavascriptInterface
    fun hasNewVersion(): Boolean {
        val has = AppConstant.newestVersion > AppUtils.getAppVersionCode()
        LogUtils.d("H5设备 是否有更新：$has")
        return has
    }

    //检测更新
    @JavascriptInterface
    fun gotoUpdate() {
        LogUtils.d("H5设备 检测更新")
        onUpdate()
    }

    //扫码
    @JavascriptInterface
    fun scanCode(id: Int) {
        LogUtils.d("H5设备 扫码：$id")
        onScanCode(id)
    }

    //获取当前所在App
    @JavascriptInterface
    fun getAppName(): String {
        // Returns "bureau" only for that exact package name; any other package yields
        // "wisecampus".
        val appName = if (AppUtils.getAppPackageName() == "com.zenreren.wisecampus.bureau") {
            "bureau"
        } else {
            "wisecampus"
        }
        LogUtils.d("H5设备 获取当前所在App：$appName")
        return appName
    }

    //获取环境变量
    @JavascriptInterface
    fun getEnvironmentVariable(key: String): String {
        LogUtils.d("H5设备 获取环境变量：$key")
        return ""
    }

    //分享文本
    @JavascriptInterface
    fun shareText(text: String) {
        LogUtils.d("H5设备 分享文本：$text")
        // The title extra is attached to the share intent before it is started.
        activity.startActivity(IntentUtils.getShareTextIntent(text).apply {
            putExtra(Intent.EXTRA_TITLE, "分享文本")
        })
    }

    //分享图片
    @JavascriptInterface
    fun shareImage(imagePath: String) {
        LogUtils.d("H5设备 分享图片：$imagePath")
        activity.startActivity(IntentUtils.getShareImageIntent(imagePath).apply {
            putExtra(Intent.EXTRA_TITLE, "分享图片")
        })
    }

    //分享文件
    @JavascriptInterface
    fun shareFile(filePath: String) {
        LogUtils.d("H5设备 分享文件：$filePath")
        FileOpener.openShare(activity, UriUtils.file2Uri(File(filePath)))
    }

    //获取位置
    @JavascriptInterface
    fun getLocation(id: Int) {
        LogUtils.d("H5设备 获取定位：$id")
        onGetLocation(id)
    }

    //保存到相册
    @JavascriptInterface
    fun save2Album(filePath: String) {
        LogUtils.d("H5设备 保存到相册：$filePath")
        // The copy keeps the source file name, inside a WiseCampus folder under the public
        // Pictures directory.
        val savePath = PathUtils.getExternalPicturesPath() + "/WiseCampus/" + FileUtils.getFileName(filePath)
        FileUtils.copy(filePath, savePath)
        // 通知系统刷新媒体库
        FileUtils.notifySystemToScan(savePath)
    }
}
