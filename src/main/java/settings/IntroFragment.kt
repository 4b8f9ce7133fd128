/*
 * Drives the intro screen from IntroViewModel's signals. bindLifecycle starts the view model's
 * checks and subscribes for the fragment's lifetime: each resume event runs any pending action,
 * and a permission denial opens PermissionRequestFragment. bindViews adds subscriptions tied to
 * the view. These open SettingFragment, request the accounts permission on retry, and on
 * completion show the fragment that ProviderFactory builds.
 */
package settings

import android.view.View
import androidx.lifecycle.Lifecycle
import app.core.PermissionRequester
import app.permission.DangerousPermission
import app.provider.ProviderFactory
import app.mivaria.IntroViewModel
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import io.reactivex.internal.functions.Functions
import java.lang.ref.WeakReference

class IntroFragment : BaseFragment<IntroViewModel>() {

    override fun bindLifecycle(activity: BaseActivity, viewModel: IntroViewModel) {
        super.bindLifecycle(activity, viewModel)
        // The view model gets the activity only through a WeakReference, and that reference alone
        // does not keep the activity from being garbage-collected.
        viewModel.startChecks(WeakReference(activity))

        // Only ON_RESUME events from helper pass the filter, so a pending action runs when the
        // screen comes back to the front. As in every subscription here, errors go to
        // ON_ERROR_MISSING, which reports them to RxJavaPlugins instead of handling them.
        lifecycleDisposables.add(
            helper.filter(::isResumeEvent).subscribe(
                FunctionConsumer { viewModel.runPendingAction() },
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
        )
        // A permission denial pushes PermissionRequestFragment over this screen, once: the check
        // runs again on every resume while it is shown. It sits in lifecycleDisposables, unlike the
        // view handlers below.
        lifecycleDisposables.add(
            viewModel.permissionDeniedSubject.filter { activity.getCurrentFragment() !is PermissionRequestFragment }.subscribe(
                FunctionConsumer { activity.showFragment(PermissionRequestFragment()) },
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
        )
    }

    /**
     * Used as a method reference by the resume filter above; every other lifecycle event is
     * dropped.
     */
    private fun isResumeEvent(event: Lifecycle.Event) = event == Lifecycle.Event.ON_RESUME

    override fun bindViews(
        activity: BaseActivity,
        activityRoot: View,
        fragmentRoot: View,
        viewModel: IntroViewModel
    ) {
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)
        viewDisposables.add(
            // The check runs again on each resume while the settings are shown; they open once.
            viewModel.dialogSubject.filter { activity.getCurrentFragment() !is SettingFragment }.subscribe(
                FunctionConsumer { activity.showFragment(SettingFragment()) },
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
        )
        // Each retry emission builds a new PermissionRequester around the activity before it asks
        // again.
        viewDisposables.add(
            viewModel.retrySubject.subscribe(
                FunctionConsumer {
                    val permissionRequester = PermissionRequester(activity)
                    // 201 is the request code for the accounts permission
                    permissionRequester.requestPermission(
                        DangerousPermission.GET_ACCOUNTS, 201
                    )
                },
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
        )
        // Unlike the others, this uses the one-argument subscribe. The fragment to show is created
        // by ProviderFactory when the signal arrives, and requireContext throws if this fragment
        // is no longer attached by then.
        viewDisposables.add(viewModel.completionSignal.subscribe {
            val provider = ProviderFactory.Instance.createProvider(requireContext())
            activity.showFragment(provider, false)
        })
    }

    override fun getLayoutResId() = R.layout.fragment_intro

    override fun getViewModelClass(): Class<IntroViewModel> = IntroViewModel::class.java
}
