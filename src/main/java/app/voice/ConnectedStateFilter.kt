/*
 * Forwards an ICE connection state downstream only when it equals CONNECTED; every other state is
 * dropped without being passed on or reported.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import org.webrtc.PeerConnection

class ConnectedStateFilter(
    private val collector: FlowCollector<PeerConnection.IceConnectionState>
) : FlowCollector<PeerConnection.IceConnectionState> {

    override suspend fun emit(value: PeerConnection.IceConnectionState) {
        if (value == PeerConnection.IceConnectionState.CONNECTED) {
            collector.emit(value)
        }
    }
}
