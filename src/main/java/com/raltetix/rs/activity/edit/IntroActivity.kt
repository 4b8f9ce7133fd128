/*
 * Entry screen that shows the intro fragment and forwards the user according to engine state. On
 * create and on later resumes it sends an auto-reconnect request to the support service while
 * reconnecting, opens chat while connected, or opens the close screen when one is already on the
 * activity stack. The routedInCreate flag links onCreate and onResume so that the first resume
 * after creation does not route a second time. While disconnected, back behaves normally and
 * destroying this screen shuts the application down.
 */
package com.raltetix.rs.activity.edit

import activity.RCActivityStack
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.context.AvailableStatusBarSpace
import app.device.EngineController
import permission.PermissionOnceStore
import app.mivaria.BaseViewModel
import app.util2.AppUtils
import app.util2.BuildFlavor
import com.raltetix.rs.activity.BaseActivity
import com.raltetix.rs.service.SupportService
import settings.BaseFragment
import settings.IntroFragment

class IntroActivity : BaseActivity() {
    companion object {
        /**
         * CLEAR_TOP reuses an existing instance, and NEW_TASK is added because a non-Activity
         * context has no task of its own to start into.
         */
        fun start(context: Context, accessCode: String) {
            val intent = Intent(context, IntroActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("accessCode", accessCode)
            context.startActivity(intent)
        }

        /**
         * Uses the same launch flags as start, but lets the caller add extras or flags through
         * configure before the intent is sent.
         */
        fun startWithIntentConfig(context: Context, configure: (Intent.() -> Unit)? = null) {
            val intent = Intent(context, IntroActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            configure?.invoke(intent)
            context.startActivity(intent)
        }
    }

    override fun onBackPressed() {
        // While connected, back leaves through exitWithoutAnimation instead of the default
        // handling.
        if (!EngineController.connected) {
            super.onBackPressed()
            return
        }
        exitWithoutAnimation()
    }

    private var routedInCreate = false

    override fun createInitialFragment(): BaseFragment<out BaseViewModel> = IntroFragment()

    override fun onCreate(bundle: Bundle?) {
        // The incoming bundle is not forwarded, so the base class always receives null.
        super.onCreate(null)

        if (!BuildFlavor.isFlavor(this, "jcom")) {
            PermissionOnceStore(this).setPermissionSeen(true)
        }

        AppUtils.currentActivity = this
        routeStartup()
        // This is set after routing so that the onResume that follows creation skips its own call.
        routedInCreate = true
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        AvailableStatusBarSpace.updateSpaces(this)
    }

    override fun onDestroy() {
        super.onDestroy()

        if (!EngineController.connected) {
            getRsupApplication().shutdown(true)
        }
    }

    override fun onResume() {
        super.onResume()

        // Routing also runs on each later resume, so returning to this screen re-checks the
        // connection state.
        if (routedInCreate) {
            routedInCreate = false
        } else if (!isFinishing) {
            routeStartup()
        }
    }

    private fun routeStartup() {
        // The checks run in order and only the first match acts, so reconnecting takes precedence
        // over connected; if none matches, the intro fragment stays shown.
        when {
            EngineController.reconnecting -> {
                startService(
                    SupportService.createServiceIntent(
                        this,
                        "com.raltetix.rs.action.START_AUTO_RECONNECT_ACTION"
                    )
                )
            }

            EngineController.connected -> {
                ChatActivity.startWithIntentConfig(this)
                // If startup is not yet complete, the whole task is sent to the background after
                // chat is launched.
                if (!AppUtils.isStartupComplete()) {
                    moveTaskToBack(true)
                }
            }

            RCActivityStack.containsActivityOf(CloseActivity::class.java) -> {
                CloseActivity.start(this)
            }
        }
    }
}
