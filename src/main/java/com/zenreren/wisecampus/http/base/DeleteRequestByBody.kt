/*
 * A body-carrying request whose only change from BodyRequest is reporting DELETE as its HTTP
 * method.
 */
package com.zenreren.wisecampus.http.base

import androidx.lifecycle.LifecycleOwner
import com.hjq.http.model.HttpMethod
import com.hjq.http.request.BodyRequest

class DeleteRequestByBody(lifecycleOwner: LifecycleOwner) : BodyRequest<DeleteRequestByBody>(lifecycleOwner) {

    override fun getRequestMethod(): String {
        return HttpMethod.DELETE.toString()
    }
}
