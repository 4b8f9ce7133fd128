/*
 * Sends an RTCVoiceChatReady packet through the session's viewer use case after a one-millisecond
 * suspension.
 */
package app.voice

import kotlinx.coroutines.delay

internal class ReadyNotifier(private val session: CallViewModel){
    suspend fun notifyReady(){
        delay(1)
        val view = session.viewerUseCase
        view.sendPacket(VoiceChatMessageType.RTCVoiceChatReady)
    }
}
