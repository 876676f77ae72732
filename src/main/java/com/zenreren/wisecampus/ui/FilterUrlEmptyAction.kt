package com.zenreren.wisecampus.ui

/**
 * url过滤空操作
 */
internal object FilterUrlEmptyAction : () -> Unit {

    /**
     * Does nothing; it fills an action slot where no follow-up work is needed.
     */
    override fun invoke() {

    }
}
