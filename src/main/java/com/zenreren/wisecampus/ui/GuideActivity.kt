/*
 * The entry screen where the user must accept the service and privacy protocols. initialize plays
 * an APNG animation from assets, builds a tappable agreement sentence and shows the agree popup
 * right away. The selected state of the check icon is the agreement flag: the icon, the sentence's
 * leading text and the popup's last callback all toggle it. The enter button then saves the
 * agreement, releases the WebView and relaunches the app. The popups are built lazily, and one
 * WebProtocolPopup serves every protocol link.
 */
package com.zenreren.wisecampus.ui

import android.graphics.Color
import android.os.Bundle
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ResourceUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.garberel.baseapp.mvc.BaseActivity
import com.github.penfeizhou.animation.apng.APNGDrawable
import com.github.penfeizhou.animation.loader.AssetStreamLoader
import com.zenreren.wisecampus.databinding.ActivityGuideBinding
import com.zenreren.wisecampus.popup.AgreePopup
import com.zenreren.wisecampus.popup.ProtocolPopup
import com.zenreren.wisecampus.popup.WebProtocolPopup
import com.zenreren.wisecampus.popup.WebProtocolPopup.Companion.PACKAGE_NAME_JXT
import com.zenreren.wisecampus.popup.WebProtocolPopup.Companion.TITLE_PRIVACY
import com.zenreren.wisecampus.popup.WebProtocolPopup.Companion.TITLE_SERVICE
import com.zenreren.wisecampus.popup.WebProtocolPopup.Companion.URL_PRIVACY_PROTOCOL_JXT
import com.zenreren.wisecampus.popup.WebProtocolPopup.Companion.URL_PRIVACY_PROTOCOL_XYT
import com.zenreren.wisecampus.popup.WebProtocolPopup.Companion.URL_SERVICE_PROTOCOL_JXT
import com.zenreren.wisecampus.popup.WebProtocolPopup.Companion.URL_SERVICE_PROTOCOL_XYT
import com.tencent.mmkv.MMKV

/**
 *描述：引导页
 */
class GuideActivity : BaseActivity<ActivityGuideBinding>() {

    /**
     * Lazy creation defers building each popup until first use, after the activity exists.
     */
    private val agreePopup by lazy { AgreePopup(this) }
    private val protocolPopup by lazy { ProtocolPopup(this) }
    private val webProtocolPopup by lazy { WebProtocolPopup(this) }

    /**
     * The URL is chosen by package name: an app whose package equals PACKAGE_NAME_JXT gets the jxt
     * URL, and every other package gets the xyt URL.
     */
    private val privacyProtocolUrl by lazy {
        if (AppUtils.getAppPackageName() == PACKAGE_NAME_JXT) URL_PRIVACY_PROTOCOL_JXT
        else URL_PRIVACY_PROTOCOL_XYT
    }

    private val serviceProtocolUrl by lazy {
        if (AppUtils.getAppPackageName() == PACKAGE_NAME_JXT) URL_SERVICE_PROTOCOL_JXT
        else URL_SERVICE_PROTOCOL_XYT
    }
    private val serviceProtocol = Pair(TITLE_SERVICE, ResourceUtils.readAssets2String("serviceProtocol.txt"))
    private val privacyProtocol = Pair(TITLE_PRIVACY, ResourceUtils.readAssets2String("privacyProtocol.txt"))

    override fun initialize(savedInstanceState: Bundle?) {
        super.initialize(savedInstanceState)

        vb.ivCampus.setImageDrawable(APNGDrawable(AssetStreamLoader(this, "guide_img.png")).apply {
            setLoopLimit(-1)
        })

        vb.btnEnter.setOnClickListener {
            // Without the check icon selected, entering stops at a toast and nothing is saved.
            if (!vb.ivChoose.isSelected){
                ToastUtils.showShort("未同意服务协议和隐私协议")
                return@setOnClickListener
            }
            // The flag is written before the relaunch, so it is already stored when the app starts
            // again.
            MMKV.defaultMMKV().encode("agreeProtocol", true)
            webProtocolPopup.destroyWv()
            AppUtils.relaunchApp(true)
        }

        vb.ivChoose.setOnClickListener {
            vb.ivChoose.isSelected = !vb.ivChoose.isSelected
        }

        // A color of 0 is fully transparent, so tapping a span shows no highlight block.
        vb.tvProtocol.highlightColor = 0
        SpanUtils.with(vb.tvProtocol)
            .append("我已阅读并同意")
            .setForegroundColor(Color.parseColor("#3f4041"))
            .setClickSpan(object : ClickableSpan(){
                override fun onClick(widget: View) {
                    vb.ivChoose.isSelected = !vb.ivChoose.isSelected
                }
                // ClickableSpan's default styling would also recolor the text, so skipping it
                // keeps the colors set through SpanUtils.
                override fun updateDrawState(ds: TextPaint) {
                    //不调用父类，去掉默认下划线
                }
            })
            .append(TITLE_SERVICE).setForegroundColor(Color.parseColor("#4c77ff")).setClickSpan(object : ClickableSpan(){
                override fun onClick(widget: View) {
                    webProtocolPopup.showPopupWindow(TITLE_SERVICE, serviceProtocolUrl)
                }
                override fun updateDrawState(ds: TextPaint) {
                    //不调用父类，去掉默认下划线
                }
            })
            .append("和").setForegroundColor(Color.parseColor("#3f4041"))
            .append(TITLE_PRIVACY).setForegroundColor(Color.parseColor("#4c77ff")).setClickSpan(object : ClickableSpan(){
                override fun onClick(widget: View) {
                    webProtocolPopup.showPopupWindow(TITLE_PRIVACY, privacyProtocolUrl)
                }
                override fun updateDrawState(ds: TextPaint) {
                    //不调用父类，去掉默认下划线
                }
            }).create()

        // The four lambdas, in order, open the service page, open the privacy page, leave to the
        // home screen and quit, and toggle the agreement icon.
        agreePopup.showPopupWindow({
            webProtocolPopup.showPopupWindow(TITLE_SERVICE, serviceProtocolUrl)
        }, {
            webProtocolPopup.showPopupWindow(TITLE_PRIVACY, privacyProtocolUrl)
        }, {
            // The launcher is started before exiting, so the user lands on the home screen.
            ActivityUtils.startHomeActivity()
            AppUtils.exitApp()
        }, {
            vb.ivChoose.isSelected = !vb.ivChoose.isSelected
        })
    }

    /**
     * Without a super call, back never finishes this activity; it only moves the user to the home
     * screen.
     */
    override fun onBackPressed() {
        ActivityUtils.startHomeActivity()
    }

    override fun onDestroy() {
        super.onDestroy()
        // If enter already called destroyWv, the fields are null and this call changes nothing.
        webProtocolPopup.destroyWv()
    }

}
