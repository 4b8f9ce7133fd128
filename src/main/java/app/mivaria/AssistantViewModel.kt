/*
 * Drives the assistant setup screen through five LiveData signals that are only ever set to null,
 * so observers react to the emission itself. startConditionCheck waits on ControlManager.ready
 * and, depending on the controllable's kind and readiness, checks for an update, signals the
 * internal assistant, signals permission or falls back to refreshState. refreshState looks at
 * plugin support, store presence, the install permission and engine types. updateAssistant and
 * checkUpdate both use the URL built from the SSL and address settings.
 */
package app.mivaria

import android.Manifest
import android.app.Application
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.raltetix.android.plugin.library.RsAccessibilityManager
import com.raltetix.control.Controllable
import com.raltetix.control.ControllableType
import com.raltetix.control.assistant.AssistantControl
import com.raltetix.control.assistant.InternalAssistantControl
import control.ControlManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.log.Logger2
import preference.SettingPreferences
import settings2.SettingsHolder
import app.util2.isPackageInstalled

class AssistantViewModel(
    private val application: Application
) : BaseViewModel(application) {

    /**
     * Fired by startConditionCheck when ready, by checkUpdate when no update is needed, and by
     * updateAssistant on any code other than 105 or 106 or on a throw.
     */
    val permissionResult = MutableLiveData<Unit?>()

    val updateResult = MutableLiveData<Unit?>()

    val checkResult = MutableLiveData<Unit?>()

    val installResult = MutableLiveData<Unit?>()

    val internalAssistantResult = MutableLiveData<Unit?>()

    private val assistantUrl =
        "${if (SettingPreferences.updateServerSslEnabled) "https" else "http"}://${SettingPreferences.updateServerAddress}"

    fun isMarketInstalled(): Boolean {
        // Returns false only when the lookup throws NameNotFoundException; any other exception
        // propagates to the caller.
        try {
            application.packageManager.getPackageInfo("com.android.vending", 1)
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
            return false
        }

        return true
    }

    /**
     * Install requires install-required packages permission.
     */
    fun canRequestInstallPackages() = try {
        // API 33 and later use the PackageInfoFlags overload.
        val packageInfo = if (Build.VERSION.SDK_INT >= 33) {
            application.packageManager.getPackageInfo(application.packageName, PackageManager.PackageInfoFlags.of(PackageManager.GET_PERMISSIONS.toLong()))
        } else {
            @Suppress("DEPRECATION")
            application.packageManager.getPackageInfo(application.packageName, PackageManager.GET_PERMISSIONS)
        }
        var canInstall = false
        // Checks only that the manifest declares REQUEST_INSTALL_PACKAGES, not that it is granted.
        // A null permission list leaves the result false.
        packageInfo.requestedPermissions?.forEach {
            if (it == Manifest.permission.REQUEST_INSTALL_PACKAGES) {
                canInstall = true
                return@forEach
            }
        }

        canInstall
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    fun refreshState() {
        // installResult fires in two cases: the accessibility plugin is unsupported, or there is
        // no store and no declared install permission.
        if (!RsAccessibilityManager.isSupported()) {
            installResult.value = null
        } else if (!isMarketInstalled() && !canRequestInstallPackages()) {
            installResult.value = null
        }

        // With no valid engine type, checkResult fires only for an installed but disabled plugin.
        // Otherwise only the first engine type is checked.
        if (ControlManager.getValidEngineType(application).isEmpty()) {
            if (RsAccessibilityManager.isPluginInstalled(application) && !RsAccessibilityManager.isPluginEnabled(application)) {
                checkResult.value = null
            }
        } else if (ControlManager.getValidEngineType(application)[0] == ControllableType.InternalAssistant) {
            internalAssistantResult.value = null
        }
    }

    fun checkUpdate(controllable: Controllable) {
        // Skips silently when the assistant plugin package is missing. A throw from shouldUpdate
        // is logged, not rethrown.
        if (application.isPackageInstalled("com.raltetix.android.plugin.assistant")) {
            try {
                controllable.shouldUpdate(assistantUrl) {
                    if (it) {
                        updateResult.value = null
                    } else {
                        permissionResult.value = null
                    }
                }
            } catch (e: Throwable) {
                e.printStackTrace()
                Logger2.error("Fail to check update. Message=${e.message}")
            }
        }
    }

    fun getContext(): Context {
        return application
    }

    fun startConditionCheck() {
        // Runs on the main thread so the LiveData can be set through value. Every emission from
        // ready reruns the checks.
        viewModelScope.launch(Dispatchers.Main) {
            ControlManager.ready(application).collect() {
                // An AssistantControl checks for updates only when auto-update is enabled.
                // Otherwise it falls through to the isReady branch.
                if (ControlManager.getControllable() is AssistantControl && SettingPreferences.autoUpdateEnabled) {
                    checkUpdate(ControlManager.getControllable())
                } else if (ControlManager.getControllable() is InternalAssistantControl) {
                    SettingsHolder.rebootOffScreenAgree = false
                    internalAssistantResult.value = null
                } else if (ControlManager.isReady()) {
                    permissionResult.value = null
                } else {
                    refreshState()
                }
            }
        }
    }

    fun updateAssistant() {
        viewModelScope.launch(Dispatchers.Main) {
            try {
                ControlManager.getControllable().startUpdate(assistantUrl) {
                    // Codes 105 and 106 are only logged as the update having started.
                    if (it == 105 || it == 106) {
                        Logger2.info("Update is started.")
                    } else {
                        permissionResult.value = null
                    }
                }
            } catch (t: Throwable) {
                Logger2.error("Fail to update assistant. Message=${t.message}")
                permissionResult.value = null
            }
        }
    }
}
