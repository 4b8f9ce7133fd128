package relay

import preference.SettingPreferences

/** Addresses of the relay pages on the server the settings name (update server address and SSL). */
object RelayUrls {
    fun buildUrl(path: String): String =
        (if (SettingPreferences.updateServerSslEnabled) "https://" else "http://") +
            SettingPreferences.updateServerAddress.trimEnd('/') + path
}
