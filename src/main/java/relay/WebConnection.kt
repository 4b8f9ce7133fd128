package relay

import app.log.Logger2
import app.util2.ParamBuilder
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

class WebConnection {
    /**
     * Posts the device model, OS release and device id to the relay page and returns the reply
     * text, or "" when the request fails.
     */
    fun getDownloadFileInfo(url: String, model: String, version: String, deviceId: String): String {
        val params = ParamBuilder()
        params.append("model", URLEncoder.encode(model, "UTF-8"))
        params.append("osversion", URLEncoder.encode(version, "UTF-8"))
        params.append("deviceid", URLEncoder.encode(deviceId, "UTF-8"))
        return try {
            val conn = URL(url).openConnection() as HttpURLConnection
            try {
                conn.requestMethod = "POST"
                conn.doOutput = true
                conn.connectTimeout = 10_000
                conn.readTimeout = 10_000
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                conn.outputStream.use { it.write(params.toString().toByteArray()) }
                conn.inputStream.bufferedReader().use { it.readText() }
            } finally {
                conn.disconnect()
            }
        } catch (e: Exception) {
            Logger2.errorTrace(e)
            ""
        }
    }
}
