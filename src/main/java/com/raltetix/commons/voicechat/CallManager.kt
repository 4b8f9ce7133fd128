package com.raltetix.commons.voicechat

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import app.log.Logger2

class CallManager private constructor() {

    companion object {
        @Volatile
        private var INSTANCE: CallManager? = null
        
        @JvmStatic
        fun getInstance(): CallManager {
            // Double-checked locking: the volatile read skips the lock once set, and the second
            // check inside the lock stops two threads each creating an instance.
            return INSTANCE ?: synchronized(this) {
                INSTANCE ?: CallManager().also { INSTANCE = it }
            }
        }
    }

    private var telephonyManager: TelephonyManager? = null
    private var phoneStateListener: PhoneStateListener? = null
    private var isMonitoring = false
    private val handler = Handler(Looper.getMainLooper())
    private var callDetector: PhoneCallDetector? = null

    /**
     * Force stop all phone state monitoring
     * Call this method to stop monitoring regardless of current state
     */
    private fun stopPhoneStateMonitoring() {
        // Any exception is only logged, and the remaining steps, including clearing isMonitoring,
        // are skipped.
        try {
            // Stop the detector first
            callDetector?.stopDetection()

            telephonyManager?.let { tm ->
                phoneStateListener?.let { listener ->
                    tm.listen(listener, PhoneStateListener.LISTEN_NONE)
                }
            }
            // Must run before isMonitoring is cleared, because it only removes handler callbacks
            // while the flag is still true.
            stopPollingMonitoring()
            isMonitoring = false
            Logger2.info("CallManager: Phone state monitoring stopped")
        } catch (e: Exception) {
            Logger2.error("Error stopping phone monitoring: ${e.message}")
        }
    }

    private fun stopPollingMonitoring() {
        if (isMonitoring) {
            isMonitoring = false
            handler.removeCallbacksAndMessages(null)
        }
    }

    /**
     * Check if phone state monitoring is currently active
     * @return true if monitoring is active, false otherwise
     */
    fun isMonitoring(): Boolean {
        return isMonitoring
    }

    /**
     * Release all resources and stop monitoring
     * Call this when CallManager is no longer needed
     */
    fun release() {
        // Stops first, while the detector is still reachable, then drops the references.
        stopPhoneStateMonitoring()
        telephonyManager = null
        phoneStateListener = null
        callDetector = null
    }

    /**
     * Start phone state monitoring
     * @param context Context used to access the audio service
     */
    fun startPhoneStateMonitoring(context: Context) {
        try {
            if (callDetector == null) {
                callDetector = PhoneCallDetector()
            }
            callDetector?.startDetection(context)
            // Set only after startDetection returns; if it throws, the flag keeps its previous
            // value.
            isMonitoring = true
            Logger2.info("CallManager: Phone state monitoring started")
        } catch (e: Exception) {
            Logger2.error("Error starting audio-based detection: ${e.message}")
        }
    }
}
