package app.voice

/** An RTCVoiceChatError (106) payload: the error code as a little-endian int32. */
data class ErrorCommand(val code: Int)
