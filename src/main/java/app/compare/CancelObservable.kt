package app.compare

import android.app.Dialog
import android.content.DialogInterface
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class CancelObservable(private val dialog: Dialog) : Observable<Unit>() {
    /**
     * Setting the listener replaces any cancel listener already on the dialog, so only the latest
     * subscribe call receives cancels.
     */
    override fun subscribeActual(observer: Observer<in Unit>) {
        val listener = CancelListener(dialog, observer)
        observer.onSubscribe(listener)
        dialog.setOnCancelListener(listener)
    }

    private class CancelListener(
        private val dialog: Dialog,
        private val observer: Observer<in Unit>
    ) : MainThreadDisposable(), DialogInterface.OnCancelListener {
        override fun onCancel(i: DialogInterface?) {
            if (!isDisposed) observer.onNext(Unit)
        }

        override fun onDispose() {
            dialog.setOnCancelListener(null)
        }
    }
}
