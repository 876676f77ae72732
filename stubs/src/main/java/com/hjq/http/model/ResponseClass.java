// Stand-in for EasyHttp's ResponseClass, written for this project from its caller:
// presenter/LoginPresenter.kt. The type argument of a subclass is the type the response is parsed into.
package com.hjq.http.model;

public abstract class ResponseClass<T> {
}
