/*
 * Displays a titled agreement text, given as HTML, in a scrollable dialog that scales in and out
 * from the center over 200 ms. showPopupWindow(title, content) fills both views before showing, so
 * one instance can be reused for different documents.
 */
package com.zenreren.wisecampus.popup

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.text.Html
import android.view.animation.Animation
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import com.zenreren.wisecampus.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 * 用户使用协议弹窗
 */
@SuppressLint("ViewConstructor")
class ProtocolPopup(context: Context) : BasePopupWindow(context) {

    init {
        contentView = createPopupById(R.layout.popup_protocol)
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER)
            .toShow()
            .apply {
                duration = 200
            }
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER)
            .toDismiss()
            .apply {
                duration = 200
            }
    }

    fun showPopupWindow(title: String, content: String) {
        findViewById<TextView>(R.id.tvTitle).text = title
        // Android N and later take the FROM_HTML_MODE_LEGACY flag, while older versions only have
        // the one-argument form. Both paths parse the same HTML into styled text.
        findViewById<TextView>(R.id.tvContent).text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY)
        } else {
            Html.fromHtml(content)
        }
        // Scrolls back to the top so a reused popup does not open at the position left by the
        // previous document.
        findViewById<NestedScrollView>(R.id.scvContent).scrollTo(0, 0)
        showPopupWindow()
    }
}
