package app.voice

class ChannelSender(
    private val channel: VoiceChatClient,
    private val offset: Int,
    private val length: Int,
    private val data: ByteArray,
    private val size: Int
) {

    suspend fun send() {
        // Builds one MediaPacket2 per call from offset, length and data.
        channel.packets.emit(MediaPacket2(offset, length, data))
    }
}
