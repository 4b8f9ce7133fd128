/*
 * Sends a stored voice chat response through the session's viewer use case after a one-millisecond
 * suspension.
 */
package app.voice

import app.response.VoiceChatResponse

internal class SessionEventSender(private val session: CallViewModel, private val event: VoiceChatResponse){
    suspend fun send(){
        kotlinx.coroutines.delay(1)
        session.viewerUseCase.sendResponse(event)
    }
}
