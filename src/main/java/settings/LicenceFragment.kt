package settings

import android.view.View
import android.widget.TextView
import app.core.hasAccessCode
import app.mivaria.OpenSourceViewModel
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import fh.a_2

class LicenceFragment : BaseFragment<OpenSourceViewModel>() {

    override fun bindLifecycle(activity: BaseActivity, viewModel: OpenSourceViewModel) {
        super.bindLifecycle(activity, viewModel)
        // hasAccessCode is the test applied to extras before popFragmentOrFinish closes this
        // screen.
        lifecycleDisposables.b(
            activity.extrasSubject
                .h2 { it.hasAccessCode() }
                .H5(
                    FunctionConsumer { activity.popFragmentOrFinish() },
                    a_2.f,
                    a_2.c,
                    a_2.d
                )
        )
    }

    override fun onBindView(
        activity: BaseActivity,
        activityRoot: View,
        fragmentRoot: View,
        viewModel: OpenSourceViewModel
    ) {
        super.onBindView(activity, activityRoot, fragmentRoot, viewModel)
        // The view is looked up once per bind; each content emission replaces the whole text.
        val licenceText = fragmentRoot.findViewById<TextView>(R.id.licenceText)
        viewDisposables.b(
            viewModel.contentSubject.H5(
                FunctionConsumer { licenceText.text = it },
                a_2.f,
                a_2.c,
                a_2.d
            )
        )
        // Any eventSubject value closes the screen the same way as extras with an access code.
        viewDisposables.b(
            viewModel.eventSubject.H5(
                FunctionConsumer { activity.popFragmentOrFinish() },
                a_2.f,
                a_2.c,
                a_2.d
            )
        )
    }

    override fun getLayoutResId() = R.layout.fragment_licence

    override fun getViewModelClass(): Class<OpenSourceViewModel> = OpenSourceViewModel::class.java
}
