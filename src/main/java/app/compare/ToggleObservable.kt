/*
 * Wraps RCToggleButton's toggle callback as an Observable of Boolean. Each subscription uses one
 * listener as both callback and disposable, forwards toggle values until disposed, and clears the
 * button's listener on dispose.
 */
package app.compare

import com.raltetix.rs.activity.view.RCToggleButton
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

class ToggleObservable(val toggle: RCToggleButton) : Observable<Boolean>() {
    override fun subscribeActual(observer: Observer<in Boolean>) {
        ToggleListener(toggle, observer).let {
            // Nothing is emitted at subscription; the first item is the next toggle.
            observer.onSubscribe(it)
            toggle.setOnToggleListener(it)
        }
    }

    class ToggleListener(val toggle: RCToggleButton, val observer: Observer<in Boolean>)
            : MainThreadDisposable(), RCToggleButton.OnToggleListener {

        override fun onDispose() {
            toggle.setOnToggleListener(null)
        }

        override fun onToggle(togVal: Boolean) {
            // Toggles after disposal are dropped.
            if (!isDisposed)
                observer.onNext(togVal)
        }
    }
}
