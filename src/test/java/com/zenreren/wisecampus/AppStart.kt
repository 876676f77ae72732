package com.zenreren.wisecampus

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.smtt.sdk.WebView
import com.zenreren.wisecampus.ui.GuideActivity
import com.zenreren.wisecampus.ui.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

/**
 * The app's start under Robolectric, its host (start.sh runs it; `mvn test` leaves it out): the launcher
 * activity with the real application, then the screen it leads to. Prints what each screen shows and saves a
 * PNG of its window. With -Dstart.agree=true the user ticks the agreement and enters first.
 */
@RunWith(AppTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
class AppStart {

    @Test
    fun start() {
        // MainActivity is the launcher. Without agreement it starts the guide and finishes itself.
        val launcher = Robolectric.buildActivity(MainActivity::class.java).setup()
        var activity: Activity = launcher.get()
        settle(1000)
        val next = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        // Only the guide path needs extra steps. Any other result means the main screen opened
        // directly.
        if (next?.component?.className == GuideActivity::class.java.name) {
            launcher.destroy() // it finished itself on the way to the guide
            val guide = Robolectric.buildActivity(GuideActivity::class.java, next).setup()
            activity = guide.get()
            settle(1000)
            show(activity, "guide")
            // Without the property, the run stops at the guide screen.
            if (System.getProperty("start.agree") != "true") return
            // The agreement popup's 同意 ticks the box; 进入 relaunches the app, which ends the process there.
            findInWindows(R.id.tvConfirm)!!.performClick()
            settle()
            println("(进入: the app relaunches itself, ${exitOf { activity.findViewById<View>(R.id.btnEnter).performClick() }})")
            guide.destroy()
            relaunchAgreed()
            activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        }
        // The main screen gets longer than the guide for its page to load.
        settle(5000)
        show(activity, "main")
    }

    private fun show(activity: Activity, name: String) {
        println("== ${activity.javaClass.simpleName}")
        val roots = windows()
        roots.forEach { print(it, "") }
        val decor = activity.window.decorView
        // The decor size follows the w360dp-h720dp qualifiers in Config.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // A white background keeps transparent areas from saving as clear pixels.
        canvas.drawColor(Color.WHITE)
        // Draws every window root, so popups show over the activity in the PNG.
        roots.forEach { it.draw(canvas) }
        // The path is relative to the working directory, one level above target.
        val file = File("../target/start-$name.png")
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("PNG: ${file.canonicalPath}")
    }

    private fun print(view: View, indent: String) {
        // Hidden views are skipped together with all their children.
        if (!view.isShown) return
        // Text views print only non-blank text. Web views print the last URL loaded in the
        // platform view they wrap.
        when (view) {
            is TextView -> if (view.text.isNotBlank()) println("$indent${view.text}")
            is WebView -> println("${indent}[web page] ${shadowOf(view.view as android.webkit.WebView).lastLoadedUrl}")
            is ViewGroup -> for (i in 0 until view.childCount) print(view.getChildAt(i), indent)
        }
    }
}
