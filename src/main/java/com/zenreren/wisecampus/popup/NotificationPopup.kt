/*
 * Prompts the user to turn on notifications for the app and offers a "don't remind again" toggle
 * that is stored in MMKV. onViewCreated wires everything once: cancel only dismisses, confirm
 * dismisses and opens the system notification settings for this package, and the toggle image and
 * its label share one click rule. The toggle's state is read only when the popup is dismissed, by
 * any path, and only a selected toggle writes AppConstant.NEVER_NOTICE as true; nothing here
 * writes false. Show and dismiss use the same 200 ms center scale.
 */
package com.zenreren.wisecampus.popup

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.provider.Settings
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.SpanUtils
import com.zenreren.wisecampus.R
import com.zenreren.wisecampus.app.AppConstant
import com.tencent.mmkv.MMKV
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.ScaleConfig

/**
 * 开启通知提示弹窗
 */
@SuppressLint("ViewConstructor")
class NotificationPopup(context: Context) : BasePopupWindow(context) {


    init {
        contentView = createPopupById(R.layout.popup_notification)
    }

    /**
     * Outside touches return false here, unlike AgreePopup, which returns true.
     */
    override fun onOutSideTouch(event: MotionEvent?, touchInBackground: Boolean, isPressed: Boolean) = false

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

    override fun onViewCreated(contentView: View) {
        super.onViewCreated(contentView)
        // Runs on every dismiss, whether it comes from cancel, from confirm or from elsewhere, so
        // the toggle is saved even when the user goes on to the settings screen.
        setOnDismissListener(object : OnDismissListener() {
            override fun onDismiss() {
                //将不再提醒存储到MMKV
                if (findViewById<ImageView>(R.id.ivIgnore).isSelected){
                    MMKV.defaultMMKV().encode(AppConstant.NEVER_NOTICE, true)
                }
            }
        })
        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvConfirm).setOnClickListener {
            dismiss()
            // app_package and app_uid serve older system settings screens;
            // Settings.EXTRA_APP_PACKAGE is the extra read from Android 8.0 on.
            context.startActivity(Intent().apply {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra("app_package", context.packageName)
                putExtra("app_uid", context.applicationInfo.uid)
                putExtra(Settings.EXTRA_APP_PACKAGE, context.packageName)
            })
        }
        val ivIgnore = findViewById<ImageView>(R.id.ivIgnore)
        // Selecting needs a second confirmation through TipPopup, which sets isSelected only in
        // onConfirm; cancelling there leaves the toggle unselected. Clearing takes effect at once.
        ivIgnore.setOnClickListener {
            if (!ivIgnore.isSelected) {
                TipPopup(ivIgnore.context).showPopupWindow(
                    title = "请注意",
                    content = "当您选择不再提醒后，应用不会再显示开启通知弹窗，如果未开启通知，您可能无法第一时间收到来电等消息提醒",
                    "取消",
                    "确定",
                    onCancel = { },
                    onConfirm = { ivIgnore.isSelected = true }
                )
            }else {
                ivIgnore.isSelected = false
            }
        }
        // performClick sends the label tap through ivIgnore's listener, so both views follow the
        // same confirmation rule.
        findViewById<TextView>(R.id.tvIgnore).setOnClickListener {
            findViewById<ImageView>(R.id.ivIgnore).performClick()
        }
        // Only the middle piece, 来电, is bold, because setBold applies to the piece appended just
        // before it.
        SpanUtils.with(findViewById(R.id.tvTip))
            .append("第一时间收到").append("来电").setBold().append("等消息提醒")
            .create()
    }

}
