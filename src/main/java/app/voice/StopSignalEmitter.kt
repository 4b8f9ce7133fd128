/*
 * For each Boolean, whatever its value, it sends an RTCVoiceChatReady packet, then emits Unit to
 * the downstream collector.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class StopSignalEmitter(
    private val origin: FlowCollector<Unit>,
    private val view: CallViewModel,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        view.voiceChatUseCase.sendPacket(VoiceChatMessageType.RTCVoiceChatReady)
        origin.emit(Unit)
    }
}
