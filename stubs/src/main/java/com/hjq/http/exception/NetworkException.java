// Stand-in for EasyHttp's NetworkException, written for this project from its caller: http/base/RequestHandler.kt.
package com.hjq.http.exception;

public class NetworkException extends HttpException {
    public NetworkException(String message, Throwable cause) {
        super(message, cause);
    }
}
