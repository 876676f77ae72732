// Stand-in for EasyHttp's DownloadRequest, written for this project from its caller: util/DownloadUtil.kt.
// Writes the response body to the file, reporting to the listener on the main thread.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;
import com.hjq.http.EasyConfig;
import com.hjq.http.EasyLog;
import com.hjq.http.exception.ResponseException;
import com.hjq.http.listener.OnDownloadListener;
import com.hjq.http.model.HttpMethod;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DownloadRequest {
    private final LifecycleOwner lifecycleOwner;
    private HttpMethod method = HttpMethod.GET;
    private File file;
    private String url;
    private OnDownloadListener listener;

    public DownloadRequest(LifecycleOwner lifecycleOwner) {
        this.lifecycleOwner = lifecycleOwner;
    }

    public DownloadRequest method(HttpMethod method) {
        this.method = method;
        return this;
    }

    public DownloadRequest file(String path) {
        file = new File(path);
        return this;
    }

    public DownloadRequest url(String url) {
        this.url = url;
        return this;
    }

    public DownloadRequest listener(OnDownloadListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * This stub always downloads and overwrites the file. EasyHttp's DownloadRequest can take an
     * expected MD5 and skip the download when the existing file already matches it; this stub has
     * no such setting.
     */
    public void start() {
        HttpRequest.post(lifecycleOwner, () -> listener.onStart(file));
        try {
            EasyLog.printLog(null, "Download " + url + " -> " + file);
            Request.Builder builder = new Request.Builder().url(url).method(method.toString(), null);
            for (Map.Entry<String, String> header : EasyConfig.getInstance().getHeaders().entrySet()) {
                builder.header(header.getKey(), header.getValue());
            }
            EasyConfig.getInstance().getClient().newCall(builder.build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    finish(e);
                }

                @Override
                public void onResponse(Call call, Response response) {
                    try (ResponseBody body = response.body()) {
                        if (!response.isSuccessful()) {
                            throw new ResponseException("Download failed: HTTP " + response.code(), response);
                        }
                        write(body);
                        finish(null);
                    } catch (Exception e) {
                        finish(e);
                    }
                }
            });
        } catch (Exception e) {
            finish(e);
        }
    }

    private void write(ResponseBody body) throws IOException {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        long total = body.contentLength();
        long done = 0;
        int last = -1;
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            for (int count; (count = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, count);
                done += count;
                int progress = total > 0 ? (int) (done * 100 / total) : 0;
                if (progress != last) {
                    last = progress;
                    HttpRequest.post(lifecycleOwner, () -> listener.onProgress(file, progress));
                }
            }
        }
    }

    private void finish(Exception e) {
        if (e == null) {
            HttpRequest.post(lifecycleOwner, () -> listener.onComplete(file));
        } else {
            EasyLog.printThrowable(null, e);
            HttpRequest.post(lifecycleOwner, () -> listener.onError(file, e));
        }
        HttpRequest.post(lifecycleOwner, () -> listener.onEnd(file));
    }
}
