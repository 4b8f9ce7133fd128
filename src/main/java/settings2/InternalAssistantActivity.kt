package settings2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import com.raltetix.rs.activity.edit.IntroActivity

/**
 * Setup of the accessibility assistant built into this app (R.bool.USE_INTERNAL_ASSISTANT): opens the
 * system accessibility settings, where the user switches it on, and goes back to the start screen after.
 */
class InternalAssistantActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            startActivity(Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))
        }
    }

    override fun onRestart() {
        super.onRestart()
        startActivity(Intent(this, IntroActivity::class.java))
        finish()
    }
}
