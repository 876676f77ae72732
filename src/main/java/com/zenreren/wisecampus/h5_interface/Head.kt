/*
 * Lets a web page drive the native header through JavaScript calls: expanding or collapsing the
 * app bar, setting its background colour and title, and showing or hiding the home icon. These
 * calls arrive off the main thread, so each method posts its view change to the main looper and
 * logs at once. The log line therefore comes before the change it describes is applied.
 */
package com.zenreren.wisecampus.h5_interface

import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import com.blankj.utilcode.util.LogUtils
import com.zenreren.wisecampus.databinding.ActivityMainBinding

class Head(private val vb: ActivityMainBinding) {

    @JavascriptInterface //显示顶部标题栏
    fun show() {
        Handler(Looper.getMainLooper()).post {
            // setExpanded(true) scrolls the collapsed app bar back into view, and hide passes
            // false to collapse it.
            vb.ablHead.setExpanded(true)
        }
        LogUtils.d("H5头部 显示头部")
    }

    @JavascriptInterface //隐藏顶部标题栏
    fun hide() {
        Handler(Looper.getMainLooper()).post {
            vb.ablHead.setExpanded(false)
        }
        LogUtils.d("H5头部 隐藏头部")
    }

    @JavascriptInterface //设置顶部标题栏背景颜色
    fun setBackgroundColor(color: String) {
        Handler(Looper.getMainLooper()).post {
            // A colour that parseColor does not read leaves the header as it is.
            runCatching { Color.parseColor(color) }.onSuccess { vb.ablHead.setBackgroundColor(it) }
        }
        LogUtils.d("H5头部 设置背景颜色：$color")
    }

    @JavascriptInterface //设置顶部标题栏标题
    fun setTitle(title: String) {
        Handler(Looper.getMainLooper()).post {
            vb.tvTitle.text = title
        }
        LogUtils.d("H5头部 设置标题：$title")
    }

    @JavascriptInterface //显示首页按钮
    fun showHome() {
        Handler(Looper.getMainLooper()).post {
            vb.ivHome.visibility = View.VISIBLE
        }
        LogUtils.d("H5头部 显示首页按钮")
    }

    @JavascriptInterface //隐藏首页按钮
    fun hideHome() {
        Handler(Looper.getMainLooper()).post {
            // GONE also frees the space the icon took in the layout, unlike INVISIBLE.
            vb.ivHome.visibility = View.GONE
        }
        LogUtils.d("H5头部 隐藏首页按钮")
    }
}
