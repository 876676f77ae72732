package com.zenreren.wisecampus.popup

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zenreren.wisecampus.find
import com.zenreren.wisecampus.windows
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** The shown window (the activity's or a popup's) that holds a view with [id]. */
internal fun windowWith(id: Int): View = windows().first { find(it, id) != null }

/** The shown window that holds a text reading [text]: tells apart popups that share ids. */
internal fun windowWithText(text: String): View? = windows().firstOrNull { hasText(it, text) }

/**
 * A hidden view never matches, nor do its children, so text left in a hidden popup is not found;
 * TextViews are compared by their whole text.
 */
private fun hasText(view: View, text: String): Boolean = view.isShown && when (view) {
    is TextView -> view.text.toString() == text
    is ViewGroup -> (0 until view.childCount).any { hasText(view.getChildAt(it), text) }
    else -> false
}

/** Lets [millis] pass on the main looper's clock (popup animations, timers). */
internal fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

/** The latest toast's text, also when utilcode's ToastUtils shows it in its own view. */
internal fun latestToast(): String? = ShadowToast.getTextOfLatestToast()?.toString()
    ?: (ShadowToast.getLatestToast()?.view?.let { find(it, android.R.id.message) } as? TextView)?.text?.toString()
