package relay

import android.util.Base64
import app.log.Logger2
import preference.SettingPreferences
import java.net.HttpURLConnection
import java.net.InetSocketAddress
import java.net.Proxy
import java.net.URL
import java.net.URLEncoder

/** Plain HTTP requests to the relay, through the proxy the settings name when it is switched on. */
class WebConnection {

    /**
     * Posts the device's model, OS release and id as a form and returns the reply (the update
     * server's JSON), or "" when the request fails.
     */
    fun getDownloadFileInfo(url: String, model: String, version: String, deviceId: String): String {
        val form = listOf("model" to model, "version" to version, "deviceid" to deviceId)
            .joinToString("&") { (k, v) -> k + "=" + URLEncoder.encode(v, "UTF-8") }
        return try {
            val connection = open(url)
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            connection.outputStream.use { it.write(form.toByteArray()) }
            try {
                connection.inputStream.bufferedReader().use { it.readText() }
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            Logger2.error("Failed to request $url : $e")
            ""
        }
    }

    private fun open(url: String): HttpURLConnection {
        val connection = if (SettingPreferences.proxyConfigEnabled) {
            val proxy = Proxy(Proxy.Type.HTTP,
                InetSocketAddress(SettingPreferences.proxyServerAddress, SettingPreferences.proxyServerPort))
            URL(url).openConnection(proxy) as HttpURLConnection
        } else {
            URL(url).openConnection() as HttpURLConnection
        }
        val user = SettingPreferences.proxyAuthUserName
        if (SettingPreferences.proxyConfigEnabled && user.isNotEmpty()) {
            val credentials = "$user:${SettingPreferences.proxyAuthPassword}"
            connection.setRequestProperty("Proxy-Authorization",
                "Basic " + Base64.encodeToString(credentials.toByteArray(), Base64.NO_WRAP))
        }
        connection.connectTimeout = TIMEOUT_MS
        connection.readTimeout = TIMEOUT_MS
        return connection
    }

    private companion object {
        const val TIMEOUT_MS = 10000
    }
}
