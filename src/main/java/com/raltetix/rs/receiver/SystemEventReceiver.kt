package com.raltetix.rs.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import app.device.EngineController
import app.log.Logger2

/**
 * Screen on/off and battery broadcasts (registered at runtime by RsupApplication). When the screen
 * comes back on during a session, the viewer is sent the screen again.
 */
class SystemEventReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_SCREEN_ON -> {
                Logger2.info("Screen on")
                if (EngineController.connected) EngineController.instance?.resumeEngine()
            }
            Intent.ACTION_SCREEN_OFF -> Logger2.info("Screen off")
            Intent.ACTION_BATTERY_CHANGED ->
                Logger2.debug("Battery " + intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) + "/" + intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1))
        }
    }
}
