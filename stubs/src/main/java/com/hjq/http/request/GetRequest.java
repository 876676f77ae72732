// Stand-in for EasyHttp's GetRequest, written for this project from its callers: presenter/LoginPresenter.kt,
// MainActivity. Parameters go in the query.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;
import com.hjq.http.model.BodyType;
import com.hjq.http.model.HttpMethod;
import java.util.Map;
import okhttp3.HttpUrl;
import okhttp3.Request;

public final class GetRequest extends HttpRequest<GetRequest> {
    public GetRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    public String getRequestMethod() {
        return HttpMethod.GET.toString();
    }

    @Override
    protected Request.Builder createRequest(HttpUrl url, Map<String, Object> params, BodyType bodyType) {
        HttpUrl.Builder builder = url.newBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            builder.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        return new Request.Builder().url(builder.build()).get();
    }
}
