// Stand-in for EasyHttp's EasyLog, written for this project from its callers: http/base/RequestHandler.kt
// and the requests here. Prints through the configured ILogStrategy when logging is enabled.
package com.hjq.http;

import com.hjq.http.config.ILogStrategy;
import com.hjq.http.request.HttpRequest;

public final class EasyLog {
    private static final String TAG = "EasyHttp";

    private EasyLog() {
    }

    public static void printLog(HttpRequest<?> request, String log) {
        ILogStrategy strategy = strategy();
        if (strategy != null) {
            strategy.printLog(TAG, log);
        }
    }

    public static void printJson(HttpRequest<?> request, String json) {
        ILogStrategy strategy = strategy();
        if (strategy != null) {
            strategy.printJson(TAG, json);
        }
    }

    public static void printKeyValue(HttpRequest<?> request, String key, String value) {
        ILogStrategy strategy = strategy();
        if (strategy != null) {
            strategy.printKeyValue(TAG, key, value);
        }
    }

    public static void printThrowable(HttpRequest<?> request, Throwable throwable) {
        ILogStrategy strategy = strategy();
        if (strategy != null) {
            strategy.printThrowable(TAG, throwable);
        }
    }

    public static void printStackTrace(HttpRequest<?> request, StackTraceElement[] stackTrace) {
        ILogStrategy strategy = strategy();
        if (strategy != null) {
            strategy.printStackTrace(TAG, stackTrace);
        }
    }

    private static ILogStrategy strategy() {
        EasyConfig config = EasyConfig.getInstance();
        return config != null && config.isLogEnabled() ? config.getLogStrategy() : null;
    }
}
