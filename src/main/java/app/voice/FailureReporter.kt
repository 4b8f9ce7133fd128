/*
 * Sends the failure reason into the producer channel, or a fallback message when the reason is
 * null, and then closes the channel.
 */
package app.voice

internal class FailureReporter(private val owner: kotlinx.coroutines.channels.ProducerScope<String>, private val reason: String?){
    suspend fun report(){
        val msg = reason ?: "unknown onSetFailure"
        owner.send(msg)
        owner.close()
    }
}
