/*
 * Builds a cold callbackFlow around the connection and description and wraps it in
 * MappedCollectFlow6; the callback block runs only when collected.
 */
package app.voice

import kotlinx.coroutines.flow.callbackFlow
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

private class SetLocalDescriptionCoroutine(val connection: PeerConnection) {
    operator fun invoke(newValue: SessionDescription): MappedCollectFlow6 {
        val wrapper = RemoteDescriptionSetter2(connection, newValue)
        return MappedCollectFlow6(callbackFlow(SdpObserverBlock(wrapper)))
    }
}
