/*
 * Central store of server, proxy and feature settings, kept in the private "setting"
 * SharedPreferences file. Each setting is a private preference delegate paired with a public
 * delegated var. All values are loaded when the object initializes, with defaults taken from app
 * resources or device checks, and each changed assignment is saved asynchronously. Initialization
 * runs from top to bottom, so preferences and isUpdateSupported must be set before the delegates
 * that read them.
 */
package preference

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import com.raltetix.rs.activity.raltetix.R
import app.context.AppContext
import app.util2.AppUtils
import java.util.Arrays

object SettingPreferences {

    private const val SETTINGS_FILE = "setting"

    private const val KEY_ADDRESS = "address"
    private const val KEY_SSL = "ssl"
    private const val KEY_UPDATE_ADDRESS = "update_address"
    private const val KEY_UPDATE_SSL = "update_ssl"
    private const val KEY_GATEWAY_ADDRESS = "gateway_address"
    private const val KEY_GATEWAY_SSL = "gateway_ssl"
    private const val KEY_AUTO_UPDATE = "enable_auto_update"
    private const val KEY_PROXY_CONFIG = "enable_proxy_config"
    private const val KEY_PROXY_ADDRESS = "proxy_server_address"
    private const val KEY_PROXY_PORT = "proxy_server_port"
    private const val DEFAULT_PROXY_PORT = 8080
    private const val KEY_PROXY_USER = "proxy_auth_user_name"
    private const val KEY_PROXY_PASSWORD = "proxy_auth_pw"

    private const val KEY_REVERSE_CONN = "reverse_conn_enabled"
    private const val KEY_REG_DEVICE = "reg_device_enabled"
    private const val KEY_NO_PLAY_STORE = "no_play_store"

    /**
     * True only when the model is neither Groove nor IPX500 (ignoring case), none of the listed
     * launcher packages is installed, and IS_SUPPORT_UPDATE is true. The || chain stops at the
     * first match, so model "groove" skips the package checks. It has to stay above
     * autoUpdatePref, whose default reads it.
     */
    private val isUpdateSupported = !(Build.MODEL.equals("Groove", ignoreCase = true)
            || Build.MODEL.equals("IPX500", ignoreCase = true)
            || isLauncherAppInstalled()
            || !appContext.resources.getBoolean(R.bool.IS_SUPPORT_UPDATE))

    /**
     * This is a getter with no backing field, so isUpdateSupported above can use it even though it
     * is declared later.
     */
    private val appContext: Context get() = AppContext.Holder.applicationContext()

    private val preferences: SharedPreferences = appContext.getSharedPreferences(SETTINGS_FILE, Context.MODE_PRIVATE)

    /**
     * The auth and update addresses share the SERVER_ADDR default but are stored under separate
     * keys, so changing one leaves the other unchanged.
     */
    private val authServerAddressPref = StringPreference2<SettingPreferences>(
        preferences,
        KEY_ADDRESS,
        appContext.resources.getString(R.string.SERVER_ADDR)
    )
    private val authServerSslPref = BooleanPreference<SettingPreferences>(
        preferences,
        KEY_SSL,
        appContext.resources.getBoolean(R.bool.SERVER_USE_SSL)
    )
    private val updateServerAddressPref = StringPreference2<SettingPreferences>(
        preferences,
        KEY_UPDATE_ADDRESS,
        appContext.resources.getString(R.string.SERVER_ADDR)
    )
    private val updateServerSslPref = BooleanPreference<SettingPreferences>(
        preferences,
        KEY_UPDATE_SSL,
        appContext.resources.getBoolean(R.bool.SERVER_USE_SSL)
    )
    private val gatewayServerAddressPref = StringPreference2<SettingPreferences>(
        preferences,
        KEY_GATEWAY_ADDRESS,
        appContext.resources.getString(R.string.MOUS_SERVER_ADDR)
    )
    private val gatewayServerSslPref = BooleanPreference<SettingPreferences>(
        preferences,
        KEY_GATEWAY_SSL,
        appContext.resources.getBoolean(R.bool.MOUS_SERVER_USE_SSL)
    )
    private val autoUpdatePref = BooleanPreference<SettingPreferences>(
        preferences,
        KEY_AUTO_UPDATE,
        isUpdateSupported
    )
    private val proxyConfigPref = BooleanPreference<SettingPreferences>(
        preferences,
        KEY_PROXY_CONFIG,
        false
    )
    /**
     * The proxy settings default to an empty address and credentials and to port 8080;
     * proxyConfigEnabled defaults to false.
     */
    private val proxyServerAddressPref = StringPreference2<SettingPreferences>(
        preferences,
        KEY_PROXY_ADDRESS,
        ""
    )
    private val proxyServerPortPref = IntPreference<SettingPreferences>(
        preferences,
        KEY_PROXY_PORT,
        DEFAULT_PROXY_PORT
    )
    private val proxyAuthUserNamePref = StringPreference2<SettingPreferences>(
        preferences,
        KEY_PROXY_USER,
        ""
    )
    private val proxyAuthPasswordPref = StringPreference2<SettingPreferences>(
        preferences,
        KEY_PROXY_PASSWORD,
        ""
    )
    /**
     * Defaults to true on the listed models or when DEFAULT_REVERSE_CONNECT is set; once a value
     * has been written, the stored value is used instead.
     */
    private val mivaRiaPref = BooleanPreference<SettingPreferences>(
        preferences,
        KEY_REVERSE_CONN,
        isMivaRiaDefaultDevice()
    )
    private val registerDevicePref = BooleanPreference<SettingPreferences>(
        preferences,
        KEY_REG_DEVICE,
        false
    )
    private val noPlayStorePref = BooleanPreference<SettingPreferences>(
        preferences,
        KEY_NO_PLAY_STORE,
        false
    )

    /**
     * Reads return the value cached at initialization; assigning an unchanged value does nothing,
     * and any other value updates the cache and is applied to the file.
     */
    var authServerAddress by authServerAddressPref
    var authServerSslEnabled by authServerSslPref
    var updateServerAddress by updateServerAddressPref
    var updateServerSslEnabled by updateServerSslPref
    var gatewayServerAddress by gatewayServerAddressPref
    var gatewayServerSslEnabled by gatewayServerSslPref
    var autoUpdateEnabled by autoUpdatePref
    var proxyConfigEnabled by proxyConfigPref
    var proxyServerAddress by proxyServerAddressPref
    var proxyServerPort by proxyServerPortPref
    var proxyAuthUserName by proxyAuthUserNamePref
    var proxyAuthPassword by proxyAuthPasswordPref
    var mivaRiaEnabled by mivaRiaPref
    var registerDeviceEnabled by registerDevicePref
    var noPlayStore by noPlayStorePref

    private fun isMivaRiaDefaultDevice(): Boolean {
        val manualAddedDevices = Arrays.asList(
            "BT-300", "BT-350", "BT-2000",
            "BT-2200", "M100", "M300"
        )
        // This is an exact, case-sensitive match: model "BT-300" qualifies but "bt-300" does not,
        // unlike the ignoreCase checks in isUpdateSupported.
        return manualAddedDevices.contains(Build.MODEL)
                || appContext.resources.getBoolean(R.bool.DEFAULT_REVERSE_CONNECT)
    }

    private fun isLauncherAppInstalled(): Boolean {
        val launcherApps = listOf(
            "com.yoons.hssb.launchertoapp",
            "com.yoons.pm.lg",
            "com.yoons.pm",
            "com.yoons.fsb.launchertoapp",
            "com.awesomeit.yoonscenterhome_lite"
        )
        // any stops at the first installed package, so the remaining packages are not queried.
        return launcherApps.any { AppUtils.isAppInstalled(appContext, it) }
    }
}
