package control

import android.content.Context
import app.context.AppContext
import app.log.Logger2
import com.raltetix.android.plugin.common.AssistantError
import com.raltetix.android.plugin.library.RsAccessibilityManager
import com.raltetix.android.plugin.library.callback.AccessibilityBinderCallback
import com.raltetix.control.Controllable
import com.raltetix.control.ControllableType
import com.raltetix.control.assistant.AssistantControl
import com.raltetix.control.assistant.InternalAssistantControl
import com.raltetix.rs.activity.raltetix.R
import control.notsupported.ControlNotSupported
import kotlin.coroutines.resume
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

// the samsungstock flavor uses its own Knox license key
internal val KNOX_LICENSE_KEY = if (AppContext.Holder.context.getString(R.string.FLAVOR).contains("samsungstock")) "YOUR_SAMSUNGSTOCK_KNOX_LICENSE_KEY" else "YOUR_KNOX_LICENSE_KEY"

/**
 * Picks the control back-end for the session: the assistant built into this app where the build has
 * one, else the assistant plugin app while it is installed and switched on. Engine apps and Knox are
 * not on this build.
 */
object ControlManager {
    private var controllable: Controllable = ControlNotSupported()

    fun getControllable(): Controllable = controllable

    /** The assistant plugin library: its state and its direct install. */
    val accessibilityManager = RsAccessibilityManager

    /** Device-admin side of the Knox back-end; Knox is not on this build, so there is none. */
    val knox: Knox? = null

    interface Knox {
        fun deactivateDeviceAdministrator()
    }

    /** True once a control back-end is ready to take the viewer's input. */
    fun isReady(): Boolean = controllable !is ControlNotSupported

    /** The back-ends this device can use now, best first. */
    fun getValidEngineType(context: Context): List<ControllableType> = listOfNotNull(
        ControllableType.InternalAssistant.takeIf { context.resources.getBoolean(R.bool.USE_INTERNAL_ASSISTANT) },
        ControllableType.Assistant.takeIf { RsAccessibilityManager.isPluginInstalled(context) && RsAccessibilityManager.isPluginEnabled(context) })

    /** Selects the best valid back-end, binding the plugin for the assistant, and emits it once it is set. */
    fun ready(context: Context): Flow<Controllable> = flow {
        controllable = when (getValidEngineType(context).firstOrNull()) {
            ControllableType.InternalAssistant -> InternalAssistantControl()
            ControllableType.Assistant -> (controllable as? AssistantControl)?.takeIf { it.isBound() } ?: bindAssistant()
            else -> ControlNotSupported()
        }
        emit(controllable)
    }

    /** ready() from a worker thread: the connect readies the back end before the gateway hears its type. */
    @JvmStatic
    fun readyNow(context: Context): Controllable = runBlocking { ready(context).first() }

    /** The plugin's control once its service is connected, or none when the bind fails. */
    private suspend fun bindAssistant(): Controllable = suspendCancellableCoroutine { cont ->
        val control = AssistantControl()
        control.setBinderCallback(object : AccessibilityBinderCallback {
            override fun onConnected() { if (cont.isActive) cont.resume(control) }
            override fun onDisconnected() { if (controllable === control) controllable = ControlNotSupported() }
            override fun onError(error: AssistantError) {
                Logger2.error("Assistant error: ${error.message}")
                if (cont.isActive) cont.resume(ControlNotSupported())
            }
            override fun onStateChange(available: Boolean) {}
            override fun onKeyError(error: AssistantError) {}
            override fun onCheckUpdateResult(state: Int, current: Int, latest: Int) {}
            override fun onAppUpdateResult(result: Int) {}
        })
        if (!control.bind() && cont.isActive) cont.resume(ControlNotSupported())
    }
}
