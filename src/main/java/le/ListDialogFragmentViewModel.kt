package le

import app.log.Logger2
import bi.h_2
import fh.a_2
import app.core.ListDialogConfig
import app.core.ResourceHelper

class ListDialogFragmentViewModel(
    val res: ResourceHelper,
    val model: ListDialogConfig
) {

    private val disposables = ah.b_2()

    val title: CharSequence = model.title()
    val items = model.items
    val selectedIndex = model.selectedIndex
    val cancelable = model.cancelable
    val selectSubject = h_2<Int>()


    init {

        selectSubject
            .b0 { isIndexInRange(it) }
            .r1(
                { selectAndComplete(it) },
                { logError(it) },
                a_2.c
            )

        disposables.b(
            model.resultHolder.H0 { closeIfOpen() }
        )

    }

    /**
     * Returns false for every index when items is empty, and for the -1 sent by closeIfOpen.
     */
    private fun isIndexInRange(index: Int): Boolean {
        return index in 0 until items.size
    }

    private fun selectAndComplete(index: Int) {
        // onSelected runs first because completing resultHolder triggers closeIfOpen through the
        // subscription in init.
        model.onSelected(index)
        model.resultHolder.onComplete()
    }

    private fun logError(e: Throwable) {
        Logger2.error("Error :: $e")
    }

    fun cancel() {
        // Cancelling ends the selection with an error carrying this message rather than an index.
        selectSubject.onError(RuntimeException("Dialog is canceled"))
    }

    fun dispose() {
        disposables.f()
    }

    // The model was completed from outside, so finish the selection with no item
    private fun closeIfOpen() {
        if (!selectSubject.V1()) {
            Logger2.error("Dialog Model is already completed")
            selectSubject.b(-1)
        }
    }

    fun select(position: Int) {
        selectSubject.b(position)
    }

}
