package com.zenreren.wisecampus.util

import android.graphics.Rect
import android.view.View
import com.zenreren.wisecampus.AppTestRunner
import com.zenreren.wisecampus.R
import com.zenreren.wisecampus.ui.startMain
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDisplay

@RunWith(AppTestRunner::class)
class AndroidBug5497WorkaroundTest {

    @Test
    fun contentFollowsTheVisibleFrame() {
        val content = startMain().findViewById<View>(R.id.wv).parent as View
        val visibleBottom = { Rect().also { content.getWindowVisibleDisplayFrame(it) }.bottom }
        val full = visibleBottom()
        assertEquals(full, content.layoutParams.height)
        // The keyboard covers the lower 200 px of the window (Robolectric's visible frame is the display's).
        shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(full - 200)
        content.viewTreeObserver.dispatchOnGlobalLayout()
        assertEquals(full - 200, content.layoutParams.height)
    }
}
