/*
 * Models a response holding a status code, a message and one nested Detail; all properties are
 * nullable vars.
 */
package com.zenreren.wisecampus.http.response

data class SchoolDetail(
    var StatusCode: Int?,
    var Msg: String?,
    var Data: Detail?
) {
    /**
     * Detail's properties have no defaults, so every constructor call must pass all twelve, null
     * included.
     */
    data class Detail(
        var LockerState: String?,
        var LockerMsg: String?,
        var ProductType: Int?,
        var ProductName: String?,
        var ProductUseRange: Int?,
        var ClinetDownUrl: String?,
        var WebRootUrl: String?,
        var ResHttpRootUrl: String?,
        var WebIndexUrl: String?,
        var ProVersion: String?,
        var LockerVersion: String?,
        var ProductLogoUrl: String?
    )
}
