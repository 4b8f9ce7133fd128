/*
 * Emits the Lifecycle's current state each time the owner dispatches a lifecycle event, and
 * completes after ON_DESTROY. Each subscriber gets its own listener. The listener is handed over
 * through onSubscribe before it is added to the Lifecycle, and disposal removes it again.
 */
package app.compare

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits the current [Lifecycle.State] of a [LifecycleOwner] on each lifecycle event.
 *
 * Completes on [Lifecycle.Event.ON_DESTROY].
 */
class LifecycleStateObservable(private val owner: LifecycleOwner) : Observable<Lifecycle.State>() {
    override fun subscribeActual(observer: Observer<in Lifecycle.State>) {
        val listener = LifecycleStateListener(owner.lifecycle, observer)
        observer.onSubscribe(listener)
        owner.lifecycle.addObserver(listener)
    }

    private class LifecycleStateListener(
        private val lifecycle: Lifecycle,
        private val observer: Observer<in Lifecycle.State>
    ) : MainThreadDisposable(), LifecycleEventObserver {

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // The state is read from the Lifecycle rather than derived from the event, so the
            // value is whatever currentState holds while the event is dispatched.
            val state = lifecycle.currentState
            observer.onNext(state)
            if (event == Lifecycle.Event.ON_DESTROY) {
                observer.onComplete()
            }
        }

        override fun onDispose() {
            lifecycle.removeObserver(this)
        }
    }
}
