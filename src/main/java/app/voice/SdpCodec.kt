package app.voice

import java.nio.ByteBuffer
import java.nio.ByteOrder
import org.webrtc.SessionDescription

/**
 * RTCVoiceChatSDP (103) payload: type, media kind, sequence and SDP length as little-endian int32s,
 * then the SDP text in UTF-8. The tree gives no layout; this one follows MediaPacket's fields.
 */
object SdpCodec {
    fun encodeSessionDescription(packet: MediaPacket): ByteArray =
        ByteBuffer.allocate(16 + packet.payload.size).order(ByteOrder.LITTLE_ENDIAN)
            .putInt(packet.transport.code)
            .putInt(packet.kind.code)
            .putInt(packet.sequence)
            .putInt(packet.payload.size)
            .put(packet.payload)
            .array()

    fun decodeSessionDescription(bytes: ByteArray): MediaPacket {
        val buffer = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN)
        val type = buffer.int.let { code -> SdpType.values().first { it.code == code } }
        val kind = buffer.int.let { code -> MediaKind.values().first { it.code == code } }
        val sequence = buffer.int
        val payload = ByteArray(buffer.int).also { buffer.get(it) }
        return MediaPacket(type, kind, sequence, payload)
    }
}

fun SessionDescription.toModel(): MediaPacket = MediaPacket(
    if (type == SessionDescription.Type.OFFER) SdpType.OFFER else SdpType.ANSWER,
    MediaKind.AUDIO,
    0,
    description.encodeToByteArray()
)

fun MediaPacket.toSessionDescription(): SessionDescription = SessionDescription(
    if (transport == SdpType.OFFER) SessionDescription.Type.OFFER else SessionDescription.Type.ANSWER,
    payload.decodeToString()
)
