/*
 * Models a response whose Data is a nullable list of Info entries, so it can be null, empty or
 * hold several.
 */
package com.zenreren.wisecampus.http.response

data class SubSystem(
    var StatusCode: Int?,
    var ErrCode: Int?,
    var Msg: String?,
    var Data: List<Info>?
) {
    data class Info(
        var SysID: String?,
        var SubjectID: String?,
        var WebSvrAddr: String?,
        var WsSvrAddr: String?
    )
}
