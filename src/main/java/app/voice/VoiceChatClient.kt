/*
 * Bridges a data channel and the voice-chat flows. Incoming packages go into one shared packet
 * stream, and each public flow picks one message kind out of it. Outgoing messages go through the
 * responser under payload type 221, either as a bare code or with a four-byte little-endian
 * payload.
 */
package app.voice

import domain.DataChannelListener
import domain.DataChannelResponser
import app.response.VoiceChatResponse
import java.nio.ByteBuffer
import java.nio.ByteOrder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class VoiceChatClient(
    private val responser: DataChannelResponser,
    val logger: VoiceLogger
) : ViewerUseCase, DataChannelListener {
    val scope = CoroutineScope(Dispatchers.Default)
    /**
     * The 32 extra slots let emit return at once while collectors lag; with no collectors, packets
     * are lost, as nothing is replayed.
     */
    val packets = MutableSharedFlow<MediaPacket2>(extraBufferCapacity = 32)
    /**
     * Keeps packets of payload type 221 whose message id equals the type's code; each collector
     * sees every packet.
     */
    private fun signal(type: VoiceChatMessageType): Flow<MediaPacket2> =
        packets.filter { it.payloadType == 221 && it.messageId == type.code }
    /** The viewer's ICE candidates (104). */
    val audioStream = ElementFlowCollector(signal(VoiceChatMessageType.RTCVoiceChatCandidate).map { IceData.fromPayload(it.payload) })
    /** The viewer's voice chat requests (100). */
    val statusEvents = MappedCollectFlow5(MessageFlowCollector(packets))
    /** The viewer's answers to the device user's requests (101). */
    val connectionEvents = ForwardingCollectorU9(ResultFlowCollector(ConnectionFlowCollector(packets)))
    /** The viewer's session descriptions (103). */
    val answerEvents = MappedCollectFlow9(signal(VoiceChatMessageType.RTCVoiceChatSDP))
    /** The viewer's error reports (106). */
    val controlEvents = SessionFlowCollector(signal(VoiceChatMessageType.RTCVoiceChatError))
    /** The viewer is ready (102). */
    val answerFlow = ForwardingCollectorU0(ErrorFlowCollector(packets))
    /** The viewer hung up (105). */
    val viewerStreamHolder = RetryFlowCollector(MappedCollectFlow11(FirstFlowCollector(packets)))

    /**
     * Exposes the SDP stream under the interface's type without changing any element.
     */
    @Suppress("UNCHECKED_CAST")
    override val startFlow: Flow<MediaPacket> = answerEvents as Flow<MediaPacket>
    @Suppress("UNCHECKED_CAST")
    override val responseFlow: Flow<VoiceChatResponse> = connectionEvents as Flow<VoiceChatResponse>
    override val statusStream: Flow<Unit> = answerFlow.map { }
    override val stopEvents = MutableSharedFlow<Unit>()

    override fun onReceivePackage(payloadType: Int, msgId: Int, data: ByteArray, size: Int) {
        // The callback waits until the packet is emitted, which is immediate while the buffer has
        // room; copyOf keeps only the first size bytes, so reuse of the caller's array can't
        // change queued packets.
        runBlocking {
            packets.emit(MediaPacket2(payloadType, msgId, data.copyOf(size)))
        }
    }

    override fun sendResponse(response: VoiceChatResponse) {
        val messageType = VoiceChatMessageType.RTCVoiceChatResponse
        // The four-byte payload is the code in little-endian order, e.g. 1 becomes 01 00 00 00.
        val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(response.code)
        // putInt left the position at 4, so it is rewound before get reads all four bytes.
        buffer.position(0)
        val data = ByteArray(buffer.limit())
        buffer.get(data)
        sendPayload(messageType, data)
    }

    /**
     * Encodes like sendResponse, e.g. code 2 becomes 02 00 00 00, but sends an error message.
     */
    override fun sendError(error: ErrorCommand) {
        val messageType = VoiceChatMessageType.RTCVoiceChatError
        val buffer = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(error.code)
        buffer.position(0)
        val data = ByteArray(buffer.limit())
        buffer.get(data)
        sendPayload(messageType, data)
    }

    /**
     * Sends only the type's code, with no payload.
     */
    override fun sendPacket(type: VoiceChatMessageType) {
        logger.info("send packet $type")
        responser.sendPackage(221, type.code)
    }

    override fun sendPayload(type: VoiceChatMessageType, data: ByteArray) {
        logger.info("send packet $type")
        responser.sendPackage(221, type.code, data, data.size)
    }

    /** ICE failed: the call ends on this side. */
    override suspend fun notifyCallFailed() {
        logger.info("ice failed")
        // Same stop path as endCall; only this one logs.
        StopSignalEmitter2(this).emitStop()
    }

    /** The peer connection closed: the call ends on this side. */
    override suspend fun endCall() {
        StopSignalEmitter2(this).emitStop()
    }
}
