/*
 * Checks that the page's Head interface, taken from the web view as AndroidHead, controls
 * MainActivity's header. It covers the title, the home icon, the background colour, and hiding or
 * showing the app bar by moving the offset of its AppBarLayout.Behavior.
 */
package com.zenreren.wisecampus.h5_interface

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.appbar.AppBarLayout
import com.zenreren.wisecampus.ui.binding
import com.zenreren.wisecampus.ui.idle
import com.zenreren.wisecampus.ui.page
import com.zenreren.wisecampus.ui.startMain
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import com.zenreren.wisecampus.AppTestRunner

@RunWith(AppTestRunner::class)
class HeadTest {

    @Test
    fun pageControlsTheHeader() {
        val a = startMain()
        val vb = binding(a)
        val head = page(a).getJavascriptInterface("AndroidHead") as Head
        // Hidden means the app bar is scrolled fully up, so the offset is minus totalScrollRange;
        // shown means an offset of 0.
        val offset = { ((vb.ablHead.layoutParams as CoordinatorLayout.LayoutParams).behavior as AppBarLayout.Behavior).topAndBottomOffset }
        head.setTitle("课程表")
        head.hideHome()
        head.setBackgroundColor("#3366FF")
        head.hide()
        idle()
        head.setBackgroundColor("rgb(51,102,255)") // not a form parseColor reads: the header stays
        idle()
        assertEquals("课程表", vb.tvTitle.text)
        assertEquals(View.GONE, vb.ivHome.visibility)
        assertEquals(Color.parseColor("#3366FF"), (vb.ablHead.background as ColorDrawable).color)
        // A positive scroll range makes the offset check a real collapse rather than 0 == -0.
        assertTrue(vb.ablHead.totalScrollRange > 0)
        assertEquals(-vb.ablHead.totalScrollRange, offset())
        head.showHome()
        head.show()
        idle()
        assertEquals(View.VISIBLE, vb.ivHome.visibility)
        assertEquals(0, offset())
    }
}
