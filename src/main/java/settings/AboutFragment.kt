package settings

import android.text.SpannableString
import android.text.style.UnderlineSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.jakewharton.rxbinding2.view.RxView
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import app.core.hasAccessCode
import io.reactivex.internal.functions.Functions
import app.mivaria.AboutViewModel
import app.util2.AppUtils

class AboutFragment : BaseFragment<AboutViewModel>() {

    override fun getLayoutResId(): Int = R.layout.fragment_about

    override fun getViewModelClass(): Class<AboutViewModel> = AboutViewModel::class.java

    /**
     * Subscriptions made here go into lifecycleDisposables rather than viewDisposables. Whenever
     * the activity's extras carry something for which hasAccessCode returns true,
     * popFragmentOrFinish is called, which pops this fragment or finishes the activity.
     */
    override fun bindLifecycle(activity: BaseActivity, viewModel: AboutViewModel) {
        super.bindLifecycle(activity, viewModel)

        // React to extras that carry an access code
        lifecycleDisposables.add(
                activity.extrasSubject.filter { hasAccessCode(it) }
                        .subscribe(FunctionConsumer { activity.popFragmentOrFinish() }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }

    override fun bindViews(activity: BaseActivity, activityRoot: View, fragmentRoot: View, viewModel: AboutViewModel) {
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)

        // The three TextViews are asserted non-null with !!, so binding throws if the layout lacks
        // any of them. The website button is nullable and gets a click listener only when the
        // layout has it.
        val versionText: TextView = fragmentRoot.findViewById<TextView>(R.id.versionText)!!
        val openSourceLink: TextView = fragmentRoot.findViewById<TextView>(R.id.openSourceLicenceLink)!!
        val appRemove: TextView = fragmentRoot.findViewById<TextView>(R.id.appRemove)!!
        val moveToWebsite: Button? = fragmentRoot.findViewById(R.id.button_move_to_website)

        versionText.setText(viewModel.aboutTitle)

        // The UnderlineSpan runs from index 0 to the full string length with no flags, so the
        // whole licence label is drawn underlined, like a link.
        val openSourceText = SpannableString(getString(R.string.open_source_link))
        val uSpan = UnderlineSpan()
        openSourceText.setSpan(uSpan, 0, openSourceText.length, 0)
        openSourceLink.setText(openSourceText)

        // A click on the licence label does not navigate by itself. It pushes Unit into
        // aboutEvents, and the aboutEvents subscription below turns that into showing the licence
        // screen.
        viewDisposables.add(
                RxView.clicks(openSourceLink).map { Unit }
                        .subscribe(FunctionConsumer { v -> viewModel.aboutEvents.accept(Unit) }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )

        val removeText = SpannableString(getString(R.string.support_remove_app))
        removeText.setSpan(UnderlineSpan(), 0, removeText.length, 0)
        appRemove.setText(removeText)

        // 제거
        viewDisposables.add(
                RxView.clicks(appRemove).map { Unit }
                        .subscribe(FunctionConsumer { v ->
                            viewModel.deactivateDeviceAdmin()
                            // deactivateDeviceAdmin runs before the package delete request,
                            // because Android refuses to uninstall an app while it is an active
                            // device administrator.
                            requestPackageDelete(requireActivity())
                        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )

        moveToWebsite?.setOnClickListener { openWebsite() }

        // Every eventSubject emission closes this screen, whatever its value. This is the same
        // exit as the access-code path in bindLifecycle.
        viewDisposables.add(
                viewModel.eventSubject
                        .subscribe(FunctionConsumer { event -> activity.popFragmentOrFinish() }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )

        // Each aboutEvents emission builds a new LicenceFragment instance and hands it to the
        // activity to display.
        viewDisposables.add(
                viewModel.aboutEvents
                        .subscribe(FunctionConsumer { event ->
                            val licenceFragment = LicenceFragment()
                            activity.showFragment(licenceFragment)
                        }, Functions.ON_ERROR_MISSING, Functions.EMPTY_ACTION, Functions.emptyConsumer())
        )
    }

    // Go website
    private fun openWebsite() {
        // The fixed address is opened through AppUtils.openUrl, with the hosting activity as
        // context.
        AppUtils.openUrl(requireActivity(), "http://www.vendor.example")
    }
}
