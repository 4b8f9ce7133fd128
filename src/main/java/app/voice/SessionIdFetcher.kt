/*
 * Fetches TURN credentials from the owner's repository using the provider's current session id.
 */
package app.voice

internal class SessionIdFetcher(private val owner: PeerConnectionManager) {
    suspend fun fetch(): Any = owner.turnRepository.fetchTurnCredentials(owner.sessionIdProvider.sessionId)
}
