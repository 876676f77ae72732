// Stand-in for EasyHttp's EasyConfig, written for this project from its callers: app/AppApplication.kt
// (setup) and util/UploadUtil.kt (headers for every request).
package com.hjq.http;

import com.hjq.http.config.ILogStrategy;
import com.hjq.http.config.IRequestHandler;
import com.hjq.http.config.IRequestServer;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import okhttp3.OkHttpClient;

public final class EasyConfig {
    private static volatile EasyConfig instance;

    private final OkHttpClient client;
    private final Map<String, String> headers = new ConcurrentHashMap<>();
    private IRequestServer server;
    private IRequestHandler handler;
    private ILogStrategy logStrategy;
    private boolean logEnabled;

    private EasyConfig(OkHttpClient client) {
        this.client = client;
    }

    public static EasyConfig with(OkHttpClient client) {
        return new EasyConfig(client);
    }

    public static EasyConfig getInstance() {
        return instance;
    }

    public EasyConfig setLogEnabled(boolean logEnabled) {
        this.logEnabled = logEnabled;
        return this;
    }

    public EasyConfig setServer(IRequestServer server) {
        this.server = server;
        return this;
    }

    public EasyConfig setHandler(IRequestHandler handler) {
        this.handler = handler;
        return this;
    }

    public EasyConfig setLogStrategy(ILogStrategy logStrategy) {
        this.logStrategy = logStrategy;
        return this;
    }

    /** Makes this the configuration every request uses. */
    public void into() {
        // Only stores this as the shared instance and checks no field; EasyHttp's into() throws
        // when the client, server or handler is missing.
        instance = this;
    }

    /** The header goes out with every request until removed; a null value (e.g. from JSON null) is not added. */
    public EasyConfig addHeader(String key, String value) {
        if (key != null && value != null) {
            headers.put(key, value);
        }
        return this;
    }

    public EasyConfig removeHeader(String key) {
        if (key != null) {
            headers.remove(key);
        }
        return this;
    }

    public OkHttpClient getClient() {
        return client;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public IRequestServer getServer() {
        return server;
    }

    public IRequestHandler getHandler() {
        return handler;
    }

    public ILogStrategy getLogStrategy() {
        return logStrategy;
    }

    public boolean isLogEnabled() {
        return logEnabled;
    }
}
