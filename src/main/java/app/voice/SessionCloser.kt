package app.voice

import kotlinx.coroutines.channels.ProducerScope

/**
 * Sends Unit, then closes the channel
 */
class SessionCloser(
    private val scope: ProducerScope<Unit>
) {
    suspend operator fun invoke() {
        // Sending before close lets receivers get Unit before they see the end.
        scope.send(Unit)
        scope.close()
    }
}
