package com.zenreren.wisecampus.ui

/**
 * 权限失败操作
 */
internal object PermissionsFailureAction : () -> Unit {

    /**
     * Permission failure needs no handling here, so this does nothing.
     */
    override fun invoke() {

    }
}
