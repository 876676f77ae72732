/*
 * Shows a protocol web page inside a popup that scales in and out from its center in 200 ms. The
 * first init inflates the layout, the property initializers then look up the title, WebView and
 * loading views, and the second init configures the WebView. showPopupWindow(title, url) hides the
 * WebView behind a loading text and starts the load, and the chrome client swaps the two back once
 * progress reaches 100. destroyWv releases the WebView and clears all three view fields, so later
 * calls skip every view update.
 */
package com.zenreren.wisecampus.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.TextView
import com.zenreren.wisecampus.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 *@Description: 隐私/服务协议弹窗
 */
class WebProtocolPopup(context: Context) : BasePopupWindow(context) {

    /**
     * Init blocks and property initializers run in source order, so this must come first for
     * contentView to exist when the fields below are looked up.
     */
    init {
        setContentView(createPopupById(R.layout.popup_web_protocol))
    }

    private var titleTv: TextView? = contentView.findViewById(R.id.titleTv)
    private var wv: WebView? = contentView.findViewById(R.id.wv)
    private var loadingTv: TextView? = contentView.findViewById(R.id.loadingTv)

    init {
        wv?.apply {
            // A plain WebViewClient keeps link navigation inside this WebView instead of handing
            // it to another app.
            webViewClient = WebViewClient()
            webChromeClient = object : WebChromeClient() {
                override fun onProgressChanged(view: WebView, newProgress: Int) {
                    super.onProgressChanged(view, newProgress)
                    // Only full progress reveals the page; at 40 or 99 the loading text stays
                    // shown.
                    if (newProgress == 100) {
                        // This goes through the field rather than the callback's view, so after
                        // destroyWv it does nothing.
                        wv?.visibility = View.VISIBLE
                        loadingTv?.visibility = View.INVISIBLE
                    }
                }

            }
            settings.apply {
                javaScriptEnabled = true
                useWideViewPort = false
                domStorageEnabled = true

            }
        }
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER)
            .toShow().apply {
                duration = 200
            }
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withScale(ScaleConfig.CENTER)
            .toDismiss().apply {
                duration = 200
            }

    }

    fun showPopupWindow(title: String, url: String) {
        titleTv?.text = title
        loadingTv?.visibility = View.VISIBLE
        wv?.visibility = View.INVISIBLE
        // The cache is cleared before every load, so each opening fetches the page again.
        wv?.clearCache(true)
        wv?.loadUrl(url)
        showPopupWindow()
    }

    /**
     * Afterwards every ?. call on these fields is skipped.
     */
    fun destroyWv(){
        wv?.apply {
            clearCache(true)
            destroy()
        }
        wv = null
        titleTv = null
        loadingTv = null
    }

    /**
     * The package name decides which URL pair a caller picks: the jxt URLs for that package and
     * the others otherwise.
     */
    companion object{
        const val PACKAGE_NAME_JXT = "com.zenreren.wisecampus.bureau"
        const val TITLE_PRIVACY = "隐私协议"
        const val TITLE_SERVICE = "服务协议"
        const val URL_PRIVACY_PROTOCOL_XYT = "https://protocol.example:9000/privacyProtocol.html"
        const val URL_SERVICE_PROTOCOL_XYT = "https://protocol.example:9000/serviceProtocol.html"
        const val URL_PRIVACY_PROTOCOL_JXT = "https://protocol.example:9000/privacyProtocol.html?type=jxt"
        const val URL_SERVICE_PROTOCOL_JXT = "https://protocol.example:9000/serviceProtocol.html?type=jxt"
    }
}
