/*
 * Tests the app's HTTP layer on its own. RequestHandler turns responses and exceptions into beans
 * or named exceptions, RequestLogStrategy picks which caller line to log, and EasyHttp posts an
 * IRequestApi object as a JSON body. interceptRequests rebuilds the EasyConfig made by the agreed
 * start with one more interceptor, so a request can be answered and inspected in-process. response
 * builds an OkHttp response with a JSON body for the handler and the interceptor.
 */
package com.zenreren.wisecampus.http

import android.net.ConnectivityManager
import androidx.lifecycle.LifecycleOwner
import com.blankj.utilcode.util.LogUtils
import com.google.gson.reflect.TypeToken
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.model.ResponseClass
import com.zenreren.wisecampus.http.base.HttpData
import com.zenreren.wisecampus.http.base.RequestHandler
import com.zenreren.wisecampus.http.base.RequestLogStrategy
import com.zenreren.wisecampus.http.response.Version
import com.zenreren.wisecampus.relaunchAgreed
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import okio.Buffer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import com.zenreren.wisecampus.AppTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import java.io.IOException
import java.net.ConnectException
import java.net.SocketTimeoutException

/** Puts an interceptor in front of the app's HTTP client, keeping the rest of the set-up AppApplication made. */
internal fun interceptRequests(interceptor: Interceptor) {
    // Needs the EasyConfig made by an agreed start; before it, getInstance returns null, as
    // StartTest shows. into() replaces the global config, so every later request in this JVM
    // passes through the interceptor.
    val config = EasyConfig.getInstance()
    EasyConfig.with(config.client.newBuilder().addInterceptor(interceptor).build()).setServer(config.server)
        .setHandler(config.handler).setLogStrategy(config.logStrategy).setLogEnabled(config.isLogEnabled).into()
}

/**
 * The default request exists only because Response.Builder requires one.
 */
private fun response(code: Int, json: String, request: Request = Request.Builder().url("http://m.edu-portal.example/").build()) =
    Response.Builder().request(request).protocol(Protocol.HTTP_1_1).code(code).message("")
        .body(json.toResponseBody("application/json".toMediaType())).build()

/**
 * title and stars become the fields of the JSON body, and getApi is added after the server's
 * address.
 */
private class Feedback(val title: String, val stars: Int) : IRequestApi {
    override fun getApi() = "api/feedback"
}

@RunWith(AppTestRunner::class)
class HttpLayerTest {
    /**
     * Created on first use, inside the running test.
     */
    private val handler by lazy { RequestHandler() }

    @Test
    fun responsesBecomeBeansOrNamedErrors() {
        val type = object : TypeToken<HttpData<Version>>() {}.type
        @Suppress("UNCHECKED_CAST")
        val bean = handler.requestSucceed(null, response(200, """{"code":200,"msg":"OK","data":{"versionCode":2}}"""), type)
            as HttpData<Version>
        assertEquals(2, bean.data?.versionCode)
        // Turns the thrown exception into "SimpleName: message" so that each case fits a one-line
        // comparison.
        fun failure(code: Int, json: String) = assertThrows(Exception::class.java) {
            handler.requestSucceed(null, response(code, json), type)
        }.let { it.javaClass.simpleName + ": " + it.message }
        // Code 1001 always means the login has expired, whatever msg says.
        assertEquals("HttpException: 登录失效，需要重新登录", failure(200, """{"code":1001,"msg":"expired"}"""))
        assertEquals("HttpException: 服务器忙", failure(200, """{"code":500,"msg":"服务器忙"}"""))
        // A body without a code fails too, with its msg as the message.
        assertEquals("HttpException: no code", failure(200, """{"msg":"no code"}"""))
        // HTTP status 502 gives ResponseException even though the body says 200, so the status is
        // checked before the body.
        assertEquals("ResponseException: 服务器响应异常", failure(502, """{"code":200}"""))
        // Truncated JSON gives DataException.
        assertEquals("DataException: 数据解析异常", failure(200, """{"code":"""))
    }

    @Test
    fun failuresAreNamedByCause() {
        // requestFail names the failure after the type of the cause.
        fun named(e: Exception) = handler.requestFail(null, e).let { it.javaClass.simpleName + ": " + it.message }
        assertEquals("TimeoutException: 服务器超时异常", named(SocketTimeoutException()))
        assertEquals("ServerException: 服务器连接异常", named(ConnectException()))
        assertEquals("HttpException: reset", named(IOException("reset")))
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        // With no active network, the same ConnectException becomes NetworkException, so the
        // network state takes precedence over the type of the cause.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        assertEquals("NetworkException: 网络连接异常", named(ConnectException()))
    }

    @Test
    fun logPointsAtTheFirstCallerOutsideTheLibrary() {
        LogUtils.getConfig().setConsoleSwitch(true) // as in a debug build; relaunchAgreed() in another test may turn it off
        ShadowLog.clear()
        // Frames: one inside the library, one with no file name and a negative line, then two app
        // frames. The log must point at the first app frame with a file and line.
        RequestLogStrategy().printStackTrace("EasyHttp", arrayOf(
            StackTraceElement("com.hjq.http.request.HttpRequest", "newCall", "HttpRequest.java", 120),
            StackTraceElement("com.zenreren.wisecampus.Native", "call", null, -2),
            StackTraceElement("com.zenreren.wisecampus.ui.MainActivity", "checkVersion", "MainActivity.kt", 171),
            StackTraceElement("com.zenreren.wisecampus.ui.MainActivity", "initialize", "MainActivity.kt", 80)))
        // Only the lines that name the request's code location are kept.
        val lines = ShadowLog.getLogsForTag("EasyHttp").map { it.msg }.filter { "RequestCode" in it }
        assertEquals(1, lines.size)
        assertEquals(true, "RequestCode = (MainActivity.kt:171)" in lines[0])
    }

    @Test
    fun apiObjectsArePostedAsJson() {
        // The agreed start creates the EasyConfig that interceptRequests rebuilds.
        relaunchAgreed()
        var sent: Request? = null
        interceptRequests { chain ->
            sent = chain.request()
            // Answered in the interceptor, so nothing reaches the network, and the request is kept
            // for the checks below.
            response(200, """{"code":200,"msg":"OK"}""", chain.request())
        }
        // execute runs the request on this thread. The LifecycleOwner throws if it is asked for
        // anything, which shows execute does not use it.
        EasyHttp.post(LifecycleOwner { error("not used by execute") }).api(Feedback("Hi", 5))
            .execute(object : ResponseClass<HttpData<Any>>() {})
        val request = sent!!
        assertEquals("http://m.edu-portal.example/api/feedback", request.url.toString())
        assertEquals("application/json; charset=utf-8", request.body!!.contentType().toString())
        val json = JSONObject(Buffer().also { request.body!!.writeTo(it) }.readUtf8())
        // length() == 2 shows that the body holds exactly the two fields.
        assertEquals("Hi/5/2", "${json.getString("title")}/${json.getInt("stars")}/${json.length()}")
    }
}
