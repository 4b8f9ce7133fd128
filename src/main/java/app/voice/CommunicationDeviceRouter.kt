package app.voice

import android.content.Context
import android.media.AudioManager
import android.os.Build

class CommunicationDeviceRouter(
    private val context: Context
) : AudioRouter {

    override fun activate(): Boolean {
        // Below API 26 nothing is routed and false is returned.
        if (Build.VERSION.SDK_INT < 26) {
            return false
        }
        // "audio" is Context.AUDIO_SERVICE.
        val audioManager = this.context.getSystemService("audio") as AudioManager
        val inputDevices = AudioDeviceUtils.getInputDevices(audioManager)
        // Prefer a USB headset (22), then any USB device (11).
        val usbDevice =
            inputDevices.firstOrNull { device ->
                device.type == 22
            }
                ?: inputDevices.firstOrNull { device -> device.type == 11 }
                ?: return false
        // setCommunicationDevice exists from API 31; older versions only switch to communication
        // mode with speaker and SCO off.
        if (Build.VERSION.SDK_INT >= 31) {
            // Only a listed output is accepted, so the USB input is matched to one by type.
            audioManager.availableCommunicationDevices
                .firstOrNull { device -> device.type == usbDevice.type }
                ?.let { device -> audioManager.setCommunicationDevice(device) }
        } else {
            // 3 is MODE_IN_COMMUNICATION.
            audioManager.mode = 3
            audioManager.isSpeakerphoneOn = false
            audioManager.isBluetoothScoOn = false
        }
        // True means a USB input was found.
        return true
    }
}
