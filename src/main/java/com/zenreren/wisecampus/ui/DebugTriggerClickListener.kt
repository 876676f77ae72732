package com.zenreren.wisecampus.ui

import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.blankj.utilcode.util.ClickUtils
import com.blankj.utilcode.util.ToastUtils
import com.tencent.smtt.sdk.WebView

/**
 * 调试触发点击监听器
 */
class DebugTriggerClickListener : ClickUtils.OnMultiClickListener(6, 2000) {

    /**
     * Six clicks within 2000 ms turn on web contents debugging for every WebView in the process,
     * in a debug build only. The toast text does not reveal this.
     */
    override fun onTriggerClick(v: View?) {
        ToastUtils.showShort("操作过于频繁")
        if (AppUtils.isAppDebug()) WebView.setWebContentsDebuggingEnabled(true)
    }

    /**
     * Progress toward the trigger count is ignored.
     */
    override fun onBeforeTriggerClick(v: View?, count: Int) {

    }
}
