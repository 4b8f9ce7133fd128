package callback

import app.response.VoiceChatResponse

/** What the voice SDK reports to the app; [request] blocks until the device user answers the viewer. */
interface VoiceChatCallback {
    fun onCancelRequest()
    fun onConnected()
    fun onDisconnected()
    fun onError(throwable: Throwable)
    fun onViewerRejectOrError(type: VoiceChatResponse)
    fun request(): VoiceChatResponse
}
