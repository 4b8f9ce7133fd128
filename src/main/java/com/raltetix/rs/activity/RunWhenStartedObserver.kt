package com.raltetix.rs.activity

import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Runs a caller-given action on a fresh transaction once its owner reaches at least CREATED,
 * commits it allowing state loss and removes itself so it runs once. If the owner reaches
 * DESTROYED first, the observer is removed and the action never runs.
 */
internal class RunWhenStartedObserver(private val manager: FragmentManager, private val action: FragmentTransaction.() -> Unit) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val lifecycle = source.lifecycle
        val currentState = lifecycle.currentState
        val isVisibleState = currentState == Lifecycle.State.CREATED || currentState.isAtLeast(Lifecycle.State.STARTED)
        if (isVisibleState) {
            val transaction = manager.beginTransaction()
            transaction.action()
            transaction.commitAllowingStateLoss()
            lifecycle.removeObserver(this)
        } else if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
            lifecycle.removeObserver(this)
        }
    }
}
