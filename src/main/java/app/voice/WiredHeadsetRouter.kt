/*
 * Routes call audio to a wired headset when one is connected. It returns false below Android M or
 * when no wired headset input is found. Otherwise it requests routing and returns true.
 */
package app.voice

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build

class WiredHeadsetRouter(private val context: Context, private val logger: VoiceLogger) : AudioRouter {

    override fun activate(): Boolean {
        // Before Android M, devices are not enumerated and the method simply reports false.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return false

        val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

        val devices = audioManager.getInputDevices()
        devices.forEach {
            logger.info("Available device: $it, ${it.type}")
        }
        // Only an input of type TYPE_WIRED_HEADSET counts; with none, routing is left untouched
        // and false is returned.
        val headsetDevice = devices.firstOrNull {
            it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET
        } ?: return false

        when {
            // From Android S, the wired headset is picked from availableCommunicationDevices and
            // set as the communication device; if none matches there, nothing is set but true is
            // still returned.
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> audioManager.availableCommunicationDevices
                .firstOrNull { it.type == AudioDeviceInfo.TYPE_WIRED_HEADSET }
                ?.let { audioManager.setCommunicationDevice(it) }
            else -> {
                // Before S, the deprecated flags switch to communication mode and turn the wired
                // headset on, with Bluetooth SCO and speakerphone turned off.
                @Suppress("DEPRECATION")
                audioManager.run {
                    mode = AudioManager.MODE_IN_COMMUNICATION
                    isWiredHeadsetOn = true
                    isBluetoothScoOn = false
                    isSpeakerphoneOn = false
                }
            }
        }
        return true
    }
}
