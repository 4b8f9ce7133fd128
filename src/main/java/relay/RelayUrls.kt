package relay

import preference.SettingPreferences

object RelayUrls {
    /** The update server's address with the scheme its SSL setting gives, followed by path. */
    fun buildUrl(path: String): String {
        val scheme = if (SettingPreferences.updateServerSslEnabled) "https" else "http"
        val host = SettingPreferences.updateServerAddress.substringAfter("://").trimEnd('/')
        return "$scheme://$host$path"
    }
}
