/*
 * Shows licence text and closes itself on either of two signals. bindLifecycle watches the
 * activity's extras for the fragment's lifetime and pops this screen when extras carrying an
 * access code arrive. bindViews fills the text view from the view model's content and pops the
 * screen on the view model's event signal.
 */
package settings

import android.view.View
import android.widget.TextView
import app.core.hasAccessCode
import app.mivaria.LicenceViewModel
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import io.reactivex.internal.functions.Functions

class LicenceFragment : BaseFragment<LicenceViewModel>() {

    override fun bindLifecycle(activity: BaseActivity, viewModel: LicenceViewModel) {
        super.bindLifecycle(activity, viewModel)
        // Extras that fail hasAccessCode are ignored. Any extras that pass close the screen,
        // whatever else they carry.
        lifecycleDisposables.add(
            activity.extrasSubject
                .filter { hasAccessCode(it) }
                .subscribe(
                    FunctionConsumer { activity.popFragmentOrFinish() },
                    Functions.ON_ERROR_MISSING,
                    Functions.EMPTY_ACTION,
                    Functions.emptyConsumer()
                )
        )
    }

    override fun bindViews(
        activity: BaseActivity,
        activityRoot: View,
        fragmentRoot: View,
        viewModel: LicenceViewModel
    ) {
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)
        val licenceText = fragmentRoot.findViewById<TextView>(R.id.licenceText)!!
        viewDisposables.add(
            viewModel.contentSubject.subscribe(
                FunctionConsumer { licenceText.text = it },
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
        )
        // Any event value leaves the screen the same way an accepted access code does.
        viewDisposables.add(
            viewModel.eventSubject.subscribe(
                FunctionConsumer { activity.popFragmentOrFinish() },
                Functions.ON_ERROR_MISSING,
                Functions.EMPTY_ACTION,
                Functions.emptyConsumer()
            )
        )
    }

    override fun getLayoutResId() = R.layout.fragment_licence

    override fun getViewModelClass(): Class<LicenceViewModel> = LicenceViewModel::class.java
}
