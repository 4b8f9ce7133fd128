/*
 * Builds the whole voice chat object graph once, inside the constructor, and exposes the two
 * relays to callers. Every handler, the view model and the controller share the same peer
 * connection manager and relay instances. The controller's connection flow is collected on a
 * private scope until release cancels it.
 */
package app.voice

import org.webrtc.PeerConnectionFactory
import voice.VoiceChat
import domain.DataChannelListener
import domain.DataChannelResponser
import app.provider.MicPermission
import domain.SessionIdProvider
import callback.VoiceChatCallback
import domain.VoiceChatUser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * VoiceChat implementation that wires together PeerConnection creation,
 * media handling and call flow state management.
 */
class VoiceChatSession(
    url: String,
    callback: VoiceChatCallback,
    responser: DataChannelResponser,
    sessionIdProvider: SessionIdProvider,
    micPermission: MicPermission,
    factory: Lazy<PeerConnectionFactory>,
    bluetoothAudioUseCase: BluetoothScoRouter,
    wiredAudioUseCase: WiredHeadsetRouter,
    speakerAudioUseCase: SpeakerAudioRoute,
    usbAudioUseCase: CommunicationDeviceRouter,
    networkStateUseCase: NetworkStateSource,
    callingStateUseCase: VoiceEngineHolder,
    logger: VoiceLogger,
) : VoiceChat {
    /**
     * Wraps the app callback; it is exposed as user and passed to the view model and the
     * controller.
     */
    val callbackRelay = VoiceCallController(callback, logger)
    /**
     * Wraps the responser and is shared by every handler built below; it is also exposed as
     * dataChannelListener.
     */
    val responseRelay = VoiceChatClient(responser, logger)
    /**
     * Owns the collection launched in init; release cancels this scope, which ends that
     * collection.
     */
    private val scope = CoroutineScope(Dispatchers.Default)

    init {
        val peerRepo = TurnServerRepository(TurnServerFetcher("https://$url"))
        val peerUseCase = PeerConnectionManager(
            peerRepo,
            sessionIdProvider,
            micPermission,
            bluetoothAudioUseCase,
            wiredAudioUseCase,
            speakerAudioUseCase,
            usbAudioUseCase,
            factory,
            logger
        )

        val useCase = CallViewModel(
            responseRelay,
            callbackRelay,
            peerUseCase,
            networkStateUseCase,
            callingStateUseCase,
            logger
        )

        val generalHandler = VoiceSessionManager(peerUseCase, responseRelay, logger)
        val viewerHandler = VoiceViewerSession(peerUseCase, responseRelay, logger)
        val iceHandler = IceConnectionMonitor(peerUseCase, responseRelay, logger)
        val flowBuilder = SessionFlowBuilder(
            useCase,
            generalHandler,
            viewerHandler,
            iceHandler,
            responseRelay,
            peerUseCase,
            logger
        )

        val controller = CombinedSessionUseCase(peerUseCase, callbackRelay, responseRelay, logger)
        val flowHolder = CallStateFlowHolder(peerUseCase, responseRelay, callingStateUseCase)
        // Combines the flow builder, the controller and the state holder; only its connectionFlow
        // is used here.
        val voiceChatController = VoiceChatController(
            flowBuilder,
            controller,
            flowHolder,
            responseRelay,
            callback,
            logger
        )
        // Collection starts as soon as the constructor runs, and each value goes to
        // MuteStateEmitter together with this session.
        voiceChatController.connectionFlow.onEach(MuteStateEmitter(this)).launchIn(scope)
    }

    override val dataChannelListener: DataChannelListener = responseRelay

    override val user: VoiceChatUser = callbackRelay

    /**
     * Only stops the connection flow collection; the relays stay reachable through
     * dataChannelListener and user.
     */
    override fun release() {
        scope.cancel()
    }
}
