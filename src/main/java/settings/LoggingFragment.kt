/*
 * Base fragment that logs entry into each lifecycle callback it overrides, tagged with logTag, and
 * then calls super. onCreateView is the exception: it logs and returns null without calling super,
 * so a subclass that needs a view must override it.
 */
package settings

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import activity.LogHelper.logMessage

/**
 * Fragment that logs each of its lifecycle callbacks under the simple name of its class.
 */
abstract class LoggingFragment: Fragment() {
    /**
     * Uses the simple name of the runtime class, so each subclass logs under its own name.
     */
    val logTag = this.javaClass.simpleName

    override fun onCreate(savedInstanceState: Bundle?) {
        logMessage(logTag, "#onCreate()")
        super@LoggingFragment.onCreate(savedInstanceState)
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        logMessage(logTag, "#onCreateView()")
        // Returning null means the fragment has no view unless a subclass overrides this.
        return null
    }
    override fun onDestroy() {
        logMessage(logTag, "#onDestroy()")
        super@LoggingFragment.onDestroy()
    }
    override fun onDestroyView() {
        logMessage(logTag, "#onDestroyView()")
        super@LoggingFragment.onDestroyView()
    }
    override fun onPause() {
        logMessage(logTag, "#onPause()")
        super@LoggingFragment.onPause()
    }
    override fun onResume() {
        logMessage(logTag, "#onResume()")
        super@LoggingFragment.onResume()
    }
    override fun onStart() {
        logMessage(logTag, "#onStart()")
        super@LoggingFragment.onStart()
    }
    override fun onStop() {
        logMessage(logTag, "#onStop()")
        super@LoggingFragment.onStop()
    }
    override fun onConfigurationChanged(newConfig: Configuration) {
        logMessage(logTag, "#onConfigurationChanged()")
        super@LoggingFragment.onConfigurationChanged(newConfig)
    }
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        logMessage(logTag, "#onActivityCreated()")
        super@LoggingFragment.onActivityCreated(savedInstanceState)
    }
}
