package app.response

/**
 * An answer to a voice chat request; [code] is the little-endian int32 sent in an RTCVoiceChatResponse
 * packet. The tree gives no wire numbers: these follow the declaration order.
 */
enum class VoiceChatResponse(val code: Int) {
    Confirm(0),
    Reject(1),
    Proxy(2),
    PhoneCalling(3),
    DeviceError(4),
    Stop(5);

    companion object {
        val all: List<VoiceChatResponse> = entries
    }
}
