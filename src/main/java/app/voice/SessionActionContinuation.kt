/*
 * Turns a user response into a flow. Confirm waits for the first item from the status stream or
 * the response block. Any other response runs the viewer registration sender instead.
 */
package app.voice

import app.response.VoiceChatResponse
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.timeout
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.take
import kotlin.time.Duration.Companion.seconds

class SessionActionContinuation(
    private val outer: CallViewModel,
) {

    suspend operator fun invoke(action: VoiceChatResponse) =
        if (action == VoiceChatResponse.Confirm)
            /**
             * Only the first arriving item is kept. If none comes within two seconds, the timeout
             * goes to TimeoutRethrowHandler with ConfirmTimeoutError.
             */
            merge(outer.voiceChatUseCase.statusStream, flow(ResponseFlowBlock(outer, action)))
                .timeout(2.seconds)
                .catch(TimeoutRethrowHandler(ConfirmTimeoutError, null) as suspend kotlinx.coroutines.flow.FlowCollector<Any?>.(Throwable) -> Unit)
                .take(1)
        else
            flow(ViewerRegistrationSender(outer, action))
}
