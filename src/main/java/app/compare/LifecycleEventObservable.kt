package app.compare

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import vg.b0_2
import vg.i0_2
import wg.a_2

/**
 * Emits the lifecycle events of a [LifecycleOwner] and completes on [Lifecycle.Event.ON_DESTROY].
 */
class LifecycleEventObservable(private val owner: LifecycleOwner) : b0_2<Lifecycle.Event>() {

    override fun I5(observer: i0_2<in Lifecycle.Event>) {
        val listener = LifecycleEventListener(owner.lifecycle, observer)
        observer.a(listener)
        // A newly added lifecycle observer is sent the events up to the current state, so earlier
        // events are emitted at once.
        owner.lifecycle.addObserver(listener)
    }

    private class LifecycleEventListener(
        private val lifecycle: Lifecycle,
        private val observer: i0_2<in Lifecycle.Event>
    ) : a_2(), LifecycleEventObserver {

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            observer.onNext(event)
            // ON_DESTROY is emitted before completion, so it is the last event observers see.
            if (event == Lifecycle.Event.ON_DESTROY) {
                observer.onComplete()
            }
        }

        override fun C() {
            lifecycle.removeObserver(this)
        }
    }
}
