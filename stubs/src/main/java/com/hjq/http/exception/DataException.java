// Stand-in for EasyHttp's DataException, written for this project from its caller: http/base/RequestHandler.kt.
package com.hjq.http.exception;

public class DataException extends HttpException {
    public DataException(String message, Throwable cause) {
        super(message, cause);
    }
}
