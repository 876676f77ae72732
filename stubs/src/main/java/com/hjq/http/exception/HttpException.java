// Stand-in for EasyHttp's HttpException, written for this project from its caller: http/base/RequestHandler.kt.
package com.hjq.http.exception;

public class HttpException extends Exception {
    public HttpException(String message) {
        super(message);
    }

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
