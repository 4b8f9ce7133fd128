package app.compare

import android.app.Dialog
import android.content.DialogInterface
import vg.b0_2
import vg.i0_2
import wg.a_2

class CancelObservable(private val dialog: Dialog) : b0_2<Unit>() {
    /**
     * Setting the listener replaces any cancel listener already on the dialog, so only the latest
     * I5 call receives cancels.
     */
    override fun I5(observer: i0_2<in Unit>) {
        val listener = CancelListener(dialog, observer)
        observer.a(listener)
        dialog.setOnCancelListener(listener)
    }

    private class CancelListener(
        private val dialog: Dialog,
        private val observer: i0_2<in Unit>
    ) : a_2(), DialogInterface.OnCancelListener {
        override fun onCancel(i: DialogInterface?) {
            if (a.get().not()) observer.onNext(Unit)
        }

        override fun C() {
            dialog.setOnCancelListener(null)
        }
    }
}
