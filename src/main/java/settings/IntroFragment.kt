package settings

import android.view.View
import androidx.lifecycle.Lifecycle
import app.core.PermissionRequester
import app.permission.DangerousPermission
import app.provider.ProviderFactory
import app.mivaria.IntroViewModel
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import fh.a_2
import java.lang.ref.WeakReference

class IntroFragment : BaseFragment<IntroViewModel>() {

    override fun bindLifecycle(activity: BaseActivity, viewModel: IntroViewModel) {
        super.bindLifecycle(activity, viewModel)
        // The activity is held in a WeakReference so the view model does not keep it alive after
        // it is destroyed.
        viewModel.startChecks(WeakReference(activity))

        // isResumeEvent matches only ON_RESUME, so runPendingAction is tied to the screen being
        // resumed, not to other lifecycle events.
        lifecycleDisposables.b(
            helper.h2(::isResumeEvent).H5(
                FunctionConsumer { viewModel.runPendingAction() },
                a_2.f,
                a_2.c,
                a_2.d
            )
        )
        // A permission denial replaces this screen with PermissionRequestFragment; it sits in
        // lifecycleDisposables, unlike the view handlers below.
        lifecycleDisposables.b(
            viewModel.permissionDeniedSubject.H5(
                FunctionConsumer { activity.showFragment(PermissionRequestFragment()) },
                a_2.f,
                a_2.c,
                a_2.d
            )
        )
    }

    private fun isResumeEvent(event: Lifecycle.Event) = event == Lifecycle.Event.ON_RESUME

    override fun onBindView(
        activity: BaseActivity,
        activityRoot: View,
        fragmentRoot: View,
        viewModel: IntroViewModel
    ) {
        super.onBindView(activity, activityRoot, fragmentRoot, viewModel)
        viewDisposables.b(
            viewModel.dialogSubject.H5(
                FunctionConsumer { activity.showFragment(SettingFragment()) },
                a_2.f,
                a_2.c,
                a_2.d
            )
        )
        viewDisposables.b(
            viewModel.retrySubject.H5(
                FunctionConsumer {
                    val permissionRequester = PermissionRequester(activity)
                    // 201 is the request code for the accounts permission
                    permissionRequester.requestPermission(
                        DangerousPermission.GET_ACCOUNTS, 201
                    )
                },
                a_2.f,
                a_2.c,
                a_2.d
            )
        )
        viewDisposables.b(viewModel.completionSignal.H0 {
            // requireContext throws IllegalStateException if the fragment is no longer attached
            // when completion arrives.
            val provider = ProviderFactory.Instance.createProvider(requireContext())
            activity.showFragment(provider, false)
        })
    }

    override fun getLayoutResId() = R.layout.fragment_intro

    override fun getViewModelClass(): Class<IntroViewModel> = IntroViewModel::class.java
}
