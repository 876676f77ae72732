package com.zenreren.wisecampus

import android.os.Looper
import com.zenreren.wisecampus.ui.GuideActivity
import com.zenreren.wisecampus.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SmokeTest {
    @Test
    fun firstRunGoesToGuide() {
        Robolectric.buildActivity(MainActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idle()
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GuideActivity::class.java.name, next.component?.className)
        Robolectric.buildActivity(GuideActivity::class.java, next).setup()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
