/*
 * Flow body that waits one millisecond, then sends an RTCVoiceChatRequest packet through the view
 * model's viewer use case, and emits nothing.
 */
package app.voice

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

class DelayedRequestSender(
    private val useCase: CallViewModel
) : suspend (FlowCollector<*>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>) {
        delay(1)
        (useCase.viewerUseCase as ViewerUseCase).sendPacket(VoiceChatMessageType.RTCVoiceChatRequest)
    }
}
