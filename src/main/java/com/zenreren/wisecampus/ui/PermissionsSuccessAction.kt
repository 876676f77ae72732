package com.zenreren.wisecampus.ui

/**
 * 权限成功操作
 */
internal object PermissionsSuccessAction : () -> Unit {

    /**
     * Permission success needs no handling here, so this does nothing.
     */
    override fun invoke() {

    }
}
