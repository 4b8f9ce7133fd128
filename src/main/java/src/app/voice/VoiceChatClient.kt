package app.voice

import app.packet.PackageReceiver
import app.packet.PackageSender
import app.voicechat.VoiceChatResponse
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.runBlocking

class VoiceChatClient(
    private val responser: PackageSender,
    val logger: VoiceLogger
) : ViewerUseCase, PackageReceiver {
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Up to 32 packets buffer for slow collectors before emit suspends. With no collectors,
     * packets are dropped.
     */
    private val packets = MutableSharedFlow<MediaPacket2>(extraBufferCapacity = 32)
    val audioStream = AudioStream(AudioPacketFlow(MediaStream(packets)))
    val statusEvents = StatusEvents(StatusStream(VideoStream(packets)))
    val connectionEvents = ConnectionEvents(ConnectionStreamHolder(ConnectionStream(packets)))
    val answerEvents = AnswerEvents(SenderStream(AnswerStream(packets)))
    val controlEvents = ControlEvents(ControlPacketFlow(ControlStream(packets)))
    val answerFlow = ReadyNotifier(ReadyPacketFlow(ReadyStream(packets)))
    val viewerStreamHolder = ViewerStreamHolder(ViewerPacketFlow(ViewerStream(packets)))

    override fun onReceivePackage(payloadType: Int, subType: Int, data: ByteArray, length: Int) {
        // runBlocking holds the calling thread until the packet is buffered or delivered.
        runBlocking {
            packets.emit(MediaPacket2(subType, payloadType, data, length))
        }
    }

    fun sendResponse(response: VoiceChatResponse) {
        val messageType = VoiceChatMessageType.RTCVoiceChatResponse
        // The four-byte payload is the type in little-endian order, e.g. 1 becomes 01 00 00 00.
        val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(response.type)
        // Rewind before copying, because putInt left the position at 4.
        buffer.position(0)
        val data = ByteArray(buffer.limit())
        buffer.get(data)
        sendPayload(messageType, data)
    }

    fun sendError(error: VoiceChatError) {
        val messageType = VoiceChatMessageType.RTCVoiceChatError
        // Same encoding as sendResponse, applied to the error code.
        val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(error.errorCode)
        buffer.position(0)
        val data = ByteArray(buffer.limit())
        buffer.get(data)
        sendPayload(messageType, data)
    }

    fun sendPacket(type: VoiceChatMessageType) {
        logger.info("send packet $type")
        responser.sendPackage(221, type.code)
    }

    fun sendPayload(type: VoiceChatMessageType, data: ByteArray) {
        logger.info("send packet $type")
        responser.sendPackage(221, type.code, data, data.size)
    }
}
