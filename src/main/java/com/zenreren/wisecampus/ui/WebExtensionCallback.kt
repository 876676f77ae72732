package com.zenreren.wisecampus.ui

import android.os.Message
import android.webkit.ValueCallback
import com.tencent.smtt.export.external.extension.proxy.ProxyWebChromeClientExtension

/**
 * 回调
 */
class WebExtensionCallback : ProxyWebChromeClientExtension() {

    /**
     * Answers "false" to the save-password prompt and returns true to mark it handled, so no
     * password is kept.
     */
    override fun onSavePassword(
        vc: ValueCallback<String>?,
        url: String?,
        username: String?,
        password: String?,
        usernameField: String?,
        passwordField: String?,
        isEditable: Boolean
    ): Boolean {
        vc?.onReceiveValue("false")
        return true
    }

    /**
     * Returning true with no other work also handles this variant of the prompt.
     */
    override fun onSavePassword(
        url: String?,
        username: String?,
        password: String?,
        isEditable: Boolean,
        message: Message?
    ): Boolean {
        return true
    }
}
