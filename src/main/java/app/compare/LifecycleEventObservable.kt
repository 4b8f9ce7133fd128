/*
 * Relays every lifecycle event of an owner to each subscriber and completes after ON_DESTROY. A
 * separate listener per subscription is passed to onSubscribe first, so the observer can dispose
 * it, and only then added to the owner's Lifecycle. Disposal removes it.
 */
package app.compare

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

/**
 * Emits the lifecycle events of a [LifecycleOwner] and completes on [Lifecycle.Event.ON_DESTROY].
 */
class LifecycleEventObservable(private val owner: LifecycleOwner) : Observable<Lifecycle.Event>() {

    override fun subscribeActual(observer: Observer<in Lifecycle.Event>) {
        val listener = LifecycleEventListener(owner.lifecycle, observer)
        observer.onSubscribe(listener)
        owner.lifecycle.addObserver(listener)
    }

    private class LifecycleEventListener(
        private val lifecycle: Lifecycle,
        private val observer: Observer<in Lifecycle.Event>
    ) : MainThreadDisposable(), LifecycleEventObserver {

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            observer.onNext(event)
            // ON_DESTROY itself is emitted before onComplete, so subscribers still receive that
            // final event.
            if (event == Lifecycle.Event.ON_DESTROY) {
                observer.onComplete()
            }
        }

        override fun onDispose() {
            lifecycle.removeObserver(this)
        }
    }
}
