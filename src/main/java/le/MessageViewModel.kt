package le

import app.core.MessageDialogConfig
import app.core.ResourceHelper
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * What MessageDialogFragment shows for a [MessageDialogConfig]: texts read once, button actions
 * that run and then close the dialog. Button colours and backgrounds stay the dialog's defaults.
 */
class MessageViewModel(val res: ResourceHelper, private val model: MessageDialogConfig) {

    private val dismissSubject = PublishSubject.create<Unit>()

    val title: CharSequence = model.title()
    val message: CharSequence = model.message()
    val positiveLabel: CharSequence = model.positiveButton.text()
    val negativeLabel: CharSequence? = model.negativeButton?.text()
    val positiveColor: Int? = null
    val negativeColor: Int? = null
    val positiveBackground: Int? = null
    val negativeBackground: Int? = null
    val cancelable = model.cancelable
    val dismissEvents: Observable<Unit> = dismissSubject

    fun hasNegative() = model.negativeButton != null

    fun onPositive() {
        model.positiveButton.onClick()
        dismissSubject.onNext(Unit)
    }

    fun onNegative() {
        model.negativeButton?.onClick()
        dismissSubject.onNext(Unit)
    }

    /** Closing the dialog without a button runs no action. */
    fun cancel() {}

    fun dispose() {
        dismissSubject.onComplete()
    }
}
