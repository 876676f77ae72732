/*
 * Shows the service and privacy agreement prompt. showPopupWindow fills the text with two
 * clickable agreement names, binds the cancel and confirm buttons to the caller's callbacks, and
 * then displays the popup. Only a dismiss animation is defined here, a 200 ms scale about the
 * center; showing uses the base class default.
 */
package com.zenreren.wisecampus.popup

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.zenreren.wisecampus.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 * 用户使用协议弹窗
 */
@SuppressLint("ViewConstructor")
class AgreePopup(context: Context) : BasePopupWindow(context) {
    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation()
            .withScale(ScaleConfig.CENTER)
            .toDismiss()
            .apply {
                duration = 200
            }
    }

    init {
        contentView = createPopupById(R.layout.popup_agree)
    }


    fun showPopupWindow(
        onService: () -> Unit,
        onPrivacy: () -> Unit,
        onCancel: () -> Unit,
        onConfirm: () -> Unit,
    ) {
        // Back press is turned off before showing, so the back key does not close the prompt
        // without running either callback.
        setBackPressEnable(false)
        // SpanUtils builds the text piece by piece and writes it into tvContent on create(). Each
        // setForegroundColor and setClickSpan applies to the piece appended just before it, so
        // only the two agreement names are blue and clickable.
        SpanUtils.with(findViewById(R.id.tvContent))
            .append("请您务必审慎阅读、充分理解")
            .setForegroundColor(Color.parseColor("#3f4041"))
            .append("服务协议")
            .setForegroundColor(Color.parseColor("#4c77ff"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onService.invoke()
                }

                // 不绘制默认的下划线和链接颜色
                override fun updateDrawState(ds: TextPaint) {

                }
            })
            .append("和")
            .setForegroundColor(Color.parseColor("#3f4041"))
            .append("隐私协议")
            .setForegroundColor(Color.parseColor("#4c77ff"))
            .setClickSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onPrivacy.invoke()
                }

                // 不绘制默认的下划线和链接颜色
                override fun updateDrawState(ds: TextPaint) {

                }
            })
            .append("各条款，我们会在协议的基础上为您提供服务。如您同意，请点击“同意”开始接受我们的服务。")
            .setForegroundColor(Color.parseColor("#3f4041"))
            .create()
        // Dismiss runs before the callback, so onCancel and onConfirm fire while the popup is
        // already closing. Each call to showPopupWindow replaces these listeners and the text, so
        // a reused instance reports to the latest callbacks.
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
            onCancel.invoke()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            dismiss()
            onConfirm.invoke()
        }
        showPopupWindow()
    }

    /**
     * Returns true for every outside touch, whatever its position or press state.
     */
    override fun onOutSideTouch(event: MotionEvent?, touchInBackground: Boolean, isPressed: Boolean): Boolean = true

}
