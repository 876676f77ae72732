// Stand-in for EasyHttp's HttpMethod, written for this project from its callers:
// http/base/DeleteRequestByBody.kt, util/DownloadUtil.kt.
package com.hjq.http.model;

/**
 * EasyHttp's HttpMethod also has PUT, HEAD, PATCH and others; this stub keeps three.
 */
public enum HttpMethod {
    GET,
    POST,
    DELETE
}
