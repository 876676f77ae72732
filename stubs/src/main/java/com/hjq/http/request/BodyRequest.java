// Stand-in for EasyHttp's BodyRequest, written for this project from its callers: PostRequest and
// http/base/DeleteRequestByBody.kt. Parameters go in the body: multipart when a value is a File or a
// collection holding Files, else JSON or form by the server's body type.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;
import com.google.gson.Gson;
import com.hjq.http.model.BodyType;
import java.io.File;
import java.net.URLConnection;
import java.util.Collection;
import java.util.Map;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public abstract class BodyRequest<T extends BodyRequest<?>> extends HttpRequest<T> {
    public BodyRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    protected Request.Builder createRequest(HttpUrl url, Map<String, Object> params, BodyType bodyType) {
        return new Request.Builder().url(url).method(getRequestMethod(), createBody(params, bodyType));
    }

    private static RequestBody createBody(Map<String, Object> params, BodyType bodyType) {
        // In this stub, only File values and collections holding a File switch the body to
        // multipart. EasyHttp also sends InputStream and RequestBody values as parts; here those
        // go into the JSON or form body like any other value.
        if (params.values().stream().anyMatch(value -> value instanceof File || isFiles(value))) {
            MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
            for (Map.Entry<String, Object> param : params.entrySet()) {
                if (isFiles(param.getValue())) {
                    for (Object value : (Collection<?>) param.getValue()) {
                        addPart(builder, param.getKey(), value);
                    }
                } else {
                    addPart(builder, param.getKey(), param.getValue());
                }
            }
            return builder.build();
        }
        if (bodyType == BodyType.JSON) {
            return RequestBody.create(new Gson().toJson(params), MediaType.get("application/json; charset=utf-8"));
        }
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.add(param.getKey(), String.valueOf(param.getValue()));
        }
        return builder.build();
    }

    private static boolean isFiles(Object value) {
        return value instanceof Collection && ((Collection<?>) value).stream().anyMatch(File.class::isInstance);
    }

    private static void addPart(MultipartBody.Builder builder, String name, Object value) {
        if (value instanceof File) {
            File file = (File) value;
            String type = URLConnection.guessContentTypeFromName(file.getName());
            builder.addFormDataPart(name, file.getName(),
                    RequestBody.create(file, MediaType.get(type != null ? type : "application/octet-stream")));
        } else {
            builder.addFormDataPart(name, String.valueOf(value));
        }
    }
}
