/*
 * Base activity that hosts one BaseFragment at a time in R.id.contentsLayout, publishes intent
 * extras through extrasSubject, and forwards menu keys, activity results and permission results to
 * the current fragment. onCreate, or onCreateWithLayout for another layout, sets the content view
 * and shows createInitialFragment only when the container is empty. Fragment changes go through
 * showFragment (add, no animation) or replaceFragment (replace with a slide). Both commit at once
 * when the lifecycle is at least CREATED and otherwise register an observer that commits later.
 * Every commit allows state loss.
 */
package com.raltetix.rs.activity

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import app.core.PermissionRequester
import app.mivaria.BaseViewModel
import io.reactivex.subjects.BehaviorSubject
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.view.MenuLayoutContainer
import settings.BaseFragment

abstract class BaseActivity : RCActivity() {

    /**
     * A late subscriber gets the most recent extras; intents without extras emit nothing.
     */
    val extrasSubject: BehaviorSubject<Bundle> by lazy { BehaviorSubject.create<Bundle>() }

    /** Key-down events of this activity (RCActivity publishes them). */
    val keyEvents get() = keyEventSubject

    /**
     * Called only when contentsLayout holds no fragment, so not after a recreation in which the
     * fragment manager has restored one.
     */
    abstract fun createInitialFragment(): BaseFragment<out BaseViewModel>

    /**
     * This calls RCActivity.onCreate directly, so a subclass override should call this instead of
     * super.onCreate. The layout must contain contentsLayout and rootLayout.
     */
    fun onCreateWithLayout(savedInstanceState: Bundle?, layoutRes: Int) {
        super.onCreate(savedInstanceState)

        // Skips all setup if finish() was called during the super call.
        if (isFinishing) return

        intent.extras?.let {
            extrasSubject.onNext(it)
        }

        setContentView(layoutRes)

        if (getCurrentFragment() == null) {
            showFragment(createInitialFragment())
        }
    }

    fun popFragmentOrFinish() {
        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            finish()
        }
    }

    fun replaceFragment(
        fragment: BaseFragment<out BaseViewModel>,
        addToBackStack: Boolean = true,
        transition: Int = TRANSITION_FORWARD
    ) {
        // Lazy, but read on the next line; when the layout lacks rootLayout the replace is
        // silently dropped.
        val activityLayout by lazy { getActivityLayout() }

        if (isFinishing || activityLayout == null) return

        val manager = supportFragmentManager
        val state = lifecycle.currentState

        // States are ordered DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED, so this equals at
        // least CREATED; only INITIALIZED or DESTROYED defers the change to an observer.
        val isVisibleState = state == Lifecycle.State.CREATED || state.isAtLeast(Lifecycle.State.STARTED)

        if (!isVisibleState) {
            lifecycle.addObserver(ReplaceWithAnimationObserver(manager, transition, addToBackStack, fragment))
            return
        }

        manager.beginTransaction().apply {
            // The arguments are enter, exit, popEnter and popExit; BACK mirrors FORWARD, and
            // TRANSITION_NONE or any other value sets no animation.
            when (transition) {
                TRANSITION_BACK -> setCustomAnimations(
                    R.anim.slide_in_left, R.anim.slide_out_right, R.anim.slide_in_right, R.anim.slide_out_left
                )
                TRANSITION_FORWARD -> setCustomAnimations(
                    R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right
                )
            }

            if (addToBackStack) addToBackStack(null)

            // replace removes every fragment in contentsLayout, including ones stacked by
            // showFragment; with addToBackStack a pop brings them back.
            replace(R.id.contentsLayout, fragment)
        }.commitAllowingStateLoss()
    }

    /**
     * A null fragment is ignored; otherwise the back stack and forward slide defaults apply.
     */
    fun replaceFragmentSafe(fragment: BaseFragment<out BaseViewModel>?) {
        if (fragment != null) replaceFragment(fragment)
    }

    /**
     * Adds on top of whatever contentsLayout holds, with no animation. A screen pushed over another
     * goes on the back stack, so popFragmentOrFinish and the back key return to the one below; the
     * first screen (added while the activity is created) does not.
     */
    fun showFragment(fragment: BaseFragment<out BaseViewModel>?) {
        // Null (no failure) when the content view has no rootLayout
        getActivityLayout()
        if (fragment == null) return

        val manager = supportFragmentManager
        val state = lifecycle.currentState

        val isVisibleState = state == Lifecycle.State.CREATED || state.isAtLeast(Lifecycle.State.STARTED)

        if (!isVisibleState) {
            lifecycle.addObserver(ReplaceFragmentObserver(manager, fragment))
            return
        }

        manager.beginTransaction().apply {
            add(R.id.contentsLayout, fragment)
            if (getCurrentFragment() != null) addToBackStack(null)
        }.commitAllowingStateLoss()
    }

    /** Replaces the shown fragment, optionally on the back stack, with the given slide. */
    fun showFragment(
        fragment: BaseFragment<out BaseViewModel>,
        addToBackStack: Boolean,
        transition: Int = TRANSITION_FORWARD
    ) = replaceFragment(fragment, addToBackStack, transition)

    private fun runWhenStarted(manager: FragmentManager, action: FragmentTransaction.() -> Unit) {
        val state = lifecycle.currentState
        if (state != Lifecycle.State.CREATED && !state.isAtLeast(Lifecycle.State.STARTED)) {
            lifecycle.addObserver(RunWhenStartedObserver(manager, action))
            return
        }

        manager.beginTransaction().apply(action).commitAllowingStateLoss()
    }

    /**
     * Each popBackStack call is queued and pops one entry, so reading the count once and calling
     * it that many times empties the stack, but only after this method returns.
     */
    fun popAllBackStack() {
        val backStackCount = supportFragmentManager.backStackEntryCount
        for (i in 0 until backStackCount) supportFragmentManager.popBackStack()
    }

    /**
     * Any fragment that is not a BaseFragment counts as none.
     */
    fun getCurrentFragment(): BaseFragment<out BaseViewModel>? {
        return supportFragmentManager.findFragmentById(R.id.contentsLayout) as? BaseFragment<out BaseViewModel>
    }

    fun getActivityLayout(): View? {
        return findViewById<View>(R.id.rootLayout)
    }

    /**
     * Uses R.layout.activity_base; the steps mirror onCreateWithLayout.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (isFinishing) return

        intent.extras?.let {
            extrasSubject.onNext(it)
        }

        setContentView(R.layout.activity_base)

        if (getCurrentFragment() == null) {
            showFragment(createInitialFragment())
        }
    }

    /**
     * A new intent to this instance only republishes its extras; the fragment stack is left as it
     * is.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        if (isFinishing) return

        intent.extras?.let {
            extrasSubject.onNext(it)
        }
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_MENU -> {
                if (event?.action == KeyEvent.ACTION_UP) {
                    // The menu key does what the title bar's MENU does where the screen takes it, and
                    // otherwise toggles the menu container; the event still reaches super.
                    val menuEvents = getCurrentFragment()?.viewModel?.secondEventSubject
                    // Taking the key means having a subscriber at the moment of the key-up; the
                    // container toggles between VISIBLE and GONE.
                    if (menuEvents?.hasObservers() == true) menuEvents.onNext(Unit)
                    else getActivityLayout()?.findViewById<MenuLayoutContainer>(R.id.menuLayoutContainer)?.also { menuLayoutContainer ->
                        menuLayoutContainer.setVisibilityWithAnimation(if (menuLayoutContainer.visibility == View.VISIBLE) View.GONE else View.VISIBLE)
                    }
                }
            }
        }

        return super.onKeyUp(keyCode, event)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the current fragment sees results; fragments below it on the back stack do not.
        getCurrentFragment()?.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Permissions are copied into an Array<String?> for PermissionRequester before the current
        // fragment gets the same result.
        PermissionRequester(this).apply {
            onRequestPermissionsResult(arrayOf<String?>(*permissions), grantResults)
        }
        getCurrentFragment()?.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    companion object {
        /**
         * Read by replaceFragment and ReplaceWithAnimationObserver; only BACK and FORWARD select
         * animations.
         */
        const val TRANSITION_NONE: Int = 0
        const val TRANSITION_BACK: Int = -1
        const val TRANSITION_FORWARD: Int = 1

        @Retention(AnnotationRetention.SOURCE)
        annotation class SourceOnly
    }
}
