package chat.model

/** Voice-chat events as the chat list turns them into rows. */
enum class VoiceChatEvent {
    Connected, Disconnected, Rejected, DeviceError, Proxy, CancelRequest
}
