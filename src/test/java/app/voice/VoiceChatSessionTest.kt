package app.voice

import app.response.VoiceChatResponse
import com.raltetix.commons.voicechat.RxVoiceChatEventImpl
import domain.DataChannelListener
import domain.DataChannelResponser
import java.io.ByteArrayInputStream
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLStreamHandler
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import voice.VoiceChatFactory

/** The voice SDK as VoiceChatFactory builds it, against a viewer console on the other end of the data channel. */
@RunWith(RobolectricTestRunner::class)
class VoiceChatSessionTest {

    /** The viewer console: answers on its own thread, with its own peer connection. */
    class Viewer : DataChannelResponser, PeerConnection.Observer {
        lateinit var device: DataChannelListener
        val received = LinkedBlockingQueue<Pair<Int, ByteArray>>()
        val connected = CountDownLatch(1)
        private val thread = Executors.newSingleThreadExecutor()
        private val localCandidates = mutableListOf<IceCandidate>()
        private var answered = false
        var askedByDevice = false
        private val remoteCandidates = mutableListOf<IceCandidate>()
        private val peer: PeerConnection = PeerConnectionFactory.builder().createPeerConnectionFactory()
            .createPeerConnection(emptyList(), this)

        fun send(type: VoiceChatMessageType, data: ByteArray = ByteArray(0)) =
            thread.execute {
                Thread.sleep(50) // the network between viewer and device
                device.onReceivePackage(221, type.code, data, data.size)
            }

        override fun sendPackage(payloadType: Int, msgId: Int) = sendPackage(payloadType, msgId, ByteArray(0), 0)

        override fun sendPackage(payloadType: Int, msgId: Int, data: ByteArray, size: Int) {
            assertEquals(221, payloadType)
            val payload = data.copyOf(size)
            received.add(msgId to payload)
            thread.execute { onDevicePacket(msgId, payload) }
        }

        private fun onDevicePacket(msgId: Int, payload: ByteArray) {
            when (msgId) {
                VoiceChatMessageType.RTCVoiceChatResponse.code ->
                    if (int(payload) == VoiceChatResponse.Confirm.code) send(VoiceChatMessageType.RTCVoiceChatReady)
                VoiceChatMessageType.RTCVoiceChatRequest.code -> send(VoiceChatMessageType.RTCVoiceChatResponse, intPayload(VoiceChatResponse.Confirm.code))
                // The device user asked: the device's Ready is answered with the viewer's.
                VoiceChatMessageType.RTCVoiceChatReady.code -> if (askedByDevice) {
                    askedByDevice = false
                    send(VoiceChatMessageType.RTCVoiceChatReady)
                } else {
                    val offer = sdp { peer.createOffer(it, MediaConstraints()) } as SessionDescription
                    sdp { peer.setLocalDescription(it, offer) }
                    send(VoiceChatMessageType.RTCVoiceChatSDP, SdpCodec.encodeSessionDescription(offer.toModel()))
                }
                VoiceChatMessageType.RTCVoiceChatSDP.code -> {
                    val remote = SdpCodec.decodeSessionDescription(payload).toSessionDescription()
                    sdp { peer.setRemoteDescription(it, remote) }
                    addRemoteCandidates()
                    if (remote.type == SessionDescription.Type.OFFER) {
                        val answer = sdp { peer.createAnswer(it, MediaConstraints()) } as SessionDescription
                        sdp { peer.setLocalDescription(it, answer) }
                        send(VoiceChatMessageType.RTCVoiceChatSDP, SdpCodec.encodeSessionDescription(answer.toModel()))
                    }
                    answered = true
                    localCandidates.forEach(::sendCandidate)
                }
                VoiceChatMessageType.RTCVoiceChatCandidate.code -> {
                    val data = IceData.fromPayload(payload)
                    val mid = data.bytes.copyOf(data.midLength).decodeToString()
                    val sdp = data.bytes.copyOfRange(data.midLength, data.midLength + data.sdpLength).decodeToString()
                    // Candidates that come before the description wait for it.
                    remoteCandidates.add(IceCandidate(mid, data.mLineIndex, sdp))
                    if (peer.remoteDescription != null) addRemoteCandidates()
                }
            }
        }

        private fun addRemoteCandidates() {
            remoteCandidates.forEach { assertTrue(peer.addIceCandidate(it)) }
            remoteCandidates.clear()
        }

        private fun sendCandidate(candidate: IceCandidate) {
            val mid = candidate.sdpMid.encodeToByteArray()
            val sdp = candidate.sdp.encodeToByteArray()
            send(VoiceChatMessageType.RTCVoiceChatCandidate, IceData(MediaKind.AUDIO, candidate.sdpMLineIndex, mid.size, sdp.size, mid + sdp).toPayload())
        }

        private fun sdp(call: (SdpObserver) -> Unit): Any {
            val result = CompletableFuture<Any>()
            call(object : SdpObserver {
                override fun onCreateSuccess(sdp: SessionDescription) { result.complete(sdp) }
                override fun onSetSuccess() { result.complete(Unit) }
                override fun onCreateFailure(error: String) { result.completeExceptionally(Exception(error)) }
                override fun onSetFailure(error: String) { result.completeExceptionally(Exception(error)) }
            })
            return result.get(5, TimeUnit.SECONDS)
        }

        override fun onIceCandidate(candidate: IceCandidate) {
            thread.execute { if (answered) sendCandidate(candidate) else localCandidates.add(candidate) }
        }
        override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {
            if (newState == PeerConnection.IceConnectionState.CONNECTED) connected.countDown()
        }
        override fun onSignalingChange(newState: PeerConnection.SignalingState) {}
        override fun onIceConnectionReceivingChange(receiving: Boolean) {}
        override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState) {}
        override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>) {}
        override fun onAddStream(stream: MediaStream) {}
        override fun onRemoveStream(stream: MediaStream) {}
        override fun onDataChannel(dataChannel: DataChannel) {}
        override fun onRenegotiationNeeded() {}

        fun next(type: VoiceChatMessageType): ByteArray {
            while (true) {
                val (msgId, payload) = received.poll(10, TimeUnit.SECONDS) ?: throw AssertionError("no $type")
                if (msgId == type.code) return payload
            }
        }
    }

    companion object {
        val turnQueries = LinkedBlockingQueue<String>()

        init {
            // The support server's TURN list (GET https://{host}/chatVoice/servers?sessionId=…).
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(url: URL) = object : HttpURLConnection(url) {
                        override fun connect() {}
                        override fun disconnect() {}
                        override fun usingProxy() = false
                        override fun getResponseCode(): Int = 200.also { turnQueries.add(url.toString()) }
                        override fun getInputStream() = ByteArrayInputStream(
                            """{"retcode":"100","turnServers":[{"id":"1","host":"turn.test","port":3478,"username":"u","password":"p"}]}""".toByteArray()
                        )
                    }
                }
            }
        }

        fun int(payload: ByteArray) = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).int
        fun intPayload(value: Int): ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()
    }

    private val events = RxVoiceChatEventImpl()
    private val viewer: Viewer
    private val user: domain.VoiceChatUser

    init {
        org.robolectric.shadows.ShadowLog.stream = System.out
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(RuntimeEnvironment.getApplication()).createInitializationOptions()
        )
        viewer = Viewer()
        val voiceChat = VoiceChatFactory.createVoiceChat(RuntimeEnvironment.getApplication(), "support.test", events, viewer) { "S1" }
        viewer.device = voiceChat.dataChannelListener
        user = voiceChat.user
        // The viewer asks only once the SDK listens: for requests, hang-ups and candidates.
        val packets = (voiceChat.dataChannelListener as VoiceChatClient).packets
        runBlocking { withTimeout(20_000) { packets.subscriptionCount.first { it >= 3 } } }
    }

    @Test
    fun viewerRequestConfirmedConnectsAndViewerHangUpEndsTheCall() {
        events.request.subscribe { it.onSuccess(VoiceChatResponse.Confirm) }
        val connected = CountDownLatch(1)
        val disconnected = CountDownLatch(1)
        events.onConnected.subscribe { connected.countDown() }
        events.onDisconnected.subscribe { disconnected.countDown() }

        viewer.send(VoiceChatMessageType.RTCVoiceChatRequest)

        assertEquals(VoiceChatResponse.Confirm.code, int(viewer.next(VoiceChatMessageType.RTCVoiceChatResponse)))
        assertEquals("https://support.test/chatVoice/servers?sessionId=S1", turnQueries.poll(10, TimeUnit.SECONDS))
        assertTrue(connected.await(10, TimeUnit.SECONDS))
        assertTrue(viewer.connected.await(10, TimeUnit.SECONDS))
        viewer.next(VoiceChatMessageType.RTCVoiceChatCandidate)

        viewer.send(VoiceChatMessageType.RTCVoiceChatDisconnect)
        assertTrue(disconnected.await(10, TimeUnit.SECONDS))
    }

    @Test
    fun refusedViewerRequestAnswersRejectAndMakesNoCall() {
        events.request.subscribe { it.onSuccess(VoiceChatResponse.Reject) }

        viewer.send(VoiceChatMessageType.RTCVoiceChatRequest)

        assertEquals(VoiceChatResponse.Reject.code, int(viewer.next(VoiceChatMessageType.RTCVoiceChatResponse)))
        viewer.send(VoiceChatMessageType.RTCVoiceChatRequest)
        viewer.next(VoiceChatMessageType.RTCVoiceChatResponse)
        assertTrue(viewer.received.none { it.first == VoiceChatMessageType.RTCVoiceChatReady.code })
    }

    @Test
    fun deviceUserRequestConfirmedConnectsAsOffererAndStopHangsUp() {
        val connected = CountDownLatch(1)
        val disconnected = CountDownLatch(1)
        events.onConnected.subscribe { connected.countDown() }
        events.onDisconnected.subscribe { disconnected.countDown() }
        viewer.askedByDevice = true

        user.request()

        viewer.next(VoiceChatMessageType.RTCVoiceChatRequest)
        assertTrue(connected.await(10, TimeUnit.SECONDS))
        assertTrue(viewer.connected.await(10, TimeUnit.SECONDS))
        assertTrue(user.isActive)

        user.stop()
        viewer.next(VoiceChatMessageType.RTCVoiceChatDisconnect)
        assertTrue(disconnected.await(10, TimeUnit.SECONDS))
        assertTrue(!user.isActive)
    }
}
