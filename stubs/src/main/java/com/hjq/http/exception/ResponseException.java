// Stand-in for EasyHttp's ResponseException, written for this project from its caller:
// http/base/RequestHandler.kt.
package com.hjq.http.exception;

import okhttp3.Response;

public class ResponseException extends HttpException {
    private final Response response;

    public ResponseException(String message, Response response) {
        super(message);
        this.response = response;
    }

    public Response getResponse() {
        return response;
    }
}
