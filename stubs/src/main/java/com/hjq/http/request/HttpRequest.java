// Stand-in for EasyHttp's HttpRequest, written for this project from its callers: presenter/LoginPresenter.kt
// (execute), util/UploadUtil.kt and MainActivity (request), http/base/RequestHandler.kt (getRequestApi).
// The URL is the server's host resolved against the api's getApi(); the parameters are the api object's
// non-static, non-transient fields.
package com.hjq.http.request;

import android.os.Handler;
import android.os.Looper;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestServer;
import com.hjq.http.listener.OnHttpListener;
import com.hjq.http.listener.OnUpdateListener;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.ResponseClass;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

public abstract class HttpRequest<T extends HttpRequest<?>> {
    private final LifecycleOwner lifecycleOwner;
    private IRequestApi requestApi;

    public HttpRequest(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    @SuppressWarnings("unchecked")
    public T api(IRequestApi api) {
        requestApi = api;
        return (T) this;
    }

    public IRequestApi getRequestApi() {
        return requestApi;
    }

    public abstract String getRequestMethod();

    /** Method, URL and body of the request for these parameters. */
    protected abstract Request.Builder createRequest(HttpUrl url, Map<String, Object> params, BodyType bodyType);

    /** Sends the request on this thread; the result is the handler's requestSucceed for the subclass's type argument. */
    @SuppressWarnings("unchecked")
    public <R> R execute(ResponseClass<R> responseClass) throws Exception {
        Type type = ((ParameterizedType) responseClass.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        try {
            return (R) EasyConfig.getInstance().getHandler().requestSucceed(this, newCall(null).execute(), type);
        } catch (Exception e) {
            throw fail(e);
        }
    }

    /** Sends the request in the background; the listener hears onStart, onSucceed or onFail, then onEnd on the main thread. */
    @SuppressWarnings("unchecked")
    public void request(OnHttpListener<?> listener) {
        OnHttpListener<Object> callback = (OnHttpListener<Object>) listener;
        Type type = listenerType(listener);
        Call call;
        try {
            call = newCall(listener);
        } catch (Exception e) {
            // No call exists yet, so there is nothing to hand to onStart/onEnd.
            Exception failure = fail(e);
            post(lifecycleOwner, () -> callback.onFail(failure));
            return;
        }
        post(lifecycleOwner, () -> callback.onStart(call));
        // A failed call is reported to the listener at once and never retried here, whereas
        // EasyHttp can retry a failed request as many times as its configured retry count allows.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Exception failure = fail(e);
                post(lifecycleOwner, () -> callback.onFail(failure));
                post(lifecycleOwner, () -> callback.onEnd(call));
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    Object result = EasyConfig.getInstance().getHandler().requestSucceed(HttpRequest.this, response, type);
                    post(lifecycleOwner, () -> callback.onSucceed(result));
                } catch (Exception e) {
                    Exception failure = fail(e);
                    post(lifecycleOwner, () -> callback.onFail(failure));
                }
                post(lifecycleOwner, () -> callback.onEnd(call));
            }
        });
    }

    private Call newCall(OnHttpListener<?> listener) throws IllegalAccessException {
        EasyConfig config = EasyConfig.getInstance();
        IRequestServer server = requestApi instanceof IRequestServer ? (IRequestServer) requestApi : config.getServer();
        HttpUrl url = HttpUrl.get(server.getHost()).resolve(requestApi.getApi());
        // This stub reads every non-static, non-transient, non-null field under its own name and
        // ignores annotations, whereas EasyHttp leaves out fields marked @HttpIgnore and sends
        // fields marked @HttpRename under the given name.
        if (url == null) {
            throw new IllegalArgumentException("Bad request URL: " + requestApi.getApi());
        }
        Map<String, Object> params = new LinkedHashMap<>();
        for (Class<?> c = requestApi.getClass(); c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || Modifier.isTransient(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(requestApi);
                if (value != null) {
                    params.putIfAbsent(field.getName(), value);
                }
            }
        }
        EasyLog.printStackTrace(this, new Throwable().getStackTrace());
        EasyLog.printLog(this, getRequestMethod() + " " + url);
        for (Map.Entry<String, Object> param : params.entrySet()) {
            EasyLog.printKeyValue(this, param.getKey(), String.valueOf(param.getValue()));
        }
        Request.Builder builder = createRequest(url, params, server.getBodyType());
        for (Map.Entry<String, String> header : config.getHeaders().entrySet()) {
            builder.header(header.getKey(), header.getValue());
        }
        Request request = builder.build();
        if (listener instanceof OnUpdateListener && request.body() != null) {
            request = builder.method(request.method(), progressBody(request.body(), (OnUpdateListener<?>) listener)).build();
        }
        return config.getClient().newCall(request);
    }

    /** Wraps the body so the listener hears the percent written whenever it changes. */
    private RequestBody progressBody(RequestBody body, OnUpdateListener<?> listener) {
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return body.contentType();
            }

            @Override
            public long contentLength() throws IOException {
                return body.contentLength();
            }

            @Override
            public void writeTo(BufferedSink sink) throws IOException {
                long total = contentLength();
                BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                    private long written;
                    private int last = -1;

                    @Override
                    public void write(Buffer source, long byteCount) throws IOException {
                        super.write(source, byteCount);
                        written += byteCount;
                        int progress = total > 0 ? (int) (written * 100 / total) : 0;
                        if (progress != last) {
                            last = progress;
                            post(lifecycleOwner, () -> listener.onProgress(progress));
                        }
                    }
                });
                body.writeTo(counting);
                counting.flush();
            }
        };
    }

    private Exception fail(Exception e) {
        EasyLog.printThrowable(this, e);
        return EasyConfig.getInstance().getHandler().requestFail(this, e);
    }

    /** The T of the OnHttpListener<T> (or sub-interface) the listener's class implements. */
    private static Type listenerType(OnHttpListener<?> listener) {
        for (Type type : listener.getClass().getGenericInterfaces()) {
            if (type instanceof ParameterizedType
                    && OnHttpListener.class.isAssignableFrom((Class<?>) ((ParameterizedType) type).getRawType())) {
                return ((ParameterizedType) type).getActualTypeArguments()[0];
            }
        }
        return Object.class;
    }

    /** Runs the callback on the main thread unless the owner is destroyed by then. */
    static void post(LifecycleOwner lifecycleOwner, Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (lifecycleOwner.getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED) {
                callback.run();
            }
        });
    }
}
