package com.zenreren.wisecampus.ui

/**
 * No-op function to handle the cancel action in the permission dialog.
 */
internal object PermissionDialogCancelAction : () -> Unit {
    /**
     * Cancelling the permission dialog triggers no further action.
     */
    override fun invoke() {
        // 不做任何处理
    }
}
