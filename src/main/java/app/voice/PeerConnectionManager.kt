/*
 * Builds, stores and tears down the single WebRTC audio session held in connectionState.
 * ensurePeerConnection fetches TURN credentials under a timeout, turns them into ICE servers,
 * activates an audio route, and creates the peer connection, plus a local audio track when mic
 * permission is granted. disconnect clears the state and releases the session through
 * disposeConnection. Both change connectionState only through compare-and-set loops, so racing
 * callers never leave two sessions, and only the caller that clears a session disposes it.
 */
package app.voice

import android.util.Log
import app.provider.MicPermission
import domain.SessionIdProvider
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withTimeout
import com.raltetix.android.remotecall.sdk.voice.errors.PeerConnectionCloseException
import com.raltetix.android.remotecall.sdk.voice.errors.PeerConnectionException
import com.raltetix.android.remotecall.sdk.voice.errors.TurnTimeoutException
import org.webrtc.MediaConstraints
import org.webrtc.PeerConnection
import org.webrtc.PeerConnectionFactory
import kotlin.time.Duration.Companion.seconds

class PeerConnectionManager(
    val turnRepository: TurnServerRepository,
    val sessionIdProvider: SessionIdProvider,
    val micPermission: MicPermission,
    val bluetoothAudioUseCase: BluetoothScoRouter,
    val wiredAudioUseCase: WiredHeadsetRouter,
    val speakerAudioUseCase: SpeakerAudioRoute,
    val usbAudioUseCase: CommunicationDeviceRouter,
    val lazyFactory: Lazy<PeerConnectionFactory>,
    val logger: VoiceLogger
) : SignalingListener {

    /**
     * Null means no open session; a session is stored only after createPeerConnection has fully
     * built it.
     */
    val connectionState = MutableStateFlow<RTCSession?>(null)

    // Creates a session only when none exists; returns true if a new one was stored.
    suspend fun ensurePeerConnection(): Boolean {
        // This sits outside the try, so a TurnTimeoutException reaches the caller unwrapped, and
        // it runs even when a session already exists.
        val serverInfo = fetchTurnConfig()
        var localSession: RTCSession? = null
        try {
            while (true) {
                val old = connectionState.value
                localSession = old ?: createPeerConnection(serverInfo)
                val updated = localSession
                // With an existing session this swaps the value for itself and returns false, so
                // the session is reused; with none, success means this call stored the new one.
                if (connectionState.compareAndSet(old, updated)) {
                    return old == null
                }
                // Another caller stored a session first, so the one built here is released and the
                // loop retries, normally keeping theirs.
                if (old == null) updated?.let { disposeConnection(it) }
            }
        } catch (e: Throwable) {
            // Failures from creation or disposal, including a null peer connection, surface as
            // PeerConnectionException.
            throw PeerConnectionException(e)
        }

    }

    fun createPeerConnection(serverInfo: ServerInfo): RTCSession {
        val peerConnectionObserver = PeerConnectionObserver()

        val serverInfoList = serverInfo.infos

        val protocolList = listOf("UDP", "TCP")

        // Each TURN server yields two ICE entries, UDP first and then TCP, so two servers give
        // four, such as turn:<host>:<port>?transport=UDP.
        val builders = serverInfoList.flatMap { serverInfo ->

            protocolList.map { protocol ->
                PeerConnection.IceServer.builder("turn:${serverInfo.host}:${serverInfo.port}?transport=$protocol")
                    .setUsername(serverInfo.username)
                    .setPassword(serverInfo.password)
            }
        }

        val iceServers = builders.map { it.createIceServer() }

        // Tries the audio routes in order of preference; failures are only logged.
        try {
            (bluetoothAudioUseCase.activate()
                    || wiredAudioUseCase.activate()
                    || usbAudioUseCase.activate()
                    || speakerAudioUseCase.activate())
        } catch (t: Throwable) {
            // Because || short-circuits, routing stops at the first activate() that returns true,
            // and an exception skips every later route; in both cases session creation continues.
            logger.error(t)
        }

        val factory = lazyFactory.value
        val peerConnection = requireNotNull(factory.createPeerConnection(iceServers, peerConnectionObserver))
        val stream = factory.createLocalMediaStream("audioStream")

        val session: RTCSession
        // Without mic permission the session has no audio source, track or sender, which
        // MicDenyCoroutine detects through the null track.
        session = if (micPermission.isGranted()) {

            val constraint = MediaConstraints()

            constraint.mandatory.add(
                MediaConstraints.KeyValuePair(
                    "OfferToReceiveVideo", "false"
                )
            )

            constraint.mandatory.add(
                MediaConstraints.KeyValuePair(
                    "OfferToReceiveAudio", "true"
                )
            )

            val callAudioSource = factory.createAudioSource(constraint)
            val callAudioTrack = factory.createAudioTrack("callAudioTrack", callAudioSource)
            // The sender is kept so that disposeConnection can release it.
            val sender = peerConnection.addTrack(callAudioTrack, listOf(stream.id))

            RTCSession(
                peerConnection = peerConnection,
                observer = peerConnectionObserver,
                stream = stream,
                track = callAudioTrack,
                sender = sender,
                iceServers = iceServers,
                audioSource = callAudioSource
            )

        } else {

            RTCSession(
                peerConnection = peerConnection,
                observer = peerConnectionObserver,
                stream = stream,
                track = null,
                sender = null,
                iceServers = iceServers
            )
        }

        return session
    }

    fun disposeConnection(session: RTCSession) {

        session.track?.let { session.stream.removeTrack(it) }

        // Unlike the guarded releases below, a failure here propagates and skips the remaining
        // steps; disconnect wraps it in PeerConnectionCloseException.
        session.peerConnection.dispose()

        // Each remaining release is guarded separately, so a failure is logged and the rest still
        // run in the order sender, track, audio source, stream.
        try {
            session.sender?.dispose()
        } catch (e: Throwable) {
            Log.e("sdk_voice", null, e)
        }

        try {
            session.track?.dispose()
        } catch (e: Throwable) {
            Log.e("sdk_voice", null, e)
        }

        try {
            session.audioSource?.dispose()
        } catch (e: Throwable) {
            Log.e("sdk_voice", null, e)
        }

        try {
            session.stream.dispose()
        } catch (e: Throwable) {
            Log.e("sdk_voice", null, e)
        }
    }

    override fun disconnect(): Boolean {
        try {
            while (true) {
                val old = connectionState.value
                // Only the caller whose swap to null succeeds disposes the old session, so
                // concurrent calls release it once; the result is true only when a session was
                // closed.
                if (connectionState.compareAndSet(old, null)) {
                    return (if (old != null) {
                        disposeConnection(old)
                        true
                    } else {
                        false
                    })
                }
            }
        } catch (e: Throwable) {
            throw PeerConnectionCloseException(e)
        }
    }

    /**
     * Limits the fetch, keyed by the current session id, to seven seconds and turns a timeout into
     * TurnTimeoutException; other errors pass through unchanged.
     */
    suspend fun fetchTurnConfig(): ServerInfo {
        return try {
            withTimeout(7.seconds) {
                turnRepository.fetchTurnCredentials(sessionIdProvider.sessionId)
            }
        } catch (e: TimeoutCancellationException) {
            throw TurnTimeoutException()
        }
    }
}
