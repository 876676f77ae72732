package com.zenreren.wisecampus.ui

import com.zenreren.wisecampus.http.response.Version
import com.tencent.mmkv.MMKV

class IgnoreVersionAction(private val activity: MainActivity, private val version: Version) :
    () -> Unit {
    override fun invoke() {
        if (!activity.checkByUser) MMKV.defaultMMKV()
            .encode("ignoreVersion", version.versionCode ?: 0)
    }
}
