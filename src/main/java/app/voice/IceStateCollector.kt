package app.voice

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import org.webrtc.PeerConnection

/**
 * Re-emits the network flow for an ICE connection state.
 */
internal suspend fun FlowCollector<Any?>.collectIceState(
    state: PeerConnection.IceConnectionState,
    owner: CallViewModel,
) {
    // The same network flow is emitted for every state; the cast throws if the owner's use case is
    // another type.
    emitAll((owner.networkStateUseCase as NetworkStateSource).networkFlow)
}
