/*
 * Generic response envelope with a status code, a message and a single payload, all nullable.
 */
package com.zenreren.wisecampus.http.base

data class HttpData<T>(var code : Int?, var msg : String?, var data : T?)
