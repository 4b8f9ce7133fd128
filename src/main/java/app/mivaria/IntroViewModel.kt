package app.mivaria

import android.app.Activity
import android.app.Application
import app.permission.PermissionManager
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference

/**
 * Startup checks of the intro screen. A check runs when the screen is resumed, so it sees what the
 * user granted meanwhile: while a permission is missing it asks for the permission screen and
 * stays pending, otherwise it completes and the intro moves on.
 */
class IntroViewModel(application: Application) : BaseViewModel(application) {
    val permissionDeniedSubject = PublishSubject.create<Unit>()
    val dialogSubject = PublishSubject.create<Unit>()
    val retrySubject = PublishSubject.create<Unit>()
    val completionSignal = CompletableSubject.create()

    private var activity: WeakReference<out Activity> = WeakReference<Activity>(null)
    private var pendingAction: (() -> Unit)? = null

    fun startChecks(activity: WeakReference<out Activity>) {
        this.activity = activity
        pendingAction = ::checkPermissions
    }

    fun runPendingAction() {
        val action = pendingAction ?: return
        pendingAction = null
        action()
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
