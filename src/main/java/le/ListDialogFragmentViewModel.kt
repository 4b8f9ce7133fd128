/*
 * Drives a single-choice list dialog from a ListDialogConfig. The first index passed to select()
 * settles selectSubject. An in-range index reports the choice to the model and completes
 * model.resultHolder. Cancelling or an out-of-range index ends without a choice.
 */
package le

import app.log.Logger2
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.internal.functions.Functions
import io.reactivex.subjects.SingleSubject
import app.core.ListDialogConfig
import app.core.ResourceHelper

class ListDialogFragmentViewModel(
    val res: ResourceHelper,
    val model: ListDialogConfig
) {

    private val disposables = CompositeDisposable()

    val title: CharSequence = model.title()
    val items = model.items
    val selectedIndex = model.selectedIndex
    val cancelable = model.cancelable
    val selectSubject = SingleSubject.create<Int>()


    init {

        // filter turns the Single into a Maybe, so an out-of-range index such as 3 with three
        // items just completes through EMPTY_ACTION.
        selectSubject
            .filter { isIndexInRange(it) }
            .subscribe(
                { selectAndComplete(it) },
                { logError(it) },
                Functions.EMPTY_ACTION
            )

        disposables.add(
            model.resultHolder.subscribe { closeIfOpen() }
        )

    }

    private fun isIndexInRange(index: Int): Boolean {
        return index in 0 until items.size
    }

    private fun selectAndComplete(index: Int) {
        model.onSelected(index)
        model.resultHolder.onComplete()
    }

    private fun logError(e: Throwable) {
        Logger2.error("Error :: $e")
    }

    fun cancel() {
        // The error only reaches logError; the model is not notified here.
        selectSubject.onError(RuntimeException("Dialog is canceled"))
    }

    fun dispose() {
        disposables.dispose()
    }

    // The model was completed from outside, so finish the selection with no item
    private fun closeIfOpen() {
        // -1 is out of range, so the filter drops it and onSelected is not called.
        if (!selectSubject.hasValue()) {
            Logger2.error("Dialog Model is already completed")
            selectSubject.onSuccess(-1)
        }
    }

    fun select(position: Int) {
        selectSubject.onSuccess(position)
    }

}
