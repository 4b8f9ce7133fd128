/*
 * Each ICE candidate is sent as an RTCVoiceChatCandidate payload through the monitor's viewer use
 * case, and then Unit is emitted downstream.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

internal class CandidateSender(private val delegate: FlowCollector<Unit>, private val sink: IceConnectionMonitor): FlowCollector<IceData> {
    override suspend fun emit(value: IceData) {
        (sink.viewerUseCase as ViewerUseCase).sendPayload(VoiceChatMessageType.RTCVoiceChatCandidate, value.toPayload())
        delegate.emit(Unit)
    }
}
