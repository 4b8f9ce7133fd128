package app.voice

import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.first
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription

/**
 * callbackFlow body around one SDP call: the call gets an SdpObserverAdapter on this channel, which
 * sends the created description, Unit on a set, or the failure text, and then closes it.
 */
class SdpObserverBlock(private val call: (SdpObserver) -> Unit) : suspend (ProducerScope<Any>) -> Unit {
    override suspend fun invoke(scope: ProducerScope<Any>) {
        call(SdpObserverAdapter(scope))
        scope.awaitClose()
    }
}

/** Creates a description with [call]; a failure text becomes an Exception (SessionDescriptionCast). */
@Suppress("UNCHECKED_CAST")
suspend fun createDescription(call: (SdpObserver) -> Unit): SessionDescription =
    (ItemFlowCollector(callbackFlow(SdpObserverBlock(call))) as Flow<SessionDescription>).first()

/** Sets a description with [call]; a failure text becomes an Exception (UnitResultCollector). */
suspend fun setDescription(call: (SdpObserver) -> Unit) {
    MappedCollectFlow6(callbackFlow(SdpObserverBlock(call))).first()
}

/** Audio only, both ways. */
fun audioConstraints() = org.webrtc.MediaConstraints().apply {
    mandatory.add(org.webrtc.MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"))
    mandatory.add(org.webrtc.MediaConstraints.KeyValuePair("OfferToReceiveVideo", "false"))
}
