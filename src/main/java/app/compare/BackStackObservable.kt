/*
 * Turns FragmentManager back-stack changes into Unit emissions, filtered by a predicate given the
 * previous and new entry counts. Each subscription gets its own listener, which keeps the last
 * count, reaches the observer as its Disposable and is then registered with the manager. Disposing
 * the listener unregisters it. The default predicate accepts every change.
 */
package app.compare

import androidx.fragment.app.FragmentManager
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.MainThreadDisposable

open class BackStackObservable(
    private val fragmentManager: FragmentManager,
    private val predicate: (Int, Int) -> Boolean = ::alwaysAccept
) : Observable<Unit>() {
    override fun subscribeActual(observer: Observer<in Unit>) {
        val listener = BackStackListener(fragmentManager, predicate, observer)
        observer.onSubscribe(listener)
        fragmentManager.addOnBackStackChangedListener(listener)
    }

    private class BackStackListener(
        private val fragmentManager: FragmentManager,
        private val predicate: (Int, Int) -> Boolean,
        private val observer: Observer<in Unit>
    ) : MainThreadDisposable(), FragmentManager.OnBackStackChangedListener {

        override fun onBackStackChanged() {
            if (!isDisposed) {
                val newCount = fragmentManager.backStackEntryCount
                // Example: with previous 3 and new 2, the check 3 > 2 is true, so one Unit is
                // emitted.
                if (predicate(previousCount, newCount)) {
                    observer.onNext(Unit)
                }
                // Updated even when nothing is emitted, so each change is compared with the count
                // just before it.
                previousCount = newCount
            }
        }

        override fun onDispose() {
            fragmentManager.removeOnBackStackChangedListener(this)
        }


        /**
         * Read when the listener is built, so the first change is compared with the count at subscribeActual
         * time.
         */
        private var previousCount = fragmentManager.backStackEntryCount
    }

    companion object {
        private fun alwaysAccept(first: Int, second: Int) = true
    }
}
