package com.zenreren.wisecampus

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.WindowManagerGlobal
import org.junit.runners.model.FrameworkMethod
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.internal.AndroidSandbox
import org.robolectric.internal.bytecode.Sandbox
import org.robolectric.util.ReflectionHelpers
import java.lang.reflect.Method
import java.security.Permission

/**
 * Robolectric's runner, with each test's process started as Android starts the app's: the manifest's content
 * providers (utilcode's, which hands the application to utilcode, among them) are created before the application.
 */
class AppTestRunner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
    /**
     * The switch has to be set before super.beforeTest, which is where the application is created.
     */
    override fun beforeTest(sandbox: Sandbox, method: FrameworkMethod, bootstrappedMethod: Method) {
        val environment = (sandbox as AndroidSandbox).testEnvironment
        // Looked up by name on the environment's runtime class; a renamed method fails only at run
        // time.
        environment.javaClass.getMethod("setInstallContentProviders", Boolean::class.javaPrimitiveType).invoke(environment, true)
        super.beforeTest(sandbox, method, bootstrappedMethod)
    }
}

/** Runs the main looper for a while, so that background work can post its results back. */
fun settle(millis: Long = 300, until: () -> Boolean = { false }) {
    // Measured on the wall clock: background threads run in real time, while the main looper moves
    // only when idled.
    val end = System.currentTimeMillis() + millis
    while (System.currentTimeMillis() < end && !until()) {
        shadowOf(Looper.getMainLooper()).idle()
        // Each pause lets background threads post; the default 300 ms gives about 15 rounds.
        Thread.sleep(20)
    }
    // Runs what was posted during the last pause, also when until() was true from the start.
    shadowOf(Looper.getMainLooper()).idle()
}

/** The shown windows: the activity's and those of the popups over it. */
fun windows(): List<View> =
    ReflectionHelpers.getField<List<View>>(WindowManagerGlobal.getInstance(), "mViews").filter { it.isShown }

/**
 * Depth-first in child order, the view itself before its children; the first match wins.
 */
fun find(view: View, id: Int): View? = if (view.id == id) view
else (view as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { find(group.getChildAt(it), id) } }

fun findInWindows(id: Int): View? = windows().firstNotNullOfOrNull { find(it, id) }

/** Runs a step that ends the app's process with System.exit; returns the exit message instead of ending the JVM. */
fun exitOf(block: () -> Unit): String? {
    val previous = System.getSecurityManager()
    System.setSecurityManager(object : SecurityManager() {
        // The message carries the status, e.g. "exit 0" for System.exit(0).
        override fun checkExit(status: Int) = throw SecurityException("exit $status")
        // Every other check passes, so only System.exit is stopped while this manager is
        // installed.
        override fun checkPermission(perm: Permission) {}
    })
    try {
        block()
        return null
    } catch (e: SecurityException) {
        return e.message
    } finally {
        System.setSecurityManager(previous)
    }
}

/** The process that the app's relaunch starts: the application sets up again, now with the agreement given. */
fun relaunchAgreed() {
    // Saved before onCreate, which reads the agreement.
    com.tencent.mmkv.MMKV.defaultMMKV().encode("agreeProtocol", true)
    org.robolectric.RuntimeEnvironment.getApplication().onCreate()
}

/**
 * The stand-in platform server (stubs/server), started once for the test run as the README starts it, and set
 * as the JVM's HTTP proxy so that the app's own addresses reach it. [files] is its upload/download folder.
 */
object StandInServer {
    val files: java.io.File = java.nio.file.Files.createTempDirectory("platform-files").toFile()
    private val process: Process by lazy {
        // Port 0 lets the system pick a free port; the socket is closed again so the server can
        // bind it.
        val port = java.net.ServerSocket(0).use { it.localPort }
        val process = ProcessBuilder("java", "stubs/server/PlatformServer.java", "$port", files.path)
            .directory(java.io.File("..")).redirectErrorStream(true).start()
        Runtime.getRuntime().addShutdownHook(Thread { process.destroy() })
        val output = process.inputStream.bufferedReader()
        // Blocks until the server's first line; null means it ended before printing it.
        check(output.readLine()?.startsWith("platform server on") == true) { "stand-in server did not start" }
        // A daemon thread drains the output, so the server never stalls on a full pipe and the JVM
        // is not held open.
        Thread { output.forEachLine { println("[server] $it") } }.apply { isDaemon = true }.start()
        // The proxy is set only once the server is known to be listening.
        System.setProperty("http.proxyHost", "127.0.0.1")
        System.setProperty("http.proxyPort", "$port")
        process
    }

    fun start() {
        check(process.isAlive)
    }
}
