/*
 * A no-argument callback that, unless MainActivity's checkByUser is set, stores the version's code
 * (0 when null) in default MMKV under IGNORE_VERSION.
 */
package com.zenreren.wisecampus.ui

import com.zenreren.wisecampus.app.AppConstant
import com.zenreren.wisecampus.http.response.Version
import com.tencent.mmkv.MMKV

class IgnoreVersionAction(private val activity: MainActivity, private val version: Version) :
    () -> Unit {
    override fun invoke() {
        if (!activity.checkByUser) MMKV.defaultMMKV()
            .encode(AppConstant.IGNORE_VERSION, version.versionCode ?: 0)
    }
}
