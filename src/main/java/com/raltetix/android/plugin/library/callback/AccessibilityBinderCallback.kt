package com.raltetix.android.plugin.library.callback

import com.raltetix.android.plugin.common.AssistantError

/** What an AccessibilityBinder reports about its connection to the assistant plugin. */
interface AccessibilityBinderCallback {
    fun onConnected()
    fun onDisconnected()
    fun onError(error: AssistantError)
    fun onStateChange(available: Boolean)
    fun onKeyError(error: AssistantError)
    fun onCheckUpdateResult(state: Int, current: Int, latest: Int)
    fun onAppUpdateResult(result: Int)
}
