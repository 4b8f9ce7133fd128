package app.util2

import android.annotation.SuppressLint
import android.content.Context
import android.telephony.TelephonyManager
import app.log.Logger2
import kotlin.random.Random

class DeviceIdReader(val applicationContext: Context){

    @SuppressLint("HardwareIds")
    fun getDeviceId(): String {
        // Any exception yields a fresh random id, so two failing calls return different values.
        return try {
            (applicationContext.getSystemService(Context.TELEPHONY_SERVICE)
                    as TelephonyManager).deviceId
        } catch (e: Exception) {
            Logger2.error(e.message)
            // Fallback identifier when the IMEI cannot be read
            "UNKNOWN_IMEI__" + Random.nextInt()
        }
    }
}
