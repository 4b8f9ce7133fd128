/*
 * Detects phone call state by polling the AudioManager mode every 500 ms on a main-looper Handler
 * and turning mode changes into call states. startDetection schedules a Runnable that reposts
 * itself. On each run it compares the current mode with the last one seen and, on a change, calls
 * handleAudioModeChange. That method uses isCallActive to decide whether to publish IDLE, OFFHOOK
 * or RINGING to VoiceChatManager.callStateChanged. stopDetection removes the scheduled Runnable
 * and publishes UNKNOWN.
 */
package com.raltetix.commons.voicechat

import android.content.Context
import android.media.AudioManager
import android.os.Handler
import android.os.Looper
import app.log.Logger2

/**
 * PhoneCallDetector Class
 *
 * Detects phone call states using AudioManager mode monitoring.
 */
class PhoneCallDetector {

    private var audioMonitoringRunnable: Runnable? = null
    internal val handler = Handler(Looper.getMainLooper())
    /**
     * True between a published OFFHOOK and the next IDLE; it suppresses repeated OFFHOOK events
     * and any RINGING while a call is up.
     */
    private var isCallActive = false
    private var pollingBackupRunnable: Runnable? = null
    
    // Callbacks notified of call state changes
    private val callDetectionCallbacks = mutableSetOf<(String) -> Unit>()

    /**
     * startDetection
     *
     * Starts call detection by monitoring the audio mode.
     */
    fun startDetection(context: Context) {
        startAudioModeMonitoring(context)
    }

    /**
     * startAudioModeMonitoring
     *
     * Polls the audio mode on the main thread and reacts to changes.
     */
    private fun startAudioModeMonitoring(context: Context) {
        context.getSystemService(Context.AUDIO_SERVICE).let { it as AudioManager }.apply {
            // The mode at start is only a baseline and emits nothing, so if a call is already in
            // progress (MODE_IN_CALL) no OFFHOOK is published until the mode changes.
            var lastMode = this.mode
            // Cancels any earlier loop, so calling startDetection again replaces the polling loop
            // instead of running two.
            audioMonitoringRunnable?.let { handler.removeCallbacks(it) }
            audioMonitoringRunnable = object : Runnable {
                override fun run() {
                    try {
                        val currentMode = mode
                        if (currentMode != lastMode) {
                            Logger2.debug("PhoneCallDetector - Audio mode changed: $lastMode -> $currentMode")
                            handleAudioModeChange(currentMode)
                            // lastMode is updated for every mode, including ones
                            // handleAudioModeChange ignores, so each distinct mode is handled
                            // once.
                            lastMode = currentMode
                        }
                        handler.postDelayed(this, 500) // Check every 500ms
                    } catch (e: Exception) {
                        Logger2.error("Error in audio monitoring: ${e.message}")
                        // After an exception the loop keeps running, but that round waits 1000 ms
                        // instead of 500.
                        handler.postDelayed(this, 1000) // Retry after 1 second on error
                    }
                }
            }
            audioMonitoringRunnable?.let { handler.post(it) }
        }
    }

    /**
     * stopDetection
     *
     * Stops monitoring, clears the callbacks and reports an unknown call state.
     */
    fun stopDetection() {
        audioMonitoringRunnable?.let { handler.removeCallbacks(it) }
        pollingBackupRunnable?.let { handler.removeCallbacks(it) }
        callDetectionCallbacks.clear()
        // UNKNOWN is published on every call, even if detection was never started.
        VoiceChatManager.callStateChanged.onNext(CallState.UNKNOWN)
        Logger2.debug("PhoneCallDetector stopped")
    }
    
    /**
     * handleAudioModeChange
     *
     * Maps an audio mode change to a call state and dispatches it.
     */
    internal fun handleAudioModeChange(mode: Int) {
        // Example: NORMAL -> RINGTONE -> IN_CALL -> NORMAL publishes RINGING, OFFHOOK, IDLE, while
        // an unanswered NORMAL -> RINGTONE -> NORMAL publishes only RINGING, because IDLE requires
        // isCallActive.
        when (mode) {
            AudioManager.MODE_NORMAL -> {
                if (isCallActive) {
                    Logger2.debug("PhoneCallDetector - Call ended (MODE_NORMAL)")
                    isCallActive = false
                    notifyCallStateChanged("IDLE")
                    VoiceChatManager.callStateChanged.onNext(CallState.IDLE)
                }
            }
            AudioManager.MODE_IN_CALL -> {
                Logger2.debug("PhoneCallDetector - Call active (MODE_IN_CALL)")
                if (!isCallActive) {
                    isCallActive = true
                    notifyCallStateChanged("OFFHOOK")
                    VoiceChatManager.callStateChanged.onNext(CallState.OFFHOOK)
                }
            }
            AudioManager.MODE_RINGTONE -> {
                Logger2.debug("PhoneCallDetector - Incoming call ringing (MODE_RINGTONE)")
                if (!isCallActive) {
                    notifyCallStateChanged("RINGING")
                    VoiceChatManager.callStateChanged.onNext(CallState.RINGING)
                }
            }
            else -> {
                Logger2.debug("PhoneCallDetector - Unknown audio mode: $mode")
            }
        }
    }
    
    /**
     * notifyCallStateChanged
     *
     * Dispatches state changes to observers.
     */
    private fun notifyCallStateChanged(state: String) {
        // Each callback runs in its own try, so one that throws does not stop the rest.
        callDetectionCallbacks.forEach { callback ->
            try {
                callback(state)
            } catch (e: Exception) {
                Logger2.error("Error in call state callback: ${e.message}")
            }
        }
    }
}
