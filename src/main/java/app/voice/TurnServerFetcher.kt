/*
 * Fetches the TURN server list for a session over HTTP GET and parses the JSON reply into a
 * TurnResponse. The connection is opened on the IO dispatcher and configured. It is then read in a
 * second IO block whose finally disconnects it on both success and failure.
 */
package app.voice

import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLConnection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class TurnServerFetcher(
    private val baseUrl: String
) : TurnServerProvider {
    override suspend fun fetchTurnServers(sessionId: String): TurnResponse {
        val url = URL("$baseUrl/chatVoice/servers?sessionId=$sessionId")
        val conn = @Suppress("UNCHECKED_CAST") withContext(Dispatchers.IO, ConnectJob(url, null) as suspend CoroutineScope.() -> URLConnection) as HttpURLConnection

        conn.requestMethod = "GET"

        conn.setRequestProperty("Accept", "application/json")

        return withContext(Dispatchers.IO) {
        try {
        val responseCode = conn.responseCode
        if (responseCode != HttpURLConnection.HTTP_OK) {
            // Drains any error body first; a non-200 status returns an empty list with retcode
            // "error" rather than throwing.
            conn.errorStream?.use { it.readBytes() }
            System.err.println("HTTP GET Request Failed with Error code: $responseCode")
            return@withContext TurnResponse(emptyList(), "error")
        }

        val inputStream = conn.inputStream
        val response = BufferedReader(InputStreamReader(inputStream)).use { it.readText() }

        // Keeps only the text from the first { to the last }, so characters around the object are
        // ignored; a reply without braces makes substring throw.
        val jsonString = response.substring(response.indexOf("{"), response.lastIndexOf("}") + 1)
        val json = JSONObject(jsonString)
        val retcode = json.getString("retcode")
        val turnServers = json.getJSONArray("turnServers")

        // Each array entry needs id, host, port, username and password; a missing key makes the
        // JSON getter throw, which propagates after disconnect.
        val parsedServers = List(turnServers.length()) { i ->
            val turnServer = turnServers.getJSONObject(i)
            TurnServer(
                turnServer.getString("id"),
                turnServer.getString("host"),
                turnServer.getInt("port"),
                turnServer.getString("username"),
                turnServer.getString("password")
            )
        }

        TurnResponse(parsedServers, retcode)
        } finally {
            conn.disconnect()
        }
        }
    }
}
