/*
 * Hosts the app's web pages in an X5 WebView and bridges them to native features. A user who has
 * not agreed to the protocol is sent to the guide screen before anything is set up. Otherwise
 * initialize wires the header, registers four JavaScript objects and the page clients, calls
 * autoLogin, checks for updates and may offer the notification popup. The page client drives
 * BaseActivity's loading, failure and success views and binds the push account after pages finish.
 * Pickers and the scanner are started for a result, and onActivityResult routes each result back
 * by request code.
 */
package com.zenreren.wisecampus.ui

import ando.file.selector.FileSelector
import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.ViewGroup
import android.webkit.URLUtil
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.NotificationUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.garberel.baseapp.mvc.BaseActivity
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.king.zxing.CameraScan
import com.tencent.android.tpush.XGPushManager
import com.tencent.mmkv.MMKV
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.ValueCallback
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient
import com.zenreren.wisecampus.R
import com.zenreren.wisecampus.app.AppConstant
import com.zenreren.wisecampus.databinding.ActivityMainBinding
import com.zenreren.wisecampus.h5_interface.Device
import com.zenreren.wisecampus.h5_interface.Head
import com.zenreren.wisecampus.h5_interface.Net
import com.zenreren.wisecampus.h5_interface.Storage
import com.zenreren.wisecampus.http.base.HttpData
import com.zenreren.wisecampus.http.request.GetVersionApi
import com.zenreren.wisecampus.http.response.Version
import com.zenreren.wisecampus.popup.NotificationPopup
import com.zenreren.wisecampus.popup.TipPopup
import com.zenreren.wisecampus.presenter.LoginPresenter
import com.zenreren.wisecampus.util.AndroidBug5497Workaround
import com.zenreren.wisecampus.util.UploadUtil

/**
 * 主界面：承载H5页面
 */
class MainActivity : BaseActivity<ActivityMainBinding>() {

    //图片选择回调
    var picCallback: ValueCallback<Array<Uri?>?>? = null

    //是否用户主动检测更新
    var checkByUser = false

    //当前加载的网址
    var currentUrl = ""

    /**
     * Kept so onActivityResult can give REQUEST_FILE results to the selector that started the
     * pick.
     */
    private var fileSelector: FileSelector? = null
    /**
     * Id the page passed with its scan call; it is set only once camera permission is granted and
     * put back into the script when the scan returns.
     */
    private var scanId = 0
    /**
     * Set by a main-frame error and cleared at each page start, so the finish of a failed page
     * keeps the failure view.
     */
    private var loadFailed = false
    /**
     * Account currently bound for push; null before the first bind and after logout.
     */
    private var pushAccount: String? = null

    //登录页：网络请求服务器地址
    private val loginUrl by lazy { EasyConfig.getInstance().server.host }

    override fun initialize(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState)
        //未同意用户协议，先进入引导页
        if (!MMKV.defaultMMKV().decodeBool("agreeProtocol", false)) {
            startActivity(Intent(this, GuideActivity::class.java))
            finish()
            return
        }
        AndroidBug5497Workaround.assistActivity(findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
        vb.tvTitle.setOnClickListener(DebugTriggerClickListener())
        vb.ivHome.setOnClickListener {
            // Home goes to the stored home URL, or to loginUrl when none is stored.
            vb.wv.loadUrl(MMKV.defaultMMKV().decodeString(AppConstant.HOME_URL) ?: loginUrl)
        }
        initWebView()
        // Runs after initWebView so the bridges and clients exist before the first page loads; the
        // third argument loads loginUrl instead.
        LoginPresenter.autoLogin(this, LoginSuccessAction(vb)) { vb.wv.loadUrl(loginUrl) }
        checkVersion()
        // Offered only when notifications are off and the NEVER_NOTICE flag is not set; a missing
        // flag counts as false.
        if (!NotificationUtils.areNotificationsEnabled()
            && !MMKV.defaultMMKV().decodeBool(AppConstant.NEVER_NOTICE, false)
        ) {
            NotificationPopup(this).showPopupWindow()
        }
    }

    private fun initWebView() {
        val wv = vb.wv
        wv.settings.javaScriptEnabled = true
        wv.settings.domStorageEnabled = true
        wv.settings.javaScriptCanOpenWindowsAutomatically = true
        // Page calls on a JavaScript bridge arrive off the main thread, so each of the four
        // callbacks (update check, scan, logout, location) moves to it with runOnUiThread.
        wv.addJavascriptInterface(Device(this, vb, {
            runOnUiThread {
                // Marks the check as user-started, so checkVersion reports an up-to-date app and
                // failures by toast and offers 取消 instead of 忽略.
                checkByUser = true
                checkVersion()
            }
        }, { id -> runOnUiThread { scanCode(id) } }, {
            runOnUiThread {
                // Unbinds the push account and clears pushAccount, so bindPushAccount binds the
                // next login's account again.
                pushAccount?.let { XGPushManager.delAccount(this, it, PushUnbindCallback()) }
                pushAccount = null
                wv.loadUrl(loginUrl)
            }
        }, { id ->
            runOnUiThread {
                // Asks for fine and coarse location; the page's id goes to both the denied and the
                // granted action.
                requestPermissions(
                    LocationErrorAction(wv, this, id), LocationPermissionAction(this, wv, id),
                    Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION
                )
            }
        }), "AndroidDevice")
        wv.addJavascriptInterface(Head(vb), "AndroidHead")
        wv.addJavascriptInterface(Net(this, wv), "AndroidNet")
        wv.addJavascriptInterface(Storage(), "AndroidStorage")
        wv.webChromeClientExtension = WebExtensionCallback()
        wv.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                // Recorded at every page start; a null url becomes the string null.
                currentUrl = url.toString()
                loadFailed = false
                showLoading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // After a main-frame error the failure view stays up until the next page start
                // clears loadFailed.
                if (!loadFailed) showSuccess()
                // Called on every finished page; bindPushAccount itself skips an account that is
                // already bound.
                bindPushAccount()
            }

            override fun onReceivedError(
                view: WebView?, request: WebResourceRequest?, error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                // Errors from images, scripts and other subresources are ignored; only the page
                // itself shows the failure view, whose retry is ReloadUrlAction.
                if (request?.isForMainFrame == true) {
                    loadFailed = true
                    showFailed(ReloadUrlAction(vb, this@MainActivity))
                }
            }

            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                //支付页面交给支付界面
                val payUrl = MMKV.defaultMMKV().decodeString("__pay__url")
                // Only an exact match with the stored pay URL is diverted; a missing or empty
                // stored value never matches.
                if (!payUrl.isNullOrEmpty() && url == payUrl) {
                    startActivity(Intent(this@MainActivity, PayActivity::class.java).putExtra("url", url))
                    return true
                }
                return super.shouldOverrideUrlLoading(view, url)
            }
        }
        wv.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                valueCallback: ValueCallback<Array<Uri?>?>?,
                fileChooserParams: FileChooserParams?
            ): Boolean {
                // Storage permissions come first; on denial ClearFileChooserAction receives the
                // callback, and on grant FileChooserAction receives it with the chooser params.
                requestPermissions(
                    ClearFileChooserAction(valueCallback),
                    FileChooserAction(fileChooserParams, this@MainActivity, valueCallback),
                    Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
                // true tells the WebView the chooser is handled here, so the chosen action must
                // answer the callback later.
                return true
            }
        }
        // The name is guessed from the URL, Content-Disposition and MIME type, so a URL ending in
        // /report.pdf with no Content-Disposition gives report.pdf; downloading starts only if the
        // user picks 下载.
        wv.setDownloadListener { url, _, contentDisposition, mimeType, _ ->
            val name = URLUtil.guessFileName(url, contentDisposition, mimeType)
            TipPopup(this).showPopupWindow(
                "提示", "是否下载文件：$name", "取消", "下载",
                FilterUrlEmptyAction, FilterUrlDownloadAction(url, this, name)
            )
        }
    }

    //页面登录后绑定推送账号
    private fun bindPushAccount() {
        val account = MMKV.defaultMMKV().decodeString(AppConstant.LOGIN_SUCCESS)
        // Binds only after login, for a non-empty account that differs from the bound one; a
        // reload with the same account does nothing, and a new account after logout binds again.
        if (AppConstant.loginSuccess && !account.isNullOrEmpty() && account != pushAccount) {
            pushAccount = account
            XGPushManager.bindAccount(this, account, PushBindCallback())
        }
    }

    //检测更新
    private fun checkVersion() {
        EasyHttp.get(this).api(GetVersionApi(AppUtils.getAppPackageName()))
            .request(object : OnHttpListener<HttpData<Version>> {
                override fun onSucceed(result: HttpData<Version>?) {
                    // A null result or null data ends the check silently, even a user-started one.
                    val version = result?.data ?: return
                    // A missing versionCode counts as 0, and 0 passes the up-to-date check against
                    // any installed code of 0 or more.
                    AppConstant.newestVersion = version.versionCode ?: 0
                    // For example, with installed 5, newest 6 and ignored 6, an automatic check
                    // stays quiet and a user check shows the popup; with newest 5, only a user
                    // check shows a toast.
                    if (AppConstant.newestVersion <= AppUtils.getAppVersionCode()
                        || (!checkByUser && MMKV.defaultMMKV()
                            .decodeInt(AppConstant.IGNORE_VERSION, 0) == AppConstant.newestVersion)
                    ) {
                        if (checkByUser) ToastUtils.showShort("已是最新版本")
                        return
                    }
                    // The left button reads 忽略 on automatic checks and 取消 on user checks; both
                    // cases pass IgnoreVersionAction.
                    TipPopup(this@MainActivity).showPopupWindow(
                        "发现新版本 ${version.versionName}", version.newFeature ?: "",
                        if (checkByUser) "取消" else "忽略", "下载",
                        IgnoreVersionAction(this@MainActivity, version),
                        DownloadAppAction(this@MainActivity, version)
                    )
                }

                override fun onFail(e: Exception?) {
                    if (checkByUser) ToastUtils.showShort("检测更新失败：${e?.message}")
                }
            })
    }

    private fun scanCode(id: Int) {
        // scanId is set only once the camera permission is granted, just before ScanActivity
        // starts.
        requestPermissions(PermissionsFailureAction, {
            scanId = id
            startActivityForResult(Intent(this, ScanActivity::class.java), REQUEST_SCAN)
        }, Manifest.permission.CAMERA)
    }

    /**
     * Wraps PermissionUtils with plain callbacks whose defaults are the shared success and failure
     * actions; since permissions come last, callers pass both actions first.
     */
    fun requestPermissions(
        onDenied: () -> Unit = PermissionsFailureAction,
        onGranted: () -> Unit = PermissionsSuccessAction,
        vararg permissions: String
    ) {
        PermissionUtils.permission(*permissions).callback(object : PermissionUtils.FullCallback {
            override fun onGranted(granted: MutableList<String>) {
                onGranted()
            }

            override fun onDenied(deniedForever: MutableList<String>, denied: MutableList<String>) {
                // Permanently denied permissions also get a popup pointing to the settings;
                // onDenied runs in both cases.
                if (deniedForever.isNotEmpty()) {
                    TipPopup(this@MainActivity).showPopupWindow(
                        "提示", "权限已被拒绝，请前往设置开启", "取消", "去设置",
                        PermissionDialogCancelAction, PermissionDialogSettingsAction
                    )
                }
                onDenied()
            }
        }).request()
    }

    fun choosePic() {
        // The pending picture callback is handed over and then dropped, so a second call without a
        // new callback passes null.
        selectFiles(picCallback, arrayOf("image/*"), false)
        picCallback = null
    }

    fun chooseFile(
        valueCallback: ValueCallback<Array<Uri?>?>?,
        fileChooserParams: WebChromeClient.FileChooserParams?
    ) {
        // Blank accept types are dropped and an empty list means no MIME filter, so [""] allows
        // any file; multi-select is on only for MODE_OPEN_MULTIPLE.
        selectFiles(
            valueCallback,
            fileChooserParams?.acceptTypes?.filter { it.isNotEmpty() }?.toTypedArray() ?: emptyArray(),
            fileChooserParams?.mode == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE
        )
    }

    private fun selectFiles(callback: ValueCallback<Array<Uri?>?>?, mimeTypes: Array<String>, multi: Boolean) {
        val builder = FileSelector.with(this)
        builder.mIsMultiSelect = multi
        if (mimeTypes.isNotEmpty()) builder.mExtraMimeTypes = mimeTypes
        // At least one file is required, with 未选择文件 as the message; ChooseFileCallback gets the
        // page's callback.
        fileSelector = builder.setRequestCode(REQUEST_FILE)
            .setMinCount(1, "未选择文件")
            .callback(ChooseFileCallback(callback, this))
            .choose()
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A when takes the first matching branch, so REQUEST_FILE and REQUEST_SCAN must differ
        // from UploadUtil.CHOOSE_FILE.
        when (requestCode) {
            REQUEST_FILE -> fileSelector?.obtainResult(requestCode, resultCode, data)
            UploadUtil.CHOOSE_FILE -> UploadUtil.onFileChosen(requestCode, resultCode, data)
            // A cancelled scan sends nothing back to the page.
            REQUEST_SCAN -> if (resultCode == RESULT_OK) {
                // The string resource is formatted with scanId and the decoded text into a script
                // the page runs.
                vb.wv.evaluateJavascript(
                    getString(R.string.h5_on_scan_success, scanId, CameraScan.parseScanResult(data)), null
                )
            }
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Back walks the page history first and leaves the screen only when there is none.
        if (vb.wv.canGoBack()) vb.wv.goBack() else super.onBackPressed()
    }

    companion object {
        private const val REQUEST_FILE = 102
        private const val REQUEST_SCAN = 103
    }
}
