// Stand-in for EasyHttp's IRequestServer, written for this project from its callers:
// http/base/RequestServer.kt and api classes that send to their own host.
package com.hjq.http.config;

import com.hjq.http.model.BodyType;

public interface IRequestServer {
    String getHost();

    default BodyType getBodyType() {
        return BodyType.FORM;
    }
}
