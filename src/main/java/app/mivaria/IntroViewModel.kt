package app.mivaria

import android.app.Activity
import android.app.Application
import app.core.MessageDialogConfig
import app.permission.DangerousPermission
import app.permission.DangerousPermissionUtil
import app.permission.PermissionManager
import app.update.UpdateInstaller
import app.util2.MainThread
import com.raltetix.rs.activity.raltetix.R
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import preference.SettingPreferences
import java.lang.ref.WeakReference

/**
 * Startup checks of the intro screen. A check runs when the screen is resumed, so it sees what the
 * user granted meanwhile. With auto update on, the update server is asked first: an offered update
 * is put to the user (installing it needs the accounts permission, which retrySubject asks for),
 * a failed check behind a proxy opens the settings (dialogSubject), otherwise the permissions
 * follow. While a permission is missing it asks for the permission screen and stays pending,
 * otherwise it completes and the intro moves on.
 */
class IntroViewModel(application: Application) : BaseViewModel(application) {
    val permissionDeniedSubject = PublishSubject.create<Unit>()
    val dialogSubject = PublishSubject.create<Unit>()
    val retrySubject = PublishSubject.create<Unit>()
    val completionSignal = CompletableSubject.create()

    private var activity: WeakReference<out Activity> = WeakReference<Activity>(null)
    private var pendingAction: (() -> Unit)? = null
    private var installer: UpdateInstaller? = null

    fun startChecks(activity: WeakReference<out Activity>) {
        this.activity = activity
        pendingAction = if (navigator.shouldShowUpdate(bundleState.value)) ::checkUpdate else ::checkPermissions
    }

    fun runPendingAction() {
        val action = pendingAction ?: return
        pendingAction = null
        action()
    }

    private fun checkUpdate() {
        navigator.checkForUpdate(activity.get() ?: getApplication(), { found ->
            MainThread.runOrPost {
                installer = found
                dispatchAction(MessageDialogConfig(
                    { resources.textOf(R.string.update_title) },
                    { resources.textOf(R.string.update_desc) },
                    MessageDialogConfig.DialogButton({ resources.textOf(R.string.common_confirm) }, ::installUpdate),
                    MessageDialogConfig.DialogButton({ resources.textOf(R.string.useragree_cancel) }, ::checkPermissions)))
            }
        }, { MainThread.runOrPost { checkPermissions() } }, {
            MainThread.runOrPost {
                if (SettingPreferences.proxyConfigEnabled) {
                    // The check runs again when the user comes back from the settings.
                    pendingAction = ::checkUpdate
                    dialogSubject.onNext(Unit)
                } else checkPermissions()
            }
        })
    }

    /** The update goes ahead once the accounts permission is granted; the check runs again on return. */
    private fun installUpdate() {
        if (!DangerousPermissionUtil.isGranted(getApplication(), DangerousPermission.GET_ACCOUNTS)) {
            pendingAction = ::installUpdate
            retrySubject.onNext(Unit)
            return
        }
        pendingAction = ::checkUpdate
        installer?.install { }
    }

    private fun checkPermissions() {
        val context = activity.get() ?: getApplication<Application>()
        if (PermissionManager.getInstance().hasUnmetPermissions(context)) {
            pendingAction = ::checkPermissions
            permissionDeniedSubject.onNext(Unit)
        } else {
            completionSignal.onComplete()
        }
    }
}
