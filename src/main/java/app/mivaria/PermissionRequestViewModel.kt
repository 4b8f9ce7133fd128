/*
 * Runs a step-by-step permission flow. Each call to checkNextPermission finds the first unmet
 * requirement in a fixed priority order and arms one pending request for it. The armed request
 * fires on one of the public relays only after requestRefresh pushes on requestRelay, and only on
 * the first such push, so the observing screen decides when the prompt is shown. Pending requests
 * live in disposablesB, which every check clears, so a new check replaces the old request.
 * Periodic re-checks live in disposablesA. When nothing is missing, finishedRelay emits at once.
 */
package app.mivaria

import android.app.Activity
import android.app.Application
import android.os.Build
import android.os.Build.VERSION.SDK_INT
import android.os.Environment
import app.norveno.BuildFlags
import app.core.PermissionChecker2
import app.permission.DangerousPermission
import app.permission.PermissionUtils
import app.permission.SpecialPermission
import app.permission.SpecialPermissionUtil
import permission.PermissionOnceStore
import app.util2.AppUtils
import com.raltetix.rs.activity.raltetix.R
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import java.lang.ref.WeakReference
import java.util.concurrent.TimeUnit.MILLISECONDS

class PermissionRequestViewModel(
    private val application: Application
) : BaseViewModel(application) {

    // region Properties (subjects/relays/other state)
    val permissionTypeRelay = PublishSubject.create<SpecialPermission>()
    val permissionRequestRelay = PublishSubject.create<DangerousPermission>()
    val clickRelay = PublishSubject.create<Unit>()
    val manageStorageRelay = PublishSubject.create<Unit>()
    val finishedRelay = PublishSubject.create<Unit>()
    /**
     * Starts as false, so the value!! read in checkNextPermission cannot be null. While it stays
     * false and the guide is required, the manage-storage click step wins over every later step.
     */
    val overlayGrantedSubject = BehaviorSubject.createDefault<Boolean>(false)
    val requestRelay = PublishSubject.create<Unit>()

    private val permissionChecker = PermissionChecker2(application)
    /**
     * Each composite is created on first use. onCleared touches both, so both exist after the view
     * model is cleared.
     */
    private val disposablesA by lazy { CompositeDisposable() }
    private val disposablesB by lazy { CompositeDisposable() }
    // endregion

    // region Lifecycle
    override fun onCleared() {
        super.onCleared()
        disposablesA.clear()
        disposablesB.clear()
    }
    // endregion

    // region Public
    fun addToDisposablesA(disposable: Disposable) {
        disposablesA.add(disposable)
    }

    fun addToDisposablesB(disposable: Disposable) {
        disposablesB.add(disposable)
    }

    /**
     * Stores the activity through the weak reference and starts the flow immediately, so the
     * checker has the activity before the first check runs.
     */
    fun setActivity(activity: WeakReference<Activity>) {
        permissionChecker.activity = activity
        checkNextPermission()
    }

    fun checkNextPermission() {
        // Disposes the previously armed request and its requestRelay subscription, so only the
        // step chosen by this check answers the next refresh.
        disposablesB.clear()
        // Both values are lazy, so the required and blocked checks run only when the guide branch
        // is not taken.
        val permissions by lazy { permissionChecker.requiredPermissions() }
        val hasBlockedPermission by lazy { permissionChecker.arePermissionsBlocked(permissions) }

        when {
            AppUtils.isGuideRequired() && !overlayGrantedSubject.value!! -> {
                requestManageStorageClick()
            }
            hasBlockedPermission -> {
                requestClickOnce()
            }
            needsSettingsPermission() -> {
                requestStorageSetting()
            }
            // Asks for READ_PHONE_STATE when the resource flag is true and the checker reports
            // that permission as not granted.
            application.resources.getBoolean(R.bool.IS_SUPPORT_EXAMINE_DEVICE_STATUS) && !needsReadPhoneState() -> {
                requestPermission(DangerousPermission.READ_PHONE_STATE)
            }
            needsPostNotifications() -> {
                requestPermission(DangerousPermission.POST_NOTIFICATIONS)
            }
            application.resources.getBoolean(R.bool.IS_SUPPORT_DRAW_OVERLAY) && !permissionChecker.hasOverlayPermission() -> {
                requestDrawOverlays()
            }
            !SpecialPermissionUtil.canWriteSettings(permissionChecker.context) &&
                !AppUtils.canSkipWriteSettings(getApplication<Application>()) -> {
                requestWriteSettings()
            }
            needsManageStorage() -> {
                requestManageStoragePermission()
            }
            // When the once-store has not recorded hasSeenPermission, finishedRelay emits only
            // after the next refresh. The else branch emits it immediately.
            needsBatteryOptimization() -> {
                requestFinish()
            }
            else -> {
                finishedRelay.onNext(Unit)
            }
        }
    }
    // endregion

    // region Permission Categorization
    fun needsManageStorage(): Boolean {
        // True only on Android 11 or later, when PermissionUtils reports MANAGE_EXTERNAL_STORAGE
        // for the app and the system says the app is not yet an external storage manager.
        return SDK_INT >= Build.VERSION_CODES.R &&
               PermissionUtils.hasPermission(application.applicationContext, "android.permission.MANAGE_EXTERNAL_STORAGE") &&
              !Environment.isExternalStorageManager()
    }

    /**
     * Applies only below Android 11, and only when the storage permission is among the build's
     * enabled permissions and not yet granted.
     */
    fun needsSettingsPermission(): Boolean =
        BuildFlags.storagePermission in BuildFlags.enabledPermissions && !isWriteSettingsGranted() && SDK_INT < Build.VERSION_CODES.R

    fun needsPostNotifications(): Boolean =
        SDK_INT >= Build.VERSION_CODES.TIRAMISU && !isPostNotificationsGranted()

    fun needsBatteryOptimization(): Boolean =
        !PermissionOnceStore(application).hasSeenPermission

    fun needsReadPhoneState(): Boolean =
        permissionChecker.isPermissionGranted(DangerousPermission.READ_PHONE_STATE)
    // endregion

    // region Permission Check Helpers
    fun isPostNotificationsGranted(): Boolean =
        permissionChecker.isPermissionGranted(DangerousPermission.POST_NOTIFICATIONS)

    fun isWriteSettingsGranted(): Boolean =
        permissionChecker.isPermissionGranted(BuildFlags.storagePermission)
    // endregion

    // region Permission Requests
    // Returns an action that emits the value on the relay only the first time it is invoked
    private fun <T : Any> onClickOnce(relay: PublishSubject<T>, value: () -> T): () -> Unit {
        // The subject is created and subscribed only on the first call of the returned action. Its
        // completion pushes value() once. Calling onComplete again on an already completed subject
        // does nothing. For example, three refreshes produce one emission.
        val clickEvent by lazy {
            CompletableSubject.create().also { subject ->
                disposablesB.add(subject.subscribe { relay.onNext(value()) })
            }
        }
        return { clickEvent.onComplete() }
    }

    // Emits the value once on the next refresh request; cleared on the next permission check
    private fun <T : Any> PublishSubject<T>.emitOnRequest(value: T) {
        val onClick = onClickOnce(this) { value }
        // The subscription is held in disposablesB, so the next checkNextPermission removes it
        // together with the armed action.
        requestRelay.subscribeToB { onClick() }
    }

    fun requestRefresh() = requestRelay.onNext(Unit)

    fun requestDrawOverlays() = permissionTypeRelay.emitOnRequest(SpecialPermission.DRAW_OVERLAYS)

    fun requestStorageSetting() = permissionRequestRelay.emitOnRequest(BuildFlags.storagePermission)

    fun requestWriteSettings() = permissionTypeRelay.emitOnRequest(SpecialPermission.WRITE_SETTINGS)

    fun requestPermission(permission: DangerousPermission) = permissionRequestRelay.emitOnRequest(permission)

    fun requestManageStoragePermission() = permissionTypeRelay.emitOnRequest(SpecialPermission.MANAGE_STORAGE)

    fun requestClickOnce() = clickRelay.emitOnRequest(Unit)

    fun requestManageStorageClick() = manageStorageRelay.emitOnRequest(Unit)

    fun requestFinish() = finishedRelay.emitOnRequest(Unit)
    // endregion

    fun recheckPermissions() = checkNextPermission()

    fun checkAfterDelay() {
        val isApi26or27 = SDK_INT in Build.VERSION_CODES.O..Build.VERSION_CODES.O_MR1
        if (isApi26or27) {
            // On API 26 and 27, the check re-runs every 200 ms on the main thread, and each tick
            // clears and re-arms disposablesB. Polling continues until disposeDisposablesA or
            // onCleared clears disposablesA. Other API levels check once.
            Observable.interval(200L, 200L, MILLISECONDS, AndroidSchedulers.mainThread())
                .subscribeToA { checkNextPermission() }
        } else {
            checkNextPermission()
        }
    }

    fun disposeDisposablesA() = disposablesA.clear()

    // region Rx Extensions
    private fun <T : Any> Observable<T>.subscribeToA(onNext: (T) -> Unit) {
        // With ON_ERROR_MISSING, an upstream error goes to the RxJavaPlugins error handler as an
        // OnErrorNotImplementedException. The returned disposable is added to disposablesA.
        subscribe({ onNext(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            .let(::addToDisposablesA)
    }

    private fun <T : Any> Observable<T>.subscribeToB(onNext: (T) -> Unit) {
        // Same as subscribeToA, except the disposable is added to disposablesB, so every check
        // cancels it.
        subscribe({ onNext(it) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            .let(::addToDisposablesB)
    }
    // endregion
}
