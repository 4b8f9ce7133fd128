package app.voice

/** Fetches the TURN servers for a support session. */
interface TurnServerProvider {
    suspend fun fetchTurnServers(sessionId: String): TurnResponse
}
