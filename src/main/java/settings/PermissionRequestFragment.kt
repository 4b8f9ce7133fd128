/*
 * Walks the user through granting storage, phone-state, notification and overlay permissions one
 * at a time, and shows or hides parts of the layout depending on the device and the build.
 * bindViews subscribes to the view model's relays and turns each emitted permission into a system
 * request, using request codes 202, 205 and 206 for runtime permissions.
 * onRequestPermissionsResult and onActivityResult check again what is still missing and push the
 * next step back onto those relays, or emit finishedRelay once PermissionChecker2 reports nothing
 * unmet. bindLifecycle ties lifecycle events to the view model's checks and ends every activity if
 * the screen is left while permissions are still unmet. pendingAction is shared between the
 * overlay branch and onResume.
 */
package settings

import activity.RCActivityStack
import android.content.Intent
import android.os.Build
import android.view.View
import androidx.lifecycle.Lifecycle
import app.compare.BackStackIncreaseObservable
import app.norveno.BuildFlags
import app.core.PermissionChecker2
import app.core.PermissionRequester
import app.log.Logger2
import app.permission.DangerousPermission
import app.permission.SpecialPermission
import app.mivaria.PermissionRequestViewModel
import preference.SettingPreferences
import permission.PermissionOnceStore
import com.jakewharton.rxbinding2.view.RxView
import com.raltetix.android.plugin.library.PackageUtil
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import control.ControlManager
import io.reactivex.Observable
import io.reactivex.internal.functions.Functions
import java.lang.ref.WeakReference

class PermissionRequestFragment : BaseFragment<PermissionRequestViewModel>() {

    /**
     * Set only in the DRAW_OVERLAYS branch for the partner flavor and run by onResume. It clears
     * itself before doing its work, so each value runs at most once.
     */
    private var pendingAction: (() -> Unit)? = null

    override fun bindViews(activity: BaseActivity, activityRoot: View, fragmentRoot: View, viewModel: PermissionRequestViewModel) {
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)

        // The !! throws if the layout has no view with this id; the same holds for each
        // findViewById below.
        val requestButton: View = fragmentRoot.findViewById(R.id.requestButton)!!
        RxView.clicks(requestButton)
            .subscribe({ viewModel.requestRefresh() }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            .run { viewDisposables.add(this) }


        // Built lazily on the first relay emission and then shared by every subscription in this
        // bindViews call, so the requester exists only once something is actually requested.
        val requester by lazy { PermissionRequester(activity) }

        viewModel.permissionTypeRelay.subscribe({ specialPermission ->
            when (specialPermission) {
                SpecialPermission.DRAW_OVERLAYS -> {
                    // On the partner flavor the overlay result is also rechecked on the next
                    // resume: onActivityResult(1001, 0, null) re-emits DRAW_OVERLAYS if it is
                    // still missing, or finishes if nothing is unmet. Clearing pendingAction first
                    // keeps any new value that is set during that call.
                    if (requester.isPartnerFlavor()) {
                        // Re-run the overlay result handling on the next resume
                        pendingAction = {
                            pendingAction = null
                            onActivityResult(1001, 0, null)
                        }
                    }
                    requester.requestOverlayPermission()
                }
                SpecialPermission.MANAGE_STORAGE -> {
                    requester.requestManageStorage()
                }
                else -> {
                    // Any other special permission is only logged, and no request is made.
                    Logger2.debug("Not supported special permission : $specialPermission")
                }
            }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            .run { viewDisposables.add(this) }

        // Each request marks the permission screen as seen before asking. The request code tells
        // onRequestPermissionsResult where to resume the chain, and any permission other than
        // these three is silently ignored.
        viewModel.permissionRequestRelay.subscribe({
            val app = activity.applicationContext
            PermissionOnceStore(app).setPermissionSeen(true)
            // Permission 요청
            if (it == BuildFlags.storagePermission) {
                requester.requestPermission(it, 202)
            } else if (it == DangerousPermission.READ_PHONE_STATE) {
                requester.requestPermission(it, 205)
            } else if (it == DangerousPermission.POST_NOTIFICATIONS) {
                requester.requestPermission(it, 206)
            }
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            .run { viewDisposables.add(this) }


        // Opens the app's system details screen, where permissions can be granted by hand.
        viewModel.clickRelay.subscribe({
            requester.openAppDetails()
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            .run { viewDisposables.add(this) }

        // Routes a manage-storage event to the requester's dedicated permission-editor screen, not
        // to requestManageStorage.
        viewModel.manageStorageRelay.subscribe({
            requester.openXiaomiPermissionEditorOnly()
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        .run { viewDisposables.add(this) }

        // Finishing also sets the seen flag, then pops this fragment, or finishes the activity if
        // there is nothing to pop.
        viewModel.finishedRelay.subscribe({
            val context = activity.applicationContext
            PermissionOnceStore(context).setPermissionSeen(true)
            activity.popFragmentOrFinish()
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            .run { viewDisposables.add(this) }


        // 플레이스토어가 없으면 추가 바인딩해야한다
        if (!ControlManager.isReady() && (SettingPreferences.noPlayStore || !PackageUtil.hasPlayStore(requireContext()))) {
            // The install-app section is shown only while ControlManager is not ready and either
            // the preference says there is no Play Store or none is installed.
            fragmentRoot.findViewById<View>(R.id.constraintLayoutInstallApp)!!.visibility = View.VISIBLE
        }

        // This runs after the check above, so below API 33 the section ends up GONE even if the
        // previous block made it visible.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            fragmentRoot.findViewById<View>(R.id.constraintLayoutInstallApp)!!.visibility = View.GONE
        }

        val flavor = resources.getString(R.string.FLAVOR)

        // For flavors whose name contains this substring, the media-access and call-management
        // rows are always hidden.
        if (flavor.contains("lguplus")) {
            fragmentRoot.findViewById<View>(R.id.access_media_container)!!.visibility = View.GONE
            fragmentRoot.findViewById<View>(R.id.manage_calls_container)!!.visibility = View.GONE
        }
    }

    /**
     * Each request code resumes the same chain at its own step and re-emits only the first
     * permission still missing; the order is storage, then phone state, then notifications, then
     * overlays. If everything up to overlays is granted, finishedRelay fires only once no
     * permission that PermissionChecker2 checks is missing.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The permissions and grantResults arrays are ignored, and every branch checks state
        // afresh. So a denial moves the chain forward without asking again. For example, if phone
        // state is denied under code 205, the chain goes straight to notifications. If storage was
        // denied, isEveryPermissionGranted stays false at the end, and nothing is emitted. Unknown
        // codes do nothing.
        when (requestCode) {
            // Like 203 and 204, this branch checks phone state, then notifications, then
            // overlays.
            202 -> {
                if (!hasReadPhoneStatePermission()) {
                    viewModel.permissionRequestRelay.onNext(DangerousPermission.READ_PHONE_STATE)
                }
                else if (!hasPostNotificationsPermission()) {
                    viewModel.permissionRequestRelay.onNext(DangerousPermission.POST_NOTIFICATIONS)
                }
                else if (!canDrawOverlays()) {
                    viewModel.permissionTypeRelay.onNext(SpecialPermission.DRAW_OVERLAYS)
                } else if (isEveryPermissionGranted()) {
                    viewModel.finishedRelay.onNext(Unit)
                }
            }
            203 -> {
                if (!hasReadPhoneStatePermission()) {
                    viewModel.permissionRequestRelay.onNext(DangerousPermission.READ_PHONE_STATE)
                }
                else if (!hasPostNotificationsPermission()) {
                    viewModel.permissionRequestRelay.onNext(DangerousPermission.POST_NOTIFICATIONS)
                }
                else if (!canDrawOverlays()) {
                    viewModel.permissionTypeRelay.onNext(SpecialPermission.DRAW_OVERLAYS)
                } else if (isEveryPermissionGranted()) {
                    viewModel.finishedRelay.onNext(Unit)
                }
            }
            204 -> {
                if (!hasReadPhoneStatePermission()) {
                    viewModel.permissionRequestRelay.onNext(DangerousPermission.READ_PHONE_STATE)
                }
                else if (!hasPostNotificationsPermission()) {
                    viewModel.permissionRequestRelay.onNext(DangerousPermission.POST_NOTIFICATIONS)
                }
                else if (!canDrawOverlays()) {
                    viewModel.permissionTypeRelay.onNext(SpecialPermission.DRAW_OVERLAYS)
                }
                else if (isEveryPermissionGranted()) {
                    viewModel.finishedRelay.onNext(Unit)
                }
            }
            // Code 205 follows the phone-state request, so that check is skipped here.
            205 -> {
                if (!hasPostNotificationsPermission()) {
                    viewModel.permissionRequestRelay.onNext(DangerousPermission.POST_NOTIFICATIONS)
                }
                else if (!canDrawOverlays()) {
                    viewModel.permissionTypeRelay.onNext(SpecialPermission.DRAW_OVERLAYS)
                }
                else if (isEveryPermissionGranted()) {
                    viewModel.finishedRelay.onNext(Unit)
                }
            }
            // Code 206 follows the notification request, so only overlays remain to check.
            206 -> {
                if (!canDrawOverlays()) {
                    viewModel.permissionTypeRelay.onNext(SpecialPermission.DRAW_OVERLAYS)
                }
                else if (isEveryPermissionGranted()) {
                    viewModel.finishedRelay.onNext(Unit)
                }
            }
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()

        // Runs the deferred overlay recheck set up in bindViews, if there is one.
        pendingAction?.invoke()
    }

    override fun getLayoutResId(): Int = R.layout.fragment_permission_request
    override fun getViewModelClass(): Class<PermissionRequestViewModel> = PermissionRequestViewModel::class.java

    /**
     * Finishing depends on everything PermissionChecker2 treats as unmet, not only on the
     * permissions in this chain. Each helper builds a new checker from requireContext(), which
     * throws if the fragment is detached.
     */
    private fun isEveryPermissionGranted(): Boolean {
        val checker = PermissionChecker2(requireContext())
        return !checker.hasUnmetPermissions()
    }

    /**
     * Overlay permission 권한 판단
     */
    private fun canDrawOverlays(): Boolean {
        val checker = PermissionChecker2(requireContext())
        return checker.hasOverlayPermission()
    }

    /**
     * READ_PHONE_STATE permission 권한 판단
     */
    private fun hasReadPhoneStatePermission(): Boolean {
        val checker = PermissionChecker2(requireContext())
        return checker.isPermissionGranted(DangerousPermission.READ_PHONE_STATE)
    }

    /**
     * PostNotifications permission 권한 판단
     */
    private fun hasPostNotificationsPermission(): Boolean {
        // Below API 33 notifications count as granted. On API 31, for example, this returns true,
        // and the chain skips straight to overlays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val checker = PermissionChecker2(requireContext())
            return checker.isPermissionGranted(DangerousPermission.POST_NOTIFICATIONS)
        }
        return true
    }

    /**
     * STORAGE permission 권한 판단
     */
    private fun hasStoragePermission(): Boolean {
        val checker = PermissionChecker2(requireContext())
        return checker.isPermissionGranted(BuildFlags.storagePermission)
    }

    /**
     * Android 5.1.0 이하 버전 여부
     */
    private fun isBelowMarshmallow(): Boolean {
        // Used by onActivityResult to skip all result handling below API 23.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
    }

    override fun bindLifecycle(activity: BaseActivity, viewModel: PermissionRequestViewModel) {
        super.bindLifecycle(activity, viewModel)
        // The view model gets only a weak reference, so it does not keep the activity alive.
        viewModel.setActivity(WeakReference(activity))

        helper
            .filter { it == Lifecycle.Event.ON_START }
            .subscribe({
                viewModel.checkAfterDelay()
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            .run { lifecycleDisposables.add(this) }

        helper
            .filter { it == Lifecycle.Event.ON_RESUME }
            .subscribe({
                viewModel.checkNextPermission()
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            .run { lifecycleDisposables.add(this) }

        helper
            .filter { it == Lifecycle.Event.ON_STOP }
            .subscribe({
                viewModel.disposeDisposablesA()
            }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            .run { lifecycleDisposables.add(this) }

        // Only the first event from either source is seen, because of take(1). The filter comes
        // after take, so if nothing is unmet at that moment, the app stays open and later events
        // are never watched.
        Observable.merge(
            listOf(
                BackStackIncreaseObservable(activity.supportFragmentManager).map { "backStackPopEvent" },
                helper.filter { it == Lifecycle.Event.ON_DESTROY }.map { "it == Lifecycle.Event.ON_DESTROY" }
            )
        ).take(1).filter {
            PermissionChecker2(activity).hasUnmetPermissions()
        }.subscribe({
            // The logged value is the label mapped from whichever source fired first.
            Logger2.error("Runtime Permission is not granted yet :: Finish Application by {$it}")
            RCActivityStack.finishAll()
        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
            .run { lifecycleDisposables.add(this) }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Below API 23 every request code is ignored.
        if (isBelowMarshmallow())
            return
        when (requestCode) {
            // Codes 1001 and 1002 are handled the same way: ask for overlays again while they are
            // missing, otherwise finish if nothing is unmet.
            1001 -> {
                if (!canDrawOverlays()) {
                    viewModel.permissionTypeRelay.onNext(SpecialPermission.DRAW_OVERLAYS)
                } else if (isEveryPermissionGranted()) {
                    viewModel.finishedRelay.onNext(Unit)
                }
            }
            1002 -> {
                if (!canDrawOverlays()) {
                    viewModel.permissionTypeRelay.onNext(SpecialPermission.DRAW_OVERLAYS)
                } else if (isEveryPermissionGranted()) {
                    viewModel.finishedRelay.onNext(Unit)
                }
            }
            2000 -> {
                // Reports overlay granted before any check is made, whatever the actual overlay
                // state is.
                viewModel.overlayGrantedSubject.onNext(true)

                // This chain checks storage, phone state and overlays, but not notifications. A
                // storage request made here comes back as code 202, which picks up the usual
                // chain.
                if (!hasStoragePermission()) {
                    viewModel.permissionRequestRelay.onNext(BuildFlags.storagePermission)
                }
                else if (!hasReadPhoneStatePermission()) {
                    viewModel.permissionRequestRelay.onNext(DangerousPermission.READ_PHONE_STATE)
                }
                else if (!canDrawOverlays()) {
                    viewModel.permissionTypeRelay.onNext(SpecialPermission.DRAW_OVERLAYS)
                }
                else if (isEveryPermissionGranted()) {
                    viewModel.finishedRelay.onNext(Unit)
                }
            }
            1003 -> {
                // Code 1003 never requests anything; it only finishes once nothing is unmet.
                if (isEveryPermissionGranted()) {
                    viewModel.finishedRelay.onNext(Unit)
                }
            }
        }
    }

}
