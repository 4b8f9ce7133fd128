package app.voice

class ChannelSender(
    private val channel: VoiceChatClient,
    private val payloadType: Int,
    private val messageId: Int,
    private val data: ByteArray,
    private val size: Int
) {

    suspend fun send() {
        // Builds one MediaPacket2 per call from payloadType, messageId and data.
        channel.packets.emit(MediaPacket2(payloadType, messageId, data))
    }
}
