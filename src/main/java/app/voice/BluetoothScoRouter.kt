/*
 * Tries to route call audio through a Bluetooth SCO device and returns whether it did. It first
 * logs every listed input and requires an SCO input. From API 31 it then selects a communication
 * device. Older versions switch on the legacy SCO flags instead.
 */
package app.voice

import android.content.Context
import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build

class BluetoothScoRouter(
        private val context: Context,
        private val logger: VoiceLogger
    ) : AudioRouter {

        override fun activate(): Boolean {
            // Below API 23 (M) it returns false without reading or changing any audio setting.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
                return false

            val audioManager =
                context.getSystemService(Context.AUDIO_SERVICE) as AudioManager

            val devices = audioManager.getInputDevices()

            devices
                .forEach { device ->
                    val type = device.type
                    logger.info("Available device: $device, $type")
                }

            // If no SCO input is listed, it returns false, so mode, speaker and SCO settings stay
            // untouched.
            val bluetoothDevice =
                devices
                    .firstOrNull {
                        it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                    } ?: return false

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // The communication device is looked up separately from the input list. If no SCO
                // entry appears there, the result is false even though an SCO input exists.
                val communicationDevice =
                    audioManager.availableCommunicationDevices
                        .firstOrNull {
                            it.type == AudioDeviceInfo.TYPE_BLUETOOTH_SCO
                        } ?: return false
                audioManager.setCommunicationDevice(communicationDevice)
            } else {
                // Communication mode is set, then speakerphone is turned off, before SCO is
                // started.
                @Suppress("DEPRECATION")
                audioManager.mode = AudioManager.MODE_IN_COMMUNICATION

                @Suppress("DEPRECATION")
                audioManager.isBluetoothScoOn = true

                audioManager.isSpeakerphoneOn = false

                @Suppress("DEPRECATION")
                audioManager.startBluetoothSco()
            }

            return true
        }
    }
