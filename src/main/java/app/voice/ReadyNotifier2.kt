/*
 * For each Boolean, whatever its value, it first sends an RTCVoiceChatReady packet through the
 * voice-chat use case, then emits Unit downstream.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class ReadyNotifier2(
    private val origin: FlowCollector<Unit>,
    private val view: CallViewModel,
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        view.voiceChatUseCase.sendPacket(VoiceChatMessageType.RTCVoiceChatReady)
        origin.emit(Unit)
    }
}
