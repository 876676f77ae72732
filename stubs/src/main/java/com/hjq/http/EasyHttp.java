// Stand-in for EasyHttp's EasyHttp entry point, written for this project from its callers:
// presenter/LoginPresenter.kt, util/UploadUtil.kt, util/DownloadUtil.kt, MainActivity.
package com.hjq.http;

import androidx.lifecycle.LifecycleOwner;
import com.hjq.http.request.DownloadRequest;
import com.hjq.http.request.GetRequest;
import com.hjq.http.request.PostRequest;

public final class EasyHttp {
    private EasyHttp() {
    }

    public static GetRequest get(LifecycleOwner lifecycleOwner) {
        return new GetRequest(lifecycleOwner);
    }

    public static PostRequest post(LifecycleOwner lifecycleOwner) {
        return new PostRequest(lifecycleOwner);
    }

    public static DownloadRequest download(LifecycleOwner lifecycleOwner) {
        return new DownloadRequest(lifecycleOwner);
    }
}
