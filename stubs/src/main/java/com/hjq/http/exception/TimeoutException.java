// Stand-in for EasyHttp's TimeoutException, written for this project from its caller: http/base/RequestHandler.kt.
package com.hjq.http.exception;

public class TimeoutException extends HttpException {
    public TimeoutException(String message, Throwable cause) {
        super(message, cause);
    }
}
