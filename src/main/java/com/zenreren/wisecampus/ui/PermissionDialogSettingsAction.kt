package com.zenreren.wisecampus.ui

import com.blankj.utilcode.util.PermissionUtils

/**
 * 权限弹窗设置操作
 */
internal object PermissionDialogSettingsAction : () -> Unit {
    override fun invoke() {
        // Opens this app's system details page, where the user can grant permissions by hand.
        PermissionUtils.launchAppDetailsSettings()
    }
}
