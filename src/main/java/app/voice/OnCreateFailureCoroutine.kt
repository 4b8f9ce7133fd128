/*
 * Sends the error message, or a default, then closes the channel.
 */
package app.voice

import kotlinx.coroutines.channels.ProducerScope

suspend fun ProducerScope<String>.onCreateFailureCoroutine(error: String?) {
    val message = error ?: "unknown onCreateFailure"
    send(message)
    close()
}
