/*
 * Tells the user that screen capture was refused, hides the floating root view while the notice is
 * shown, and on confirmation asks the engine to close the agent if idle before finishing.
 */
package com.raltetix.rs.activity.edit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.device.EngineController
import app.floating.FloatingView
import com.raltetix.rs.activity.RCActivity
import com.raltetix.rs.activity.raltetix.R
import kotlin.jvm.JvmStatic

class ScreenCaptureDeniedActivity : RCActivity() {
    companion object {
        @JvmStatic
        fun launch(context: Context) {
            // NO_HISTORY drops this screen from the back stack once the user leaves it.
            context.startActivity(
                Intent(context, ScreenCaptureDeniedActivity::class.java)
                    .setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_screen_capture_denied)
        FloatingView.hideRootView()
        setupViews()
    }

    fun setupViews() {
        // Each !! throws if the inflated layout lacks that id.
        findViewById<TextView>(R.id.titleText)!!.text = getString(R.string.screen_capture_denied_dialog_title)
        findViewById<TextView>(R.id.messageText)!!.text = getString(R.string.screen_capture_denied_dialog_contents)
        findViewById<Button>(R.id.confirmButton)!!.setOnClickListener {
            dismissAndExit()
        }
    }

    fun dismissAndExit() {
        // The engine call runs before finish, so the agent check happens even if the activity is
        // already going away.
        EngineController.getInstance().closeAgentIfIdle()
        finish()
    }
}
