package com.raltetix.commons.voicechat

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.media.AudioManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.DialogFragment
import app.core.PermissionRequester
import app.device.EngineController
import app.device.EngineControllerTest
import app.mivaria.SettingViewModel2
import app.response.VoiceChatResponse
import app.voice.IceData
import app.voice.MediaKind
import app.voice.SdpCodec
import app.voice.VoiceChatMessageType
import app.voice.toModel
import app.voice.toSessionDescription
import com.raltetix.rs.activity.edit.ChatActivity
import com.raltetix.rs.activity.raltetix.R
import com.raltetix.vdo.ProjectionActivity
import domain.VoiceChatUser
import java.net.InetAddress
import java.net.URL
import java.net.URLStreamHandler
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.time.Duration
import java.util.concurrent.CompletableFuture
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executors
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import preference.SettingPreferences
import standin.SupportServer

/** Voice chat as the app runs it: VoiceChatManager, the SDK, the session's data channel and a viewer console at the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class VoiceChatManagerTest {

    /** The viewer console: reads the device's voice packets (221) off the relay, answers with its own peer connection. */
    class Viewer(private val server: SupportServer) : PeerConnection.Observer {
        val received = LinkedBlockingQueue<Pair<Int, ByteArray>>()
        val connected = CountDownLatch(1)
        var askedByDevice = false
        private val thread = Executors.newSingleThreadExecutor()
        private val localCandidates = mutableListOf<IceCandidate>()
        private val remoteCandidates = mutableListOf<IceCandidate>()
        private var answered = false
        private val peer = PeerConnectionFactory.builder().createPeerConnectionFactory().createPeerConnection(emptyList(), this)!!

        /** Stopped at the end of each test: the server, and so its queue, serves the whole class. */
        val reader = Thread {
            try {
                while (true) {
                    val frame = server.received.take()
                    if (frame.channel != EngineController.DATA_CHANNEL || frame.type != 221) continue
                    received.add(frame.id to frame.data)
                    thread.execute { onDevicePacket(frame.id, frame.data) }
                }
            } catch (e: InterruptedException) {
            }
        }.apply { server.received.clear(); start() }

        fun send(type: VoiceChatMessageType, data: ByteArray = ByteArray(0)) =
            thread.execute { server.send(EngineController.DATA_CHANNEL, 221, type.code, data) }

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
        /** One server for the class: VoiceChatManager reads the server host once. */
        val server: SupportServer = SupportServer(InetAddress.getLoopbackAddress(), "123456").start(0, 0)

        init {
            // The TURN list is fetched over https; here it goes to the stand-in server over http.
            URL.setURLStreamHandlerFactory { protocol ->
                if (protocol != "https") null else object : URLStreamHandler() {
                    override fun openConnection(url: URL) = URL("http", url.host, url.port, url.file).openConnection()
                }
            }
        }

        fun int(payload: ByteArray) = ByteBuffer.wrap(payload).order(ByteOrder.LITTLE_ENDIAN).int
        fun intPayload(value: Int): ByteArray = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array()
    }

    private val app: Application = RuntimeEnvironment.getApplication()
    private lateinit var viewer: Viewer

    @Before
    fun setUp() {
        // The server is set in the settings screen after the app's start.
        SettingViewModel2(app).run {
            serverAddress.onNext(server.httpAddress())
            serverSslEnabled.onNext(false)
            proxyConfigEnabled.onNext(false)
            save()
        }
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(EngineControllerTest.connect("123456"))
        PeerConnectionFactory.initialize(PeerConnectionFactory.InitializationOptions.builder(app).createInitializationOptions())
        viewer = Viewer(server)
        // The viewer speaks once the session's data channel is read.
        await { EngineController.getInstance().controller.packets.hasObservers() }
    }

    @After
    fun tearDown() {
        viewer.reader.interrupt()
        CallManager.getInstance().release()
        EngineController.destroyInstance()
        server.dropRelay()
    }

    private fun await(condition: () -> Boolean) {
        for (i in 0 until 200) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    /** The viewer asks; the chat screen is opened with the voice chat dialog. */
    private fun viewerAsksAndDialogOpens(): android.content.Intent {
        viewer.send(VoiceChatMessageType.RTCVoiceChatRequest)
        var started: android.content.Intent? = null
        // the session's capture consent screen may come first
        await { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className != ProjectionActivity::class.java.name }?.also { started = it } != null }
        assertEquals(ChatActivity::class.java.name, started!!.component!!.className)
        assertTrue(started!!.getBooleanExtra("showVoiceChatDialog", false))
        return started!!
    }

    /** The chat screen opened for the viewer's request; the user presses a button of its voice chat prompt. */
    private fun answerPrompt(chatScreen: android.content.Intent, button: Int): ChatActivity {
        val chat = Robolectric.buildActivity(ChatActivity::class.java, chatScreen).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val prompt = chat.getCurrentFragment()!!.childFragmentManager.findFragmentByTag("dialog") as DialogFragment
        prompt.requireDialog().findViewById<View>(button)!!.performClick()
        return chat
    }

    /** The user grants the mic in the chat screen's permission prompt. */
    private fun micGranted() {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        PermissionRequester(Robolectric.buildActivity(Activity::class.java).get())
            .onRequestPermissionsResult(arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))
    }

    private fun response() = int(viewer.next(VoiceChatMessageType.RTCVoiceChatResponse))

    @Test
    fun viewerRequestConfirmedConnectsAndViewerHangUpEndsTheCall() {
        val connected = CountDownLatch(1)
        val disconnected = CountDownLatch(1)
        val events = listOf(
            VoiceChatManager.event.onConnected.subscribe { connected.countDown() },
            VoiceChatManager.event.onDisconnected.subscribe { disconnected.countDown() })

        val chat = answerPrompt(viewerAsksAndDialogOpens(), R.id.positiveButton)
        // Accepted before the mic is granted: the answer waits for the grant.
        assertEquals(PermissionRequester.REQUEST_MIC, shadowOf(chat).lastRequestedPermission.requestCode)
        assertNull(viewer.received.poll(300, TimeUnit.MILLISECONDS))
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO)
        chat.onRequestPermissionsResult(PermissionRequester.REQUEST_MIC, arrayOf(Manifest.permission.RECORD_AUDIO), intArrayOf(PackageManager.PERMISSION_GRANTED))

        assertEquals(VoiceChatResponse.Confirm.code, response())
        // Each side connects once it holds both descriptions and a candidate of the other.
        assertTrue(connected.await(10, TimeUnit.SECONDS))
        assertTrue(viewer.connected.await(10, TimeUnit.SECONDS))
        assertTrue(server.requests.contains("/chatVoice/servers {sessionId=guid-123456}"))

        viewer.send(VoiceChatMessageType.RTCVoiceChatDisconnect)
        assertTrue(disconnected.await(10, TimeUnit.SECONDS))
        events.forEach { it.dispose() }
    }

    @Test
    fun refusalPhoneCallAndProxyEachAnswerTheViewer() {
        answerPrompt(viewerAsksAndDialogOpens(), R.id.negativeButton)
        assertEquals(VoiceChatResponse.Reject.code, response())
        // Each test's RsupApplication.onCreate subscribes again to the JVM's one VoiceChatManager, so the
        // earlier tests' subscribers, each on its own io thread, open the screen too: let them settle.
        Thread.sleep(500)
        shadowOf(app).clearNextStartedActivities()

        // A phone call, as SupportService's CallManager sees it in the audio mode.
        CallManager.getInstance().startPhoneStateMonitoring(app)
        app.getSystemService(AudioManager::class.java)!!.mode = AudioManager.MODE_IN_CALL
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        viewer.send(VoiceChatMessageType.RTCVoiceChatRequest)
        assertEquals(VoiceChatResponse.PhoneCalling.code, response())
        // The call goes on (tearDown ends it): a slower subscriber still sees it, and the proxy is checked first.

        SettingPreferences.proxyConfigEnabled = true
        viewer.send(VoiceChatMessageType.RTCVoiceChatRequest)
        assertEquals(VoiceChatResponse.Proxy.code, response())
        await { ShadowToast.getTextOfLatestToast()?.toString() == app.getString(R.string.denied_response_voice_chat_proxy_message) }

        assertNull(shadowOf(app).nextStartedActivity)
        assertNull(viewer.received.poll(500, TimeUnit.MILLISECONDS))
    }

    @Test
    fun deviceUserRequestConfirmedConnectsAsOffererAndStopHangsUp() = deviceUserCallEndedBy { it.stop() }

    @Test
    fun aPhoneCallDuringTheCallEndsItAndTellsTheViewer() = deviceUserCallEndedBy {
        app.getSystemService(AudioManager::class.java)!!.mode = AudioManager.MODE_IN_CALL
    }

    /** The device user asks and the call connects; then the given hang-up ends it, and the viewer is told once. */
    private fun deviceUserCallEndedBy(hangUp: (VoiceChatUser) -> Unit) {
        val connected = CountDownLatch(1)
        val disconnected = CountDownLatch(1)
        val events = listOf(
            VoiceChatManager.event.onConnected.subscribe { connected.countDown() },
            VoiceChatManager.event.onDisconnected.subscribe { disconnected.countDown() })
        val user = VoiceChatManager.user.blockingFirst()
        viewer.askedByDevice = true
        VoiceChatManager.isRequestByViewer.onNext(false)

        micGranted() // the chat screen's voice button asks for the mic first

        viewer.next(VoiceChatMessageType.RTCVoiceChatRequest)
        assertTrue(connected.await(10, TimeUnit.SECONDS))
        assertTrue(viewer.connected.await(10, TimeUnit.SECONDS))
        assertTrue(user.isActive)
        assertEquals(true, VoiceChatManager.isRequestByUser.value)

        hangUp(user)
        viewer.next(VoiceChatMessageType.RTCVoiceChatDisconnect)
        assertTrue(disconnected.await(10, TimeUnit.SECONDS))
        assertTrue(!user.isActive)
        assertTrue(generateSequence { viewer.received.poll(500, TimeUnit.MILLISECONDS) }.none { it.first == VoiceChatMessageType.RTCVoiceChatDisconnect.code })
        events.forEach { it.dispose() }
    }
}
