/*
 * Shows a terms screen by binding TermsViewModel streams to its views and sending user actions
 * back to the view model as triggers. bindLifecycle seeds the accept state from the fragment
 * arguments and reruns a permission check on every resume. bindViews wires the text binders, a
 * two-way link between the agree checkbox and acceptedState, and the button clicks, then applies
 * the AppUtils overrides. Those overrides come after the subscriptions so that a forced check
 * reaches the view model. Each unfinished listState config opens a list dialog, which waits for a
 * usable lifecycle state if needed.
 */
package settings

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.compare.CheckedChangeFilter
import app.compare.CheckedEmitter
import app.compare.CheckedSetter
import app.core.ListDialogConfig
import app.core.ResourceHelper
import app.mivaria.TermsViewModel
import app.util2.AppUtils
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.activity.raltetix.R
import dialog.ListDialogFragment
import io.reactivex.functions.Consumer
import le.ListDialogFragmentViewModel

class TermsFragment :
    BaseFragment<TermsViewModel>() {

    override fun getLayoutResId(): Int = R.layout.fragment_terms

    override fun bindLifecycle(activity: BaseActivity, viewModel: TermsViewModel) {
        super.bindLifecycle(activity, viewModel)
        // A missing arguments bundle and a missing "googleReview" key both give false, so the
        // accept state starts as false unless the caller passed true.
        viewModel.updateAcceptState(arguments?.getBoolean("googleReview") ?: false)
        // Only ON_RESUME passes the filter, so the permission check runs again on every resume; it
        // lives in lifecycleDisposables, apart from the view bindings.
        lifecycleDisposables.add(helper.filter(::isResumeEvent).subscribe(OnResumeAction(viewModel)))
    }

    override fun bindViews(
        activity: BaseActivity,
        activityRoot: View,
        fragmentRoot: View,
        viewModel: TermsViewModel
    ) {
        super.bindViews(activity, activityRoot, fragmentRoot, viewModel)

        // Every lookup uses !!, so a layout that lacks any of these ids throws a
        // NullPointerException here, before any subscription exists.
        val agreeLayout: View = fragmentRoot.findViewById<View>(R.id.agreeLayout)!!
        val selectLanguageLayout: View = fragmentRoot.findViewById<View>(R.id.selectLanguageLayout)!!
        val selectLanguageTitle: TextView = fragmentRoot.findViewById<TextView>(R.id.selectLanguageTitle)!!
        val selectedLanguageText: TextView = fragmentRoot.findViewById<TextView>(R.id.selectedLanguageText)!!
        val termsTitle: TextView = fragmentRoot.findViewById<TextView>(R.id.termsTitle)!!
        val termsText: TextView = fragmentRoot.findViewById<TextView>(R.id.termsText)!!
        val agreeCheckBox: CheckBox = fragmentRoot.findViewById<CheckBox>(R.id.agreeCheckBox)!!
        val nextButton: Button = fragmentRoot.findViewById<Button>(R.id.nextButton)!!
        val cancelButton: Button = fragmentRoot.findViewById<Button>(R.id.cancelButton)!!

        if (AppUtils.isAgreeLayoutHidden()) {
            agreeLayout.visibility = View.GONE
        }

        // Empty html text maps to INVISIBLE, which keeps the agree row's space, and non-empty text
        // maps to VISIBLE; resolveVisibility then turns either into GONE under its settings, so a
        // GONE set above stays GONE after each emission.
        viewDisposables.add(viewModel.htmlText.map(::visibilityOf).map(::resolveVisibility)
            .subscribe(VisibilityBinder(agreeLayout)))
        // A tap on the language row emits into dismissTrigger; the emitted value carries nothing,
        // only the event.
        viewDisposables.add(RxView.clicks(selectLanguageLayout).map { Unit }
            .subscribe(ReviewNextRelay(viewModel)))
        viewDisposables.add(viewModel.titleText.subscribe(TitleTextBinder(selectLanguageTitle)))
        viewDisposables.add(viewModel.summaryText.subscribe(SelectedLanguageBinder(selectedLanguageText)))
        viewDisposables.add(viewModel.contentText.subscribe(TermsTitleBinder(termsTitle)))

        // Without this movement method the TextView would not scroll long terms text by itself.
        termsText.movementMethod = ScrollingMovementMethod()

        viewDisposables.add(viewModel.htmlText.subscribe(TermsTextBinder(termsText)))
        // The checkbox label comes from linkText, except under the flavor check in
        // AgreeCheckBoxTextBinder.
        viewDisposables.add(viewModel.linkText.subscribe(AgreeCheckBoxTextBinder(agreeCheckBox)))
        // This is the view model to checkbox direction; only states that CheckedChangeFilter lets
        // through reach CheckedSetter.
        viewDisposables.add(
            viewModel.acceptedState.filter(CheckedChangeFilter(agreeCheckBox))
                .subscribe(CheckedSetter(agreeCheckBox))
        )
        // This is the checkbox to view model direction; RxCompoundButton.checkedChanges also emits
        // the current checked value on subscribe, so acceptedState gets the box's initial state at
        // once.
        viewDisposables.add(
            RxCompoundButton.checkedChanges(agreeCheckBox)
                .subscribe(CheckedEmitter(viewModel.acceptedState))
        )
        viewDisposables.add(viewModel.linkTitle.subscribe(NextButtonTextBinder(nextButton)))
        // The next button is enabled exactly when the latest acceptedState value is true, whether
        // it came from the view model or from the box.
        viewDisposables.add(viewModel.acceptedState.subscribe(NextButtonEnabledBinder(nextButton)))
        // Next clicks go to retryTrigger and cancel clicks to errorTrigger.
        viewDisposables.add(
            RxView.clicks(nextButton).map { Unit }
                .subscribe(NextButtonClickRelay(viewModel))
        )
        viewDisposables.add(viewModel.cancelTitle.subscribe(CancelButtonTextBinder(cancelButton)))
        viewDisposables.add(
            RxView.clicks(cancelButton).map { Unit }
                .subscribe(CancelButtonClickRelay(viewModel))
        )

        if (AppUtils.isAgreeCheckBoxHidden()) {
            agreeCheckBox.visibility = View.GONE
            nextButton.requestFocus()
        }

        // This runs after the checkedChanges subscription, so setChecked(true) also flows through
        // CheckedEmitter into acceptedState and enables the next button; placed before that
        // subscription, it would still reach acceptedState through the initial emission.
        if (AppUtils.isAgreeAlwaysChecked()) {
            agreeCheckBox.setChecked(true)
            nextButton.requestFocus()
        }

        // A finishTrigger emission pops this fragment or finishes the activity.
        viewDisposables.add(viewModel.finishTrigger.subscribe(ActivityFinishAction(activity)))

        // Only configs whose resultHolder has not completed pass, and each one opens a new dialog
        // through showTermsDialog.
        viewDisposables.add(
            viewModel.listState.filter(::isNotLoading)
                .subscribe { showTermsDialog() })
    }

    override fun getViewModelClass(): Class<TermsViewModel> = TermsViewModel::class.java

    fun createLanguagePresenter(): ListDialogFragmentViewModel {
        // This throws if listState holds no value yet, so it is only usable after listState has
        // emitted.
        val model = viewModel.listState.value ?: throw IllegalStateException("Failed to find a model")
        return ListDialogFragmentViewModel(ResourceHelper(resources), model)
    }

    // Shows the dialog right away when the lifecycle is CREATED or at least STARTED and the
    // state is not saved, otherwise waits for such a state and gives up once the lifecycle is destroyed.
    private fun showTermsDialog() {
        val state = lifecycle.currentState
        if (!childFragmentManager.isStateSaved &&
            (state == Lifecycle.State.CREATED || state.isAtLeast(Lifecycle.State.STARTED))) {
            ListDialogFragment().show(childFragmentManager, "dialog")
        } else {
            // Each deferred call registers its own observer, which checks again on every lifecycle
            // event, shows the dialog once and removes itself, or removes itself when DESTROYED is
            // reached.
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    val lifecycle = source.lifecycle
                    val currentState = lifecycle.currentState
                    if (!childFragmentManager.isStateSaved &&
                        (currentState == Lifecycle.State.CREATED || currentState.isAtLeast(Lifecycle.State.STARTED))) {
                        ListDialogFragment().show(childFragmentManager, "dialog")
                        lifecycle.removeObserver(this)
                    } else if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                        lifecycle.removeObserver(this)
                    }
                }
            })
        }
    }

    private class OnResumeAction(private val viewModel: TermsViewModel) : Consumer<Lifecycle.Event> {
        /**
         * The event value is ignored; the filter in bindLifecycle has already limited it to
         * ON_RESUME.
         */
        override fun accept(t: Lifecycle.Event) = viewModel.finishIfPermissionsDenied()
    }

    private class ReviewNextRelay(private val viewModel: TermsViewModel) : Consumer<Unit> {
        override fun accept(t: Unit) = viewModel.dismissTrigger.onNext(Unit)
    }

    private class ActivityFinishAction(private val activity: BaseActivity) : Consumer<Unit> {
        override fun accept(t: Unit) { activity.popFragmentOrFinish() }
    }

    private class TitleTextBinder(private val view: TextView) : Consumer<CharSequence> {
        override fun accept(t: CharSequence) { view.text = t }
    }

    private class SelectedLanguageBinder(private val view: TextView) : Consumer<CharSequence> {
        override fun accept(t: CharSequence) { view.text = t }
    }

    private class TermsTitleBinder(private val view: TextView) : Consumer<CharSequence> {
        override fun accept(t: CharSequence) { view.text = t }
    }

    private class TermsTextBinder(private val view: TextView) : Consumer<CharSequence> {
        override fun accept(t: CharSequence) { view.text = t }
    }

    private class AgreeCheckBoxTextBinder(private val box: CheckBox) : Consumer<CharSequence> {
        override fun accept(t: CharSequence) {
            // When the FLAVOR string resource contains the checked substring, the label is set to
            // empty and the incoming link text is dropped.
            val flavor = box.resources.getString(R.string.FLAVOR)
            box.text = if (flavor.contains("samsungstock")) "" else t
        }
    }

    private class NextButtonTextBinder(private val button: Button) : Consumer<CharSequence> {
        override fun accept(t: CharSequence) { button.text = t }
    }

    private class NextButtonEnabledBinder(private val button: Button) : Consumer<Boolean> {
        override fun accept(t: Boolean) { button.isEnabled = t }
    }

    private class NextButtonClickRelay(private val viewModel: TermsViewModel) : Consumer<Unit> {
        override fun accept(t: Unit) = viewModel.retryTrigger.onNext(Unit)
    }

    private class CancelButtonTextBinder(private val button: Button) : Consumer<CharSequence> {
        override fun accept(t: CharSequence) { button.text = t }
    }

    private class CancelButtonClickRelay(private val viewModel: TermsViewModel) :
        Consumer<Unit> {
        override fun accept(t: Unit) = viewModel.errorTrigger.onNext(Unit)
    }

    private class VisibilityBinder(private val view: View) : Consumer<Int> {
        override fun accept(t: Int) { view.visibility = t }
    }

    companion object {
        private fun isResumeEvent(it: Lifecycle.Event) = it == Lifecycle.Event.ON_RESUME
        /**
         * An empty sequence gives INVISIBLE rather than GONE, so the view still takes up layout
         * space.
         */
        private fun visibilityOf(it: CharSequence) = if (it.isNotEmpty()) View.VISIBLE else View.INVISIBLE
        /**
         * Restricted mode and the hidden-layout setting always win over the text-based visibility.
         */
        private fun resolveVisibility(it: Int) =
            if (AppUtils.isRestrictedMode() || AppUtils.isAgreeLayoutHidden()) View.GONE else it
        /**
         * A config passes while its resultHolder has not completed; once it has completed, the
         * config opens no dialog.
         */
        private fun isNotLoading(it: ListDialogConfig) = !it.resultHolder.hasComplete()
    }
}
