/*
 * Flow body that sends the stored VoiceChatResponse through the view model's viewer use case and
 * emits nothing to its collector.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector
import app.response.VoiceChatResponse

class ViewerRegistrationSender(
    private val useCase: CallViewModel,
    private val spec: VoiceChatResponse
) : suspend (FlowCollector<*>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>) {
        (useCase.viewerUseCase as ViewerUseCase).sendResponse(spec)
    }
}
