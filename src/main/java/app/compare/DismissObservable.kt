package app.compare

import android.app.Dialog
import android.content.DialogInterface
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits each time the dialog's [DialogInterface.OnDismissListener.onDismiss] is called.
 */
class DismissObservable(private val dialog: Dialog) : Observable<Unit>() {
    /**
     * Setting the listener replaces any dismiss listener already on the dialog, so only the latest
     * subscribe call receives dismissals.
     */
    override fun subscribeActual(observer: Observer<in Unit>) {
        val listener = DismissListener(dialog, observer)
        observer.onSubscribe(listener)
        dialog.setOnDismissListener(listener)
    }

    private class DismissListener(
        private val dialog: Dialog,
        private val observer: Observer<in Unit>
    ) : MainThreadDisposable(), DialogInterface.OnDismissListener {
        /**
         * Emits only until disposed; otherwise the dismiss is dropped.
         */
        override fun onDismiss(i: DialogInterface?) {
            if (!isDisposed) observer.onNext(Unit)
        }

        override fun onDispose() {
            dialog.setOnDismissListener(null)
        }
    }
}
