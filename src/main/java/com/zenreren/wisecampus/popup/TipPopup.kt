/*
 * Shows a two-button prompt that slides up from the bottom and slides back down on dismiss, each
 * in 200 ms. The layout is inflated once in init, and showPopupWindow(title, content, cancel,
 * confirm, ...) fills the texts, wires both buttons and then shows the popup. Each button click
 * closes the popup first and then runs its callback.
 */
package com.zenreren.wisecampus.popup

import android.content.Context
import android.view.View
import android.view.animation.Animation
import android.widget.TextView
import com.zenreren.wisecampus.R
import razerdp.basepopup.BasePopupWindow
import razerdp.util.animation.AnimationHelper
import razerdp.util.animation.TranslationConfig

/**
 *@Description: 提示弹窗
 */
class TipPopup(context: Context) : BasePopupWindow(context) {
    init {
        // The content view must be set here, or the findViewById calls in showPopupWindow cannot
        // find the text views.
        setContentView(createPopupById(R.layout.popup_tip))
    }

    override fun onCreateShowAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.FROM_BOTTOM)
            .toShow().apply {
                duration = 200
            }
    }

    override fun onCreateDismissAnimation(): Animation {
        return AnimationHelper.asAnimation().withTranslation(TranslationConfig.TO_BOTTOM)
            .toDismiss().apply {
                duration = 200
            }

    }

    fun showPopupWindow(
        title: String,
        content: String,
        cancel: String,
        confirm: String,
        onCancel: () -> Unit,
        onConfirm: () -> Unit
    ) {
        findViewById<TextView>(R.id.tvTitle).run { text = title }
        findViewById<TextView>(R.id.tvContent).run { text = content }
        findViewById<TextView>(R.id.tvCancel).run {
            text = cancel
            // An empty cancel label hides the cancel button, so passing "" leaves a single confirm
            // button.
            visibility = if (cancel.isEmpty()) View.GONE else View.VISIBLE
            // The listeners are replaced on every call, so only the callbacks from the latest call
            // run.
            setOnClickListener {
                dismiss()
                onCancel.invoke()
            }
        }
        findViewById<TextView>(R.id.tvConfirm).apply {
            text = confirm
            setOnClickListener {
                dismiss()
                onConfirm.invoke()
            }
        }
        // The views are filled before this base-class call, so the new texts are in place when the
        // popup appears.
        showPopupWindow()
    }

}
