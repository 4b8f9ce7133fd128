/*
 * Sends the description into the channel once, then closes it; a null description throws before
 * sending.
 */
package app.voice

import kotlinx.coroutines.channels.SendChannel
import org.webrtc.SessionDescription

class RemoteDescriptionSetter(
    private val scope: SendChannel<SessionDescription>,
    private val description: SessionDescription?,
) {

    suspend fun run() {
        scope.send(description!!)
        scope.close()
    }
}
