/*
 * Streams an assistant install's progress and result as InstallStatus values from a server address
 * built from settings. Each collection of the channelFlow starts a new install, and stopInstalling
 * lets the caller stop it midway.
 */
package app.mivaria

import android.app.Application
import control.ControlManager
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.channelFlow
import preference.SettingPreferences

class AssistantInstallViewModel(
    application: Application
): BaseViewModel(application) {

    private val installUrl =
        "${if (SettingPreferences.updateServerSslEnabled) "https" else "http"}://${SettingPreferences.updateServerAddress}"

    private var installing = true

    val installState = channelFlow {
        ControlManager.accessibilityManager.installAssistantDirectly(
            application,
                installUrl,
            {
                // Result code 0 counts as success. Closing the channel then lets awaitClose return
                // and ends the flow.
                trySendBlocking(InstallStatus(finished = true, success = it == 0))
                close()
            },
            {
                trySendBlocking(InstallStatus(finished = false, progress = it))
                // The progress callback returns this flag, so it returns false once stopInstalling
                // has been called.
                installing
            })

        awaitClose()
    }

    fun stopInstalling() {
        installing = false
    }
}
