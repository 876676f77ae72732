/*
 * Shows a payment page in a Tencent smtt WebView and hands weixin/alipay scheme links to external
 * apps. The loading and loadSuccess flags, updated by the WebViewClient callbacks, decide between
 * two outcomes. After a load error, a failure view with a reload action is shown. After a full
 * page load, a 6-second timer starts and closes the screen if no hand-off follows. handlePay
 * intercepts URL loads, clears stored pay keys and launches the app, falling back to a tip popup
 * when no app takes the intent. The back key, the timer, window.close() and handlePay all exit
 * through close(), which cancels the timer and destroys the WebView before finishing.
 */
package com.zenreren.wisecampus.ui

import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ToastUtils
import com.garberel.baseapp.mvc.BaseActivity
import com.zenreren.wisecampus.databinding.ActivityPayBinding
import com.zenreren.wisecampus.h5_interface.Storage
import com.zenreren.wisecampus.popup.TipPopup
import com.tencent.mmkv.MMKV
import com.tencent.smtt.export.external.interfaces.JsResult
import com.tencent.smtt.export.external.interfaces.WebResourceError
import com.tencent.smtt.export.external.interfaces.WebResourceRequest
import com.tencent.smtt.sdk.WebChromeClient
import com.tencent.smtt.sdk.WebView
import com.tencent.smtt.sdk.WebViewClient

/**
 * 支付界面
 */
class PayActivity : BaseActivity<ActivityPayBinding>() {

    /**
     * Set in onPageStarted and cleared only when a page finishes at 100% progress or handlePay's
     * fallback runs; the error callbacks show the failure view only while it is true.
     */
    private var loading: Boolean = false

    /**
     * Cleared by a load error so the next full-progress onPageFinished skips the timer; set back
     * to true afterwards, and whenever a finish arrives below 100% progress.
     */
    private var loadSuccess: Boolean = true

    /**
     * Fires once, 6000 ms after start(), and does nothing per tick; start() is called only after a
     * successful full page load, and handlePay and close() cancel it.
     */
    private val countDownTimer = object : CountDownTimer(6000, 1000) {
        override fun onTick(millisUntilFinished: Long) {}

        override fun onFinish() {
            ToastUtils.showShort("支付超时")
            close()
        }
    }

    override fun initialize(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState)
        val wv = vb.wv

        // Registered before loadUrl, so page scripts see the Storage object as AndroidStorage from
        // the first page on.
        wv.addJavascriptInterface(Storage(), "AndroidStorage")
        //设置支持JavaScript
        wv.settings.javaScriptEnabled = true
        //设置DOM Storage可用
        wv.settings.domStorageEnabled = true
        //设置js可以直接打开窗口，如window。open()
        wv.settings.javaScriptCanOpenWindowsAutomatically = true
        //设置Web视图
        wv.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                loading = true
                showLoading()
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // A finish reported below 100% progress is treated as intermediate: it re-arms
                // loadSuccess and leaves loading set, so later errors still count.
                if (wv.progress != 100) {
                    loadSuccess = true
                    return
                }
                loading = false
                if (loadSuccess) {
                    // 等待跳转到支付应用，超时后关闭
                    showLoading()
                    // Cancelling first restarts the full 6 s window if the page finishes again.
                    countDownTimer.cancel()
                    countDownTimer.start()
                } else {
                    // The load failed; re-arm the flag so a reload from the failure view can start
                    // the timer.
                    loadSuccess = true
                }
            }

            override fun onReceivedError(
                view: WebView?,
                errorCode: Int,
                description: String?,
                failingUrl: String?
            ) {
                super.onReceivedError(view, errorCode, description, failingUrl)
                // This description is ignored and never switches to the failure view.
                if (description == "net::ERR_FAILED") {
                    return
                }
                // Only an error during an active load shows the failure view; its retry action
                // reloads the WebView.
                if (loading) {
                    loadSuccess = false
                    showFailed { wv.reload() }
                }
            }

            // Same handling as the legacy overload, with the description read from
            // WebResourceError.
            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                if (error?.description == "net::ERR_FAILED") {
                    return
                }
                if (loading) {
                    loadSuccess = false
                    showFailed { wv.reload() }
                }
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                url: String?
            ): Boolean {
                // Returning true keeps the WebView from loading weixin/alipay links itself.
                if (handlePay(url.toString())) return true
                return super.shouldOverrideUrlLoading(view, url)
            }

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                // For a null request, toString() on the null Uri gives "null", which handlePay
                // rejects.
                if (handlePay(request?.url.toString())) return true
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
        //设置Web视图
        wv.webChromeClient = object : WebChromeClient() {

            override fun onJsAlert(
                webView: WebView?,
                url: String?,
                message: String?,
                result: JsResult?
            ): Boolean {
                // Confirming the JsResult releases the page's alert() call; the message is shown
                // as a long toast instead of a dialog.
                result?.confirm()
                ToastUtils.showLong(message.toString())
                return true
            }

            // A window.close() from the page closes this activity.
            override fun onCloseWindow(window: WebView?) = close()

        }
        //加载支付网址
        wv.loadUrl(intent.getStringExtra("url"))
    }

    /**
     * Back leaves the screen instead of going back in WebView history; super is not called.
     */
    override fun onBackPressed() {
        countDownTimer.cancel()
        close()
    }

    /**
     * Destroys the WebView before finish(); the (0, 0) transition removes the exit animation.
     */
    private fun close() {
        countDownTimer.cancel()
        vb.wv.clearCache(true)
        vb.wv.clearHistory()
        vb.wv.destroy()
        finish()
        overridePendingTransition(0, 0)
    }

    private fun handlePay(url: String): Boolean {
        if (!url.startsWith("weixin", true) && !url.startsWith("alipay", true)) return false
        countDownTimer.cancel()
        // The three pay keys are removed before the launch, whether it succeeds or not.
        MMKV.defaultMMKV()
            .removeValuesForKeys(arrayOf("__pay__url", "__pay__type", "__pay__form"))
        try {
            // If no app resolves the intent, startActivity throws and the catch shows the
            // not-installed tip instead.
            startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            close()
        } catch (e: Exception) {
            // Clearing loading stops later errors from showing the failure view over the popup.
            loading = false
            showSuccess()
            val popup = TipPopup(this@PayActivity)
            popup.setMaxHeight(ConvertUtils.dp2px(500f))
            // The message names 微信 for weixin URLs and 支付宝 otherwise; of the two callbacks, the
            // first is empty and the second calls close().
            popup.showPopupWindow("提示", "未安装${if (url.startsWith("weixin", true)) "微信" else "支付宝"}，请安装后重试", "", "确定", {
            }, {
                close()
            })
        }
        // Returns true even when the launch failed, so the WebView never loads these URLs itself.
        return true
    }

}
