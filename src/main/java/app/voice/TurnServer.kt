/*
 * Holds the address and credentials of one TURN server.
 */
package app.voice

data class TurnServer(
    val id: String,
    val host: String,
    val port: Int,
    val username: String,
    val password: String
)
