/*
 * Shows a dialog about blocked permissions and acts on the user's choice. showPermissionDialog
 * dispatches a MessageDialogConfig whose texts are lambdas over resource getters. It has two
 * buttons: one opens this app's system settings page, and the other sends an event through
 * EngineController. Both buttons then finish the activity.
 */
package app.core

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import app.device.EngineController
import app.mivaria.BaseViewModel
import com.raltetix.rs.activity.raltetix.R

class PermissionPresenter(application: Application) : BaseViewModel(application) {

    /**
     * The activity is captured by the button callbacks, so it is used later, when a button is
     * pressed.
     */
    fun showPermissionDialog(activity: Activity) {
        dispatchAction(
            MessageDialogConfig(
                { permissionSettingText },
                { blockedPermissionsText },
                MessageDialogConfig.DialogButton(
                    { startSettingText },
                    { openAppSettings(activity) }
                ),
                MessageDialogConfig.DialogButton(
                    { noText },
                    { finishWithLogging(activity) }
                ),
                false
            )
        )
    }

    private fun openAppSettings(activity: Activity) {
        // The "package:" URI with this app's package name selects its details page in system
        // settings.
        activity.startActivity(
            Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.parse("package:${activity.packageName}")
            )
        )
        activity.finish()
    }

    private fun finishWithLogging(activity: Activity) {
        // Notifies the engine before closing the activity
        EngineController.getInstance(null)!!.controller.sendEvent(247, 12)
        activity.finish()
    }

    // Text references
    private val permissionSettingText get() = resources.textOf(R.string.permission_setting)
    /**
     * These getters look up the resource on every access, so each lambda reads the text when it is
     * invoked.
     */
    private val blockedPermissionsText get() = resources.textOf(R.string.request_blocked_dangerous_permissions)
    private val startSettingText get() = resources.textOf(R.string.start_setting_activity)
    private val noText get() = resources.textOf(R.string.common_no)
}
