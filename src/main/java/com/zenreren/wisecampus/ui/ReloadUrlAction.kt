package com.zenreren.wisecampus.ui

import com.zenreren.wisecampus.databinding.ActivityMainBinding

/**
 * 重新加载url操作
 */
class ReloadUrlAction(
    private val binding: ActivityMainBinding,
    private val activity: MainActivity
) : () -> Unit {

    /**
     * Reloads whatever url the activity last recorded as current.
     */
    override fun invoke() {
        binding.wv.loadUrl(activity.currentUrl)
    }
}
