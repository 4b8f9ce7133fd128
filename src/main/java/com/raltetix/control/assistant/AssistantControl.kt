package com.raltetix.control.assistant

import app.log.Logger2
import com.raltetix.android.plugin.library.AccessibilityBinder
import com.raltetix.android.plugin.library.PackageUtil
import com.raltetix.android.plugin.library.RsAccessibilityManager
import com.raltetix.control.Controllable
import com.raltetix.control.ControllableType
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

/**
 * Control through the assistant plugin app, whose service this binds. The plugin is updated from the
 * update server's update.json; answers come on the main thread.
 */
class AssistantControl : AccessibilityBinder<AssistantControl>(), Controllable {
    companion object {
        /** startUpdate's first answer: the download has started. */
        const val UPDATE_STARTED = 105
    }

    private val scope = MainScope()

    override fun getType() = ControllableType.Assistant

    override fun shouldUpdate(url: String, result: (Boolean) -> Unit) {
        val context = getContext()!!
        scope.launch {
            try {
                result(RsAccessibilityManager.getAssistantMetaData(url).versionCode > PackageUtil.fetchAssistantVersion(context))
            } catch (e: Exception) {
                Logger2.error("Fail to check update. Message=${e.message}")
            }
        }
    }

    override fun startUpdate(url: String, result: (Int) -> Unit) {
        result(UPDATE_STARTED)
        RsAccessibilityManager.installAssistantDirectly(getContext()!!, url, { code -> scope.launch { result(code) } }, { true })
    }
}
