/*
 * Drives a text input dialog from an AlertDialogConfig by reading its labels up front and turning
 * confirm and cancel events into one completion. A confirm or cancel event passes only when the
 * matching button's onClick accepts the current text. completeSubject then completes, which in
 * turn completes model.resultHolder. The reverse path also exists: a signal from resultHolder
 * completes this view model if it is still open. dispose() should be called to drop these
 * subscriptions.
 */
package le

import app.log.Logger2
import android.text.TextUtils
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.CompletableSubject
import io.reactivex.subjects.PublishSubject
import app.core.AlertDialogConfig
import app.core.ResourceHelper

class InputDialogFragmentViewModel(
    val res: ResourceHelper,
    val model: AlertDialogConfig
) {

    private val disposables = CompositeDisposable()

    val maxLength = model.maxLength
    val title: CharSequence = model.title()
    /**
     * Starts with the configured message, so value is non-null until the subject terminates.
     */
    val textSubject = BehaviorSubject.createDefault<CharSequence>(model.message())
    val hint: CharSequence = model.hint()
    val positiveLabel: CharSequence = model.positiveButton.text()
    val negativeLabel: CharSequence? = model.negativeButton?.text()
    val confirmEvent = PublishSubject.create<Unit>()
    val errorMessage: CharSequence? = model.errorMessage?.invoke()
    val cancelEvent = PublishSubject.create<Unit>()
    val cancelable = model.cancelable
    val completeSubject = CompletableSubject.create()

    init {

        // takeWhile ends the stream on the first event after completion, so a late confirm never
        // re-runs onClick.
        disposables.add(
            confirmEvent
                .takeWhile { !completeSubject.hasComplete() }
                .filter { isTextValid(it) }
                .subscribe { completeSubject.onComplete() }
        )

        // The cancel stream is wired only when a negative button exists, which is what lets
        // hasValidText dereference it with !!.
        if (model.negativeButton != null) {

            disposables.add(
                cancelEvent
                    .takeWhile { !completeSubject.hasComplete() }
                    .filter { hasValidText(it) }
                    .subscribe { completeSubject.onComplete() }
            )

        }

        disposables.add(
            completeSubject.subscribe { dismiss() }
        )

        disposables.add(
            model.resultHolder.subscribe { closeIfOpen() }
        )

    }

    private fun isTextValid(it: Unit): Boolean {
        val text = textSubject.value

        // A null text counts as rejected, so the dialog stays open.
        return if (text != null) {
            model.positiveButton.onClick(text)
        } else {
            false
        }
    }

    private fun hasValidText(it: Unit): Boolean {
        val text = textSubject.value

        return if (text != null) {
            model.negativeButton!!.onClick(text)
        } else {
            false
        }
    }

    val hasError: Boolean
        get() = !TextUtils.isEmpty(errorMessage)

    fun complete() {
        completeSubject.onComplete()
    }

    private fun dismiss() {
        // This makes resultHolder signal, which reaches closeIfOpen, but completeSubject is
        // already complete by then, so nothing is logged.
        model.resultHolder.onComplete()
    }

    fun dispose() {
        disposables.dispose()
    }

    // The model was completed from outside, so complete this view model as well
    private fun closeIfOpen() {
        if (!completeSubject.hasComplete()) {
            Logger2.error("Dialog Model is already completed")
            completeSubject.onComplete()
        }
    }

}
