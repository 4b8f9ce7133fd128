/*
 * Turns the soft-keyboard detector view's shown and hidden callbacks into an Observable of
 * Boolean. Each subscription builds one listener that registers for both callbacks, emits true on
 * shown and false on hidden, and on disposal sets both view listeners back to null.
 */
package app.compare

import com.raltetix.rs.activity.view.SoftKeyboardDetectorView
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class KeyboardVisibilityObservable(val view: SoftKeyboardDetectorView): Observable<Boolean>() {

    override fun subscribeActual(observer: Observer<in Boolean>) {
        KeyboardVisibilityListener(view, observer).let {
            // onSubscribe runs before the listeners are set, so the observer already holds its
            // disposable when the first callback can fire.
            observer.onSubscribe(it)
            view.setOnShownKeyboard(it)
            view.setOnHiddenKeyboard(it)
        }
    }

    class KeyboardVisibilityListener(val view: SoftKeyboardDetectorView, val observer: Observer<in Boolean>)
            : MainThreadDisposable(), SoftKeyboardDetectorView.OnShownKeyboardListener, SoftKeyboardDetectorView.OnHiddenKeyboardListener {

        override fun onShownKeyboard() {
            // Callbacks that arrive after disposal are dropped.
            if(!isDisposed)
                observer.onNext(true)
        }

        override fun onHiddenKeyboard() {
            if(!isDisposed)
                observer.onNext(false)
        }

        override fun onDispose() {
            view.setOnShownKeyboard(null)
            view.setOnHiddenKeyboard(null)
        }
    }
}
