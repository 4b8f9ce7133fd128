/*
 * Emits Unit whenever the back-stack entry count becomes smaller than the previous count.
 */
package app.compare

import androidx.fragment.app.FragmentManager

class BackStackIncreaseObservable(fragmentManager: FragmentManager) :
    BackStackObservable(fragmentManager, ::isGreaterCheck) {
    companion object {
        private fun isGreaterCheck(first: Int, second: Int) = first > second
    }
}
