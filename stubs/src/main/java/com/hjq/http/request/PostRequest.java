// Stand-in for EasyHttp's PostRequest, written for this project from its caller: util/UploadUtil.kt.
package com.hjq.http.request;

import androidx.lifecycle.LifecycleOwner;
import com.hjq.http.model.HttpMethod;

public final class PostRequest extends BodyRequest<PostRequest> {
    public PostRequest(LifecycleOwner lifecycleOwner) {
        super(lifecycleOwner);
    }

    @Override
    public String getRequestMethod() {
        return HttpMethod.POST.toString();
    }
}
