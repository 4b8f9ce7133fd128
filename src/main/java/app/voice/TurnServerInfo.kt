/*
 * Holds one TURN server's host, port and credentials; toString prints every field, password
 * included.
 */
package app.voice

data class TurnServerInfo(
    val host: String,
    val port: Int,
    val username: String,
    val password: String,
) {
    override fun toString(): String {
        return "Info(host=$host, port=$port, username=$username, password=$password)"
    }
}
