package com.raltetix.rs.activity

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.mivaria.BaseViewModel
import com.raltetix.rs.activity.raltetix.R
import settings.BaseFragment

/**
 * Deferred form of BaseActivity.showFragment's add, registered when the activity is INITIALIZED or
 * DESTROYED. On each lifecycle event it checks for a state of at least CREATED, then adds the
 * fragment to contentsLayout, commits allowing state loss and removes itself, so the add happens
 * once. Unlike the immediate path it never puts the add on the back stack. Reaching DESTROYED
 * first removes it without adding.
 */
internal class ReplaceFragmentObserver(private val manager: FragmentManager, private val fragment: BaseFragment<out BaseViewModel>) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val lifecycle = source.lifecycle
        val currentState = lifecycle.currentState
        val isVisibleState = currentState == Lifecycle.State.CREATED || currentState.isAtLeast(Lifecycle.State.STARTED)
        if (isVisibleState) {
            val transaction = manager.beginTransaction()
            transaction.add(R.id.contentsLayout, fragment)
            transaction.commitAllowingStateLoss()
            lifecycle.removeObserver(this)
        } else if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
        }
    }
}
