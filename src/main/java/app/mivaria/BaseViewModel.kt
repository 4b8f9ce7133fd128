/*
 * Holds screen state shared by the app's view models as Rx subjects that views subscribe to:
 * colors, title, loading, busy, visible and checked flags, toasts, dialogs and bundles.
 * BehaviorSubjects replay their latest value to new subscribers, so defaults set here reach a view
 * that subscribes later, while PublishSubjects only deliver events emitted after subscription.
 * Subclasses push their own values into these subjects, and subscriptions added to disposables are
 * disposed in onCleared.
 */
package app.mivaria

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import app.core.MessageDialogConfig
import app.core.ResourceHelper
import app.core.ToastModel
import app.core.UpdateChecker
import app.util2.AppUtils
import com.raltetix.rs.activity.raltetix.R

open class BaseViewModel(application: Application) : AndroidViewModel(application) {
    val disposables = CompositeDisposable()
    val resources = ResourceHelper(application.resources)
    /**
     * Built on first access of eventSubject, so a view model that never reads the stream creates
     * no subject.
     */
    private val eventSubjectLazy = lazy { createSubject() }
    private val secondEventSubjectLazy = lazy { createSubject() }
    val eventSubject get() = eventSubjectLazy.value
    val secondEventSubject get() = secondEventSubjectLazy.value
    val backgroundColor = BehaviorSubject.createDefault<Int>(resources.integerOf(R.color.background))
    /**
     * Stores a function rather than a string so the title is computed when read; subclasses
     * replace it with their own lambda.
     */
    val titleProvider = BehaviorSubject.createDefault<() -> String>({ resolveTitle(this) })
    val titleBarTextColor = BehaviorSubject.createDefault<Int>(resources.integerOf(R.color.titlebar_text))
    val titleBarBackColor = BehaviorSubject.createDefault<Int>(resources.integerOf(R.color.titlebar_back))
    val loadingState = BehaviorSubject.createDefault<Boolean>(false)
    val busyState = BehaviorSubject.createDefault<Boolean>(false)
    val visibleState = BehaviorSubject.createDefault<Boolean>(true)
    val checkedState = BehaviorSubject.createDefault<Boolean>(false)
    /**
     * Has no default, so subscribers receive nothing until the first toast is posted, and a later
     * subscriber receives the last toast again.
     */
    val messageState = BehaviorSubject.create<ToastModel>()
    val actionState = BehaviorSubject.create<MessageDialogConfig>()
    val bundleState = BehaviorSubject.create<Bundle>()
    val navigator = UpdateChecker()
    /**
     * Either way the view hears of it through a subject: messageState in auto-confirm mode,
     * actionState otherwise.
     */
    fun dispatchAction(model: MessageDialogConfig) {
        // Without a dialog, show the text and run the positive action right away
        if (AppUtils.isAutoConfirmMode()) {
            postMessage(model.toTextResult())
            model.positiveButton.onClick()
        } else {
            actionState.onNext(model)
        }
    }

    fun postMessage(model: ToastModel) {
        messageState.onNext(model)
    }

    fun check() {
        checkedState.onNext(true)
    }

    fun uncheck() {
        checkedState.onNext(false)
    }

    /**
     * checkedState starts as false, so value is non-null unless the subject has completed or
     * errored.
     */
    fun isCheckedState(): Boolean = checkedState.value!!

    override fun onCleared() {
        // Disposes only what was added to disposables; the subjects themselves are not completed.
        disposables.dispose()
    }

    companion object {
        private fun createSubject() = PublishSubject.create<Unit>()
        /**
         * Reads the FLAVOR string resource: a flavor containing the marker text gets its own title
         * bar string, and any other flavor uses the app name.
         */
        private fun resolveTitle(r: BaseViewModel) =
            if (r.resources.stringOf(R.string.FLAVOR).contains("samsungstock"))
                r.resources.stringOf(R.string.samsung_title_bar)
            else
                r.resources.stringOf(R.string.common_app_name)
    }
}
