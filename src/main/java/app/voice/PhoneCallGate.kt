/*
 * Maps a phone-call flag to a voice state: true emits PhoneCalling, false emits whatever
 * isActive() returns from the calling-state use case.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class PhoneCallGate(
    private val downstream: FlowCollector<Any?>,
    private val owner: CallViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        val updated = when {
            !value -> (owner.callingStateUseCase as ViewerUseCase).isActive()
            else -> VoiceChatResponse.PhoneCalling
        }
        downstream.emit(updated)
    }
}
