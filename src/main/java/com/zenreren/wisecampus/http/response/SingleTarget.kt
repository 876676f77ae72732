/*
 * Models a response with a status code, an error code, a message and one nullable Info entry.
 */
package com.zenreren.wisecampus.http.response

data class SingleTarget(
    var StatusCode: Int?,
    var ErrCode: Int?,
    var Msg: String?,
    var Data: Info?
) {
    data class Info(
        var TID: String?,
        var TName: String?,
        var TType: Int?,
        var TUrl: String?
    )
}
