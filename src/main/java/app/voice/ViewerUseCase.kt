package app.voice

import app.response.VoiceChatResponse
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow

/** The viewer's side of the signalling channel (payload type 221), as the SDK's steps use it. */
interface ViewerUseCase {
    /** The viewer's session descriptions (103). */
    val startFlow: Flow<MediaPacket>
    /** The viewer's answer to the device user's request (101). */
    val responseFlow: Flow<VoiceChatResponse>
    /** The viewer is ready (102). */
    val statusStream: Flow<Unit>
    /** The call must end on this side (user stop, ICE failed or closed). */
    val stopEvents: MutableSharedFlow<Unit>

    fun sendPacket(type: VoiceChatMessageType)
    fun sendPayload(type: VoiceChatMessageType, data: ByteArray)
    fun sendResponse(response: VoiceChatResponse)
    fun sendError(error: ErrorCommand)
    suspend fun notifyCallFailed()
    suspend fun endCall()
}
