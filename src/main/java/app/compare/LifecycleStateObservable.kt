package app.compare

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import vg.b0_2
import vg.i0_2
import wg.a_2

/**
 * Emits the current [Lifecycle.State] of a [LifecycleOwner] on each lifecycle event.
 *
 * Completes on [Lifecycle.Event.ON_DESTROY].
 */
class LifecycleStateObservable(private val owner: LifecycleOwner) : b0_2<Lifecycle.State>() {
    override fun I5(observer: i0_2<in Lifecycle.State>) {
        val listener = LifecycleStateListener(owner.lifecycle, observer)
        observer.a(listener)
        owner.lifecycle.addObserver(listener)
    }

    private class LifecycleStateListener(
        private val lifecycle: Lifecycle,
        private val observer: i0_2<in Lifecycle.State>
    ) : a_2(), LifecycleEventObserver {

        override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
            // The state after the event, e.g. STARTED for ON_START or ON_PAUSE, and DESTROYED for
            // ON_DESTROY.
            val state = lifecycle.currentState
            observer.onNext(state)
            // Completion comes after DESTROYED is emitted, so observers always receive the final
            // state.
            if (event == Lifecycle.Event.ON_DESTROY) {
                observer.onComplete()
            }
        }

        override fun C() {
            lifecycle.removeObserver(this)
        }
    }
}
