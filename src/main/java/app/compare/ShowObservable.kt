package app.compare

import android.app.Dialog
import android.content.DialogInterface
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class ShowObservable(private val dialog: Dialog) : Observable<Unit>() {
    /**
     * Setting the listener replaces any show listener already on the dialog, so only the latest subscribe
     * call receives shows.
     */
    override fun subscribeActual(observer: Observer<in Unit>) {
        val listener = ShowListener(dialog, observer)
        observer.onSubscribe(listener)
        dialog.setOnShowListener(listener)
    }

    private class ShowListener(
        private val dialog: Dialog,
        private val observer: Observer<in Unit>
    ) : MainThreadDisposable(), DialogInterface.OnShowListener {
        override fun onShow(i: DialogInterface?) {
            if (!isDisposed) observer.onNext(Unit)
        }

        override fun onDispose() {
            dialog.setOnShowListener(null)
        }
    }
}
