package com.raltetix.rs.activity

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.mivaria.BaseViewModel
import com.raltetix.rs.activity.raltetix.R
import settings.BaseFragment

/**
 * Deferred form of BaseActivity.replaceFragment, registered when the activity is INITIALIZED or
 * DESTROYED. On each lifecycle event it checks for a state of at least CREATED, then builds the
 * same transaction: the same slide pair for TRANSITION_BACK or TRANSITION_FORWARD, the optional
 * back stack entry and a replace into contentsLayout, committed allowing state loss. It then
 * removes itself, so it runs once; reaching DESTROYED first removes it without any change.
 */
internal class ReplaceWithAnimationObserver(private val manager: FragmentManager, private val transition: Int, private val addToBackStack: Boolean, private val fragment: BaseFragment<out BaseViewModel>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val lifecycle = source.lifecycle
        val currentState = lifecycle.currentState
        val isVisibleState = currentState == Lifecycle.State.CREATED || currentState.isAtLeast(Lifecycle.State.STARTED)

        if (isVisibleState) {
            val transaction = manager.beginTransaction()

            when (transition) {
                BaseActivity.TRANSITION_BACK -> transaction.setCustomAnimations(R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left)
                BaseActivity.TRANSITION_FORWARD -> transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right)
            }

            if (addToBackStack) transaction.addToBackStack(null)
            transaction.replace(R.id.contentsLayout, fragment)
            transaction.commitAllowingStateLoss()
            lifecycle.removeObserver(this)
        } else if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
        }
    }
}
