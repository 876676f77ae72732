// Stand-in for EasyHttp's ILogStrategy, written for this project from its caller:
// http/base/RequestLogStrategy.kt.
package com.hjq.http.config;

public interface ILogStrategy {
    void printLog(String tag, String log);

    void printJson(String tag, String json);

    void printKeyValue(String tag, String key, String value);

    void printThrowable(String tag, Throwable throwable);

    void printStackTrace(String tag, StackTraceElement[] stackTrace);
}
