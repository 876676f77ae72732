// Stand-in for EasyHttp's IRequestApi, written for this project from its callers: the api classes
// under http/request (their getApi() path or URL; their fields are the request parameters).
package com.hjq.http.config;

public interface IRequestApi {
    String getApi();
}
