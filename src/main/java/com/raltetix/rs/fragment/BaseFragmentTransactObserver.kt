package com.raltetix.rs.fragment

/**
 * Runs [block] in a fragment transaction once the observed owner has reached at least CREATED,
 * then stops observing. Stops observing without running it if the owner is destroyed first.
 */
class BaseFragmentTransactObserver(
    private val fragmentManager: androidx.fragment.app.FragmentManager,
    private val block: (androidx.fragment.app.FragmentTransaction) -> Unit,
) : androidx.lifecycle.LifecycleEventObserver{

    override fun onStateChanged(source: androidx.lifecycle.LifecycleOwner, event: androidx.lifecycle.Lifecycle.Event) {
        val lifecycle = source.lifecycle

        // INITIALIZED reaches else and returns while staying registered, so the block waits for a
        // later event; DESTROYED unregisters without running it.
        when(lifecycle.currentState){
            androidx.lifecycle.Lifecycle.State.CREATED -> {}
            androidx.lifecycle.Lifecycle.State.STARTED -> {}
            androidx.lifecycle.Lifecycle.State.RESUMED -> {}
            androidx.lifecycle.Lifecycle.State.DESTROYED -> {
                lifecycle.removeObserver(this)
                return
            }
            else -> return
        }

        fragmentManager.beginTransaction().apply {
            block(this)
        }.commit()

        // Unregistering after the commit means this observer runs the block only once.
        lifecycle.removeObserver(this)
    }

}
