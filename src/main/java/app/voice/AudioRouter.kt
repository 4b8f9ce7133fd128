package app.voice

import android.media.AudioDeviceInfo
import android.media.AudioManager
import android.os.Build
import androidx.annotation.RequiresApi

/** One audio route for the call; [activate] returns false when its device is absent. */
interface AudioRouter {
    fun activate(): Boolean
}

object AudioDeviceUtils {
    @RequiresApi(Build.VERSION_CODES.M)
    fun getInputDevices(audioManager: AudioManager): List<AudioDeviceInfo> =
        audioManager.getDevices(AudioManager.GET_DEVICES_INPUTS).toList()

    @RequiresApi(Build.VERSION_CODES.M)
    fun devices(audioManager: AudioManager): List<AudioDeviceInfo> =
        audioManager.getDevices(AudioManager.GET_DEVICES_OUTPUTS).toList()
}

@RequiresApi(Build.VERSION_CODES.M)
fun AudioManager.getInputDevices(): List<AudioDeviceInfo> = AudioDeviceUtils.getInputDevices(this)
