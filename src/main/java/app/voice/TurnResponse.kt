/*
 * Holds the list of TURN servers together with the response's string return code.
 */
package app.voice

data class TurnResponse(
    val turnServers: List<TurnServer>,
    val retcode: String,
)
