// Stand-in for EasyHttp's ServerException, written for this project from its caller: http/base/RequestHandler.kt.
package com.hjq.http.exception;

public class ServerException extends HttpException {
    public ServerException(String message, Throwable cause) {
        super(message, cause);
    }
}
