/*
 * Base activity that logs each lifecycle step, sends every key-down to a subject and keeps each
 * live instance in RCActivityStack: pushed on create, moved to top on resume, removed on destroy.
 * Before the framework onCreate it sets the orientation, and on one device model a theme. After
 * it, on newer platforms, it pads the content view by the system bar and keyboard insets.
 */
package com.raltetix.rs.activity

import activity.LogHelper
import activity.RCActivityStack
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import io.reactivex.subjects.PublishSubject
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.util.RsupApplication
import app.log.Logger2
import app.util2.AppUtils

abstract class RCActivity : FragmentActivity() {
    /**
     * The cast runs on first use, so getRsupApplication throws ClassCastException if the
     * application object is not an RsupApplication.
     */
    private val lazyApplication = lazy { resolveRsupApplication(this) }
    private val tag = javaClass.simpleName

    /**
     * Each key-down is emitted before it is handled, including keys consumed below; as a
     * PublishSubject it gives subscribers only events after they subscribe.
     */
    val keyEventSubject = PublishSubject.create<KeyEvent>()

    val logTag: String
        get() = tag

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        keyEventSubject.onNext(event)
        // A long press on the menu key is consumed here
        return (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress) || super.onKeyDown(
            keyCode,
            event
        )
    }

    fun hideKeyboard() {
        try {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(window.decorView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        } catch (t: Throwable) {
            Logger2.error("Failed to hide keyboard :: $t")
        }
    }

    private fun applyEdgeToEdge(){
        // Below API 35 no insets listener is installed, so no padding is applied here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.VANILLA_ICE_CREAM){
            return
        }

        val el_root = findViewById<View>(android.R.id.content)!!
        ViewCompat.setOnApplyWindowInsetsListener(el_root) { v, insets -> applyInsets(v, insets) }
    }

    private fun applyOrientation() {
        try {
            // Fixed landscape takes precedence over the sensor setting, portrait is the fallback,
            // and an exception leaves the orientation unchanged.
            requestedOrientation =
                if(AppUtils.isFixedLandscape())
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                else if(AppUtils.useSensorOrientation(this))
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR
                else
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun exitWithoutAnimation() {
        AppUtils.closeActivity(this)
        overridePendingTransition(0, 0)
    }

    fun getRsupApplication(): RsupApplication {
        return lazyApplication.value
    }

    override fun finish() {
        LogHelper.logMessage(logTag, "#finish()")
        super.finish()
    }

    override fun getIntent(): Intent {
        // Never returns null, so callers can read the action without a null check; a missing
        // intent reads as an empty Intent.
        return super.getIntent() ?: Intent()
    }

    override fun onBackPressed() {
        LogHelper.logMessage(logTag, "#onBackPressed()")
        super.onBackPressed()
    }


    override fun onConfigurationChanged(newConfig: Configuration) {
        LogHelper.logMessage(logTag, "#onConfigurationChanged()")
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Orientation and theme are set before super.onCreate so they take effect when the window
        // is first built.
        applyOrientation()

        Logger2.verbose(logTag + "#onCreate()")

        if (isHl103Device) {
            setTheme(R.style.SigongEduStyle)
        }

        super.onCreate(savedInstanceState)

        // The listener sits on android.R.id.content, the container that later setContentView calls
        // fill, so it pads whatever layout a subclass sets.
        applyEdgeToEdge()

        RCActivityStack.push(this)

        AppUtils.onActivityCreated()
    }

    override fun onDestroy() {
        LogHelper.logMessage(logTag, "#onDestroy()")
        super.onDestroy()
        RCActivityStack.remove(this)
    }

    override fun onNewIntent(intent: Intent) {
        LogHelper.logMessage(logTag, "#onNewIntent()")

        super.onNewIntent(intent)
    }

    override fun onPause() {
        LogHelper.logMessage(logTag, "#onPause()")
        super.onPause()
    }

    override fun onRestart() {
        LogHelper.logMessage(logTag, "#onRestart()")
        super.onRestart()
    }

    override fun onResume() {
        LogHelper.logMessage(logTag, "#onResume()")
        super.onResume()
        // An activity that resumes again is moved to the top, so the stack order follows the most
        // recently resumed screen.
        RCActivityStack.moveToTop(this)
    }

    override fun onStart() {
        LogHelper.logMessage(logTag, "#onStart()")
        super.onStart()
    }

    override fun onStop() {
        LogHelper.logMessage(logTag, "#onStop()")
        super.onStop()
    }

    val isHl103Device: Boolean
        get() = Build.MODEL.equals("HL103")

    companion object {
        fun applyInsetsPadding(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            // Each side takes the larger of the system bar and keyboard insets, so a 24px status
            // bar, 48px navigation bar and 800px keyboard give top 24 and bottom 800; the insets
            // are returned unchanged to the children.
            val defaultInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
            v.setPadding(defaultInsets.left, defaultInsets.top, defaultInsets.right, defaultInsets.bottom)
            return insets
        }

        fun applyInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
            applyInsetsPadding(v, insets)
            return  insets
        }

        private fun resolveRsupApplication(activity: RCActivity): RsupApplication {
            return activity.applicationContext as RsupApplication
        }
    }
}
