// Stand-in for EasyHttp's BodyType, written for this project from its caller: http/base/RequestServer.kt.
package com.hjq.http.model;

public enum BodyType {
    FORM,
    JSON
}
