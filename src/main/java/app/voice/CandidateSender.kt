package app.voice

import kotlinx.coroutines.flow.FlowCollector

internal class CandidateSender(private val delegate: FlowCollector<Unit>, private val sink: IceConnectionMonitor): FlowCollector<CandidateMessage> {
    override suspend fun emit(value: CandidateMessage) {
        // The candidate is sent first, so a send failure stops the downstream Unit.
        sink.responder.sendResponseWithPayload(VoiceChatMessageType.RTCVoiceChatCandidate, value.toPayload())
        delegate.emit(Unit)
    }
}
