/*
 * After a one-millisecond delay, sends VoiceChatResponse.Confirm through the session's
 * viewerUseCase, which must be a VoiceChatClient.
 */
package app.voice

import kotlinx.coroutines.delay
import app.response.VoiceChatResponse

class ConfirmAfterDelay(
    private val session: CallViewModel
) {

    suspend fun run() {
        delay(1L)
        (session.viewerUseCase as VoiceChatClient).sendResponse(VoiceChatResponse.Confirm)
    }
}
