package app.chat.data

/** Voice-chat events as the chat row's voice button reacts to them. */
enum class ChatEvent {
    Connected, Disconnected, Rejected, Proxy, DeviceError, OnError, CancelRequest
}
