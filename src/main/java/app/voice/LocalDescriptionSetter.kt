/*
 * For each session description received, wraps it and the peer connection in a callback-based flow
 * chain. It then emits that chain's first value downstream, suspending until one arrives.
 */
package app.voice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import org.webrtc.PeerConnection
import org.webrtc.SessionDescription

/**
 * Local SDP setting
 */
class LocalDescriptionSetter(
    private val collector: FlowCollector<SessionDescription>,
    private val peerConnection: PeerConnection
) : FlowCollector<SessionDescription> {

    override suspend fun emit(value: SessionDescription) {
        val call = SetLocalDescriptionAction(peerConnection, value)
        val sdpFlow = AnswerSessionFlow(MappedCollectFlow6(callbackFlow(SdpObserverBlock(call))), value)
        // first() cancels the chain after one value. An empty chain throws NoSuchElementException,
        // and the cast is not checked at runtime.
        @Suppress("UNCHECKED_CAST")
        collector.emit((sdpFlow as Flow<SessionDescription>).first())
    }
}
