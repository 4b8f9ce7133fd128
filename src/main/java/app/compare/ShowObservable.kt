package app.compare

import android.app.Dialog
import android.content.DialogInterface
import vg.b0_2
import vg.i0_2
import wg.a_2

class ShowObservable(private val dialog: Dialog) : b0_2<Unit>() {
    /**
     * Setting the listener replaces any show listener already on the dialog, so only the latest I5
     * call receives shows.
     */
    override fun I5(observer: i0_2<in Unit>) {
        val listener = ShowListener(dialog, observer)
        observer.a(listener)
        dialog.setOnShowListener(listener)
    }

    private class ShowListener(
        private val dialog: Dialog,
        private val observer: i0_2<in Unit>
    ) : a_2(), DialogInterface.OnShowListener {
        override fun onShow(i: DialogInterface?) {
            if (a.get().not()) observer.onNext(Unit)
        }

        override fun C() {
            dialog.setOnShowListener(null)
        }
    }
}
