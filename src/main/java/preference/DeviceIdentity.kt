/*
 * Holds the device id, device code and registered flag in a private SharedPreferences file. Each
 * is a delegated property that is read once when the object is first used and written back when it
 * changes. If no id has been stored yet, one is derived from ANDROID_ID or the telephony device
 * id, or else from a random UUID, and StringPreference persists it straight away.
 */
package preference

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.provider.Settings
import android.telephony.TelephonyManager
import app.context.AppContext
import java.util.UUID

/**
 * 设备标识管理：deviceId / deviceCode / 是否已注册
 */
object DeviceIdentity {

    private const val PREFS_NAME = "reverse_conn_setting"
    private const val KEY_DEVICE_ID = "device_id"
    private const val KEY_DEVICE_CODE = "device_code"
    private const val KEY_DEVICE_REGISTERED = "device_registered"

    private val appContext: Context get() = AppContext.Holder.applicationContext()

    private val preferences: SharedPreferences =
        appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * Constructing this reads the key immediately; if it is absent, fallbackDeviceId runs and its
     * result is stored, so the generated id stays the same across launches.
     */
    private val deviceIdPref = StringPreference<DeviceIdentity>(
        preferences,
        KEY_DEVICE_ID,
        ::fallbackDeviceId
    )
    private val deviceCodePref = StringPreference2<DeviceIdentity>(
        preferences,
        KEY_DEVICE_CODE,
        ""
    )
    private val deviceRegisteredPref = BooleanPreference<DeviceIdentity>(
        preferences,
        KEY_DEVICE_REGISTERED,
        false
    )

    var deviceId by deviceIdPref
    var deviceCode by deviceCodePref
    var deviceRegistered by deviceRegisteredPref

    private fun fallbackDeviceId(): String {
        // 默认生成 deviceId
        return generateDeviceId(appContext)
    }

    @SuppressLint("HardwareIds")
    private fun generateDeviceId(context: Context): String {
        val id = try {
            val androidId = Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
            // When ANDROID_ID equals this fixed value, the telephony device id is used instead; if
            // that is null or blank, a random UUID is used.
            if (Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) == "9774d56d682e549c") {
                val deviceId = (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).getDeviceId()
                if (deviceId != null && deviceId.isNotBlank()) {
                    // nameUUIDFromBytes maps the same input bytes to the same UUID, so the result
                    // is repeatable for a given device id.
                    UUID.nameUUIDFromBytes(deviceId.toByteArray(charset("UTF-8")))
                } else {
                    UUID.randomUUID()
                }
            } else {
                UUID.nameUUIDFromBytes(androidId!!.toByteArray(charset("UTF-8")))
            }
        } catch (e: Throwable) {
            // Any Throwable from the block above, including a null androidId reaching the !! or an
            // exception from getDeviceId, ends here with a random UUID.
            UUID.randomUUID()
        }
        // A UUID prints as 36 characters, so with the five-character prefix the id is 41
        // characters long.
        return "A_MP_$id"
    }
}
