package app.voice

import android.util.Log
import app.response.VoiceChatResponse

/**
 * Handle Viewer rejections and errors
 */
class ViewerRejectHandler(
    private val session: CallViewModel,
    private val rejection: VoiceChatResponse
) {
    suspend operator fun invoke() {
        // Casts to VoiceCallController to reach its callback; any other implementation throws
        // ClassCastException.
        with(session.userUseCase as VoiceCallController) {
            Log.i("sdk_voice", "viewer reject or device error")
            callback.onViewerRejectOrError(rejection)
        }
    }
}
