/*
 * Response envelope like HttpData, but with a mutable list as payload.
 */
package com.zenreren.wisecampus.http.base

data class HttpListData<T>(var code : Int?, var msg : String?, var data : MutableList<T>?)
