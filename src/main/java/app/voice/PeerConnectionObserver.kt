/*
 * Bridges WebRTC PeerConnection callbacks into one coroutine shared flow, emitting each callback's
 * argument as an untyped event. Stream additions and removals become Pair(stream, true or false),
 * and renegotiation becomes Unit, so consumers tell events apart by runtime type. streamEvents and
 * trackEvents are derived views over the same events flow.
 */
package app.voice

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaStream
import org.webrtc.PeerConnection

/**
 * WebRTC event observer
 */
class PeerConnectionObserver : PeerConnection.Observer {
    /**
     * No replay or buffer is set. An event emitted while nothing is subscribed is lost, and
     * otherwise emit suspends until every subscriber takes it.
     */
    val events = MutableSharedFlow<Any>()

    val streamEvents = MappedCollectFlow3(events)

    val trackEvents = TrackEventsFlow(events)

    /**
     * The receiving flag goes out as a bare Boolean, so consumers tell it apart only by type.
     */
    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        emitEvent(receiving)
    }

    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {
        emitEvent(newState)
    }

    override fun onIceCandidate(candidate: IceCandidate) {
        emitEvent(candidate)
    }

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {
        emitEvent(candidates)
    }

    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {
        emitEvent(newState)
    }

    override fun onSignalingChange(newState: PeerConnection.SignalingState) {
        emitEvent(newState)
    }

    override fun onAddStream(stream: MediaStream) {
        emitEvent(Pair(stream, true))
    }

    override fun onRemoveStream(stream: MediaStream) {
        emitEvent(Pair(stream, false))
    }

    override fun onRenegotiationNeeded() {
        emitEvent(Unit)
    }

    override fun onDataChannel(dataChannel: DataChannel) {
        emitEvent(dataChannel)
    }

    /**
     * Because emit waits for the slowest subscriber, a slow consumer holds the callback thread for
     * that long.
     */
    fun emitEvent(event: Any) {
        // Blocks the WebRTC callback thread until the event is emitted
        runBlocking {
            events.emit(event)
        }
    }
}
