package com.zenreren.wisecampus.http.response

/**
 *
 *@Description 区域位置搜索结果
 *
 */
data class LocationResult (
    var latitude: String?,
    var longitude: String?,
    var province: String?,
    var city: String?
)
