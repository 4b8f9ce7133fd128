package app.compare

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import vg.b0_2
import vg.i0_2
import wg.a_2

/**
 * predicate receives the previous and the new back stack entry counts; the default accepts every
 * change.
 */
open class BackStackObservable(
    private val fragmentManager: FragmentManager,
    private val predicate: (Int, Int) -> Boolean = ::alwaysAccept
) : b0_2<Unit>() {
    override fun I5(observer: i0_2<in Unit>) {
        val listener = BackStackListener(fragmentManager, predicate, observer)
        observer.a(listener)
        fragmentManager.addOnBackStackChangedListener(listener)
    }

    private class BackStackListener(
        private val fragmentManager: FragmentManager,
        private val predicate: (Int, Int) -> Boolean,
        private val observer: i0_2<in Unit>
    ) : a_2(), FragmentManager.OnBackStackChangedListener {

        override fun w() {
            if (!a.get()) {
                val newCount = fragmentManager.backStackEntryCount
                if (predicate(previousCount, newCount)) {
                    observer.onNext(Unit)
                }
                // Updated whether or not the predicate passed, so each check compares against the
                // last count seen.
                previousCount = newCount
            }
        }

        override fun C() {
            fragmentManager.removeOnBackStackChangedListener(this)
        }

        // Other back stack callbacks are ignored
        override fun f(fragment: Fragment, pop: Boolean) {}
        override fun i(fragment: Fragment, pop: Boolean) {}
        override fun a(event: androidx.activity.b_2) {}
        override fun v() {}

        /**
         * Read when the listener is built, so the first change is compared with the count at I5
         * time.
         */
        private var previousCount = fragmentManager.backStackEntryCount
    }

    companion object {
        private fun alwaysAccept(first: Int, second: Int) = true
    }
}
