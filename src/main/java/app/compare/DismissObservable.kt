package app.compare

import android.app.Dialog
import android.content.DialogInterface
import vg.b0_2
import vg.i0_2
import wg.a_2

/**
 * Emits each time the dialog's [DialogInterface.OnDismissListener.onDismiss] is called.
 */
class DismissObservable(private val dialog: Dialog) : b0_2<Unit>() {
    /**
     * Setting the listener replaces any dismiss listener already on the dialog, so only the latest
     * I5 call receives dismissals.
     */
    override fun I5(observer: i0_2<in Unit>) {
        val listener = DismissListener(dialog, observer)
        observer.a(listener)
        dialog.setOnDismissListener(listener)
    }

    private class DismissListener(
        private val dialog: Dialog,
        private val observer: i0_2<in Unit>
    ) : a_2(), DialogInterface.OnDismissListener {
        /**
         * Emits only while a.get() is false; otherwise the dismiss is dropped.
         */
        override fun onDismiss(i: DialogInterface?) {
            if (a.get().not()) observer.onNext(Unit)
        }

        override fun C() {
            dialog.setOnDismissListener(null)
        }
    }
}
