/*
 * Checks HttpsUtils.requestUrl against a local echo server: the form map is sent, the server
 * returns the body as it came, and the callback's string must equal the form encoding.
 */
package com.ralrato.xiansheng.net

import com.sun.net.httpserver.HttpServer
import com.zenreren.wisecampus.AppTestRunner
import com.zenreren.wisecampus.settle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.net.InetSocketAddress

/** The speech engine's authorization request: a form POST whose reply comes back on the main thread. */
@RunWith(AppTestRunner::class)
class HttpsUtilsTest {

    @Test
    fun postsTheFormAndHandsBackTheReply() {
        // Port 0 lets the system pick a free port, which is read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/auth/authorize") { exchange ->
            val body = exchange.requestBody.readBytes()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        var reply: String? = null
        try {
            HttpsUtils.requestUrl("http://127.0.0.1:${server.address.port}/auth/authorize", hashMapOf("appid" to "a1"), object : HttpCallback {
                override fun onSuccess(result: String) { reply = result }
                override fun onFaild() { reply = "failed" }
            })
            // settle gets 5000 and the check that a callback has set reply.
            settle(5000) { reply != null }
        } finally {
            // Stopped in finally so the server ends even if waiting fails.
            server.stop(0)
        }
        assertEquals("appid=a1", reply)
    }
}
