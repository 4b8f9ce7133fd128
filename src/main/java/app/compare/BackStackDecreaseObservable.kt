/*
 * Emits Unit whenever the back-stack entry count falls below the previous count.
 */
package app.compare

import androidx.fragment.app.FragmentManager

class BackStackDecreaseObservable(fragmentManager: FragmentManager) :
    BackStackObservable(fragmentManager, ::isLessCheck) {
    companion object {
        private fun isLessCheck(first: Int, second: Int) = first > second
    }
}
