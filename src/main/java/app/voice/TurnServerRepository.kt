/*
 * Fetches TURN servers for the given string and converts each one into a TurnServerInfo inside a
 * ServerInfo; only a retcode of "100" is accepted, and any other code throws
 * IllegalStateException.
 */
package app.voice

class TurnServerRepository(turnApi: TurnServerFetcher) {
    val api: TurnServerProvider = turnApi
    suspend fun fetchTurnCredentials(baseUrl: String): ServerInfo {
        val dto = this.api.fetchTurnServers(baseUrl)
        if (dto.retcode == "100") {
            val dto = dto.turnServers.map { dto ->
                TurnServerInfo(
                    host = dto.host,
                    port = dto.port,
                    username = dto.username,
                    password = dto.password
                )
            }
            return ServerInfo(ArrayList(dto))
        }
        throw IllegalStateException("Check failed.")
    }
}
