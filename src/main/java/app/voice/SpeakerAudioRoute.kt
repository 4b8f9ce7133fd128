/*
 * Switches call audio output to the built-in speaker and returns whether a speaker was found and
 * selected.
 */
package app.voice

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build

/**
 * Routes call audio to the built-in speaker.
 */
class SpeakerAudioRoute(private val context: Context) : AudioRouter {
    override fun activate(): Boolean {
        // Listing devices through AudioDeviceInfo needs API 23, so older versions report failure
        // without changing any audio state.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false
        }
        val am = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val speaker = AudioDeviceUtils.devices(am)
            .firstOrNull { it.type == AudioDeviceInfo.TYPE_BUILTIN_SPEAKER }
            ?: return false
        // From API 31 the speaker is chosen as the communication device; earlier versions set
        // communication mode and turn speakerphone on and Bluetooth SCO and wired headset off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            am.setCommunicationDevice(speaker)
        } else {
            am.mode = AudioManager.MODE_IN_COMMUNICATION
            am.isSpeakerphoneOn = true
            am.isBluetoothScoOn = false
            am.isWiredHeadsetOn = false
        }
        return true
    }
}
