/*
 * Supplies a fixed host given at construction and sends every request body as JSON.
 */
package com.zenreren.wisecampus.http.base

import com.hjq.http.config.IRequestServer
import com.hjq.http.model.BodyType

class RequestServer(private val server: String) : IRequestServer {

    override fun getHost(): String {
        return server
    }

    override fun getBodyType(): BodyType {
        return BodyType.JSON
    }
}
