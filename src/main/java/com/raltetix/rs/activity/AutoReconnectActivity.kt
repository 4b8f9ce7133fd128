/*
 * Shows a looping reconnect animation during auto-reconnect and closes itself once the attempt
 * fails or completes. Each state arrives as an intent action, at creation and through onNewIntent,
 * so one instance moves from start to fail or complete. While visible it pauses the support
 * service's main widget and hides the floating view, and it restores both on pause.
 */
package com.raltetix.rs.activity

import android.content.Intent
import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.rs.service.SupportService
import app.device.EngineController
import app.floating.FloatingView
import app.monitor.CursorOverlay

class AutoReconnectActivity : RCActivity() {

    private lateinit var reconnectionProgressImageView: ImageView
    private lateinit var quitButton: Button

    private lateinit var reconnectAnimation: AnimationDrawable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_reconnection)
        reconnectionProgressImageView =
            findViewById<ImageView>(R.id.reconnection_progress_image_view)!!
        quitButton = findViewById<Button>(R.id.quitButton)!!

        // The layout's image must hold an AnimationDrawable, or this cast throws and creation
        // fails.
        reconnectAnimation = reconnectionProgressImageView.drawable as AnimationDrawable
        quitButton.setOnClickListener { onQuitClicked(this, it) }

        handleIntent(intent)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    override fun onResume() {
        super.onResume()
        SupportService.pauseMainWidget()
        FloatingView.hideRootView()
    }

    override fun onPause() {
        super.onPause()
        SupportService.resumeMainWidget()
        FloatingView.showRootView()
    }

    private fun handleIntent(intent: Intent) {
        // A missing or unknown action closes the screen at once; a repeated START leaves a running
        // animation alone instead of restarting it.
        when (intent.action) {
            "com.raltetix.rs.action.START_AUTO_RECONNECT_ACTION" -> {
                if (!reconnectAnimation.isRunning)
                    reconnectAnimation.start()

                CursorOverlay.showMessage(this.getString(R.string.manualreconn_ing))
            }

            "com.raltetix.rs.action.FAIL_AUTO_RECONNECT_ACTION" -> {
                reconnectAnimation.stop()
                finishReconnection()
            }

            "com.raltetix.rs.action.COMPLETE_AUTO_RECONNECT_ACTION" -> {
                reconnectAnimation.stop()
                CursorOverlay.showMessage(this.getString(R.string.common_support))
                finishReconnection()
            }

            else -> {
                finishReconnection()
            }
        }
    }

    override fun onBackPressed() {
        when {
            // While EngineController reports reconnecting, back closes the screen with no
            // transition instead of taking the default back handling.
            EngineController.reconnecting -> {
                exitWithoutAnimation()
            }
            else -> {
                super.onBackPressed()
            }
        }
    }

    private fun finishReconnection() {
        reconnectAnimation.stop()
        FloatingView.showRootView()

        // From Lollipop on, the task is also removed from recents; earlier versions finish every
        // activity of the affinity and then this one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            finishAndRemoveTask()
        } else {
            finishAffinity()
            finish()
        }
    }

    companion object {
        fun onQuitClicked(activity: AutoReconnectActivity, v: View) {
            // Clearing the listener lets a quit request fire only once, and the screen stays open
            // until a later intent or the back key closes it.
            activity.quitButton.setOnClickListener(null)
            EngineController.getInstance().sendReconnectFail()
        }

    }

}
