package app.voice

import app.response.VoiceChatResponse
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.timeout
import lk.g
import lk.m
import kotlin.time.Duration.Companion.seconds

class SessionActionContinuation(
    private val outer: CallViewModel,
) {

    /**
     * Only Confirm waits on statusStream and fails through ConfirmTimeoutError after two silent
     * seconds; other responses use ViewerRegistrationSender with no timeout.
     */
    suspend operator fun invoke(action: VoiceChatResponse) =
        if (action == VoiceChatResponse.Confirm)
            outer.voiceChatUseCase.statusStream
                .m(flow(ResponseFlowBlock(outer, action)))
                .timeout(2.seconds)
                .catch(TimeoutRethrowHandler(ConfirmTimeoutError.instance))
                .g(1)
        else
            flow(ViewerRegistrationSender(outer, action))
}
