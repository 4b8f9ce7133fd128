package app.voice

import app.response.VoiceChatResponse
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.timeout
import kotlinx.coroutines.flow.transform
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.withContext
import kotlin.time.Duration.Companion.seconds

/**
 * The connect use case. Emits true each time a call is connected, after:
 * - viewer request (100): ask the device user, answer (101); on Confirm wait ≤2 s for the viewer's
 *   Ready (102), make the peer, send Ready, answer the viewer's offer (103);
 * - device user request: send 100, wait ≤2 s for the answer (101); on Confirm exchange Ready (102)
 *   within 2 s, make the peer and send the offer (103);
 * then wait ≤7 s for ICE. While a session exists its candidates go to the viewer (104) and the
 * viewer's are added to it.
 */
@OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.FlowPreview::class)
class SessionFlowBuilder(
    private val session: CallViewModel,
    private val offerSide: VoiceSessionManager,
    private val answerSide: VoiceViewerSession,
    private val ice: IceConnectionMonitor,
    private val viewer: VoiceChatClient,
    private val peers: PeerConnectionManager,
    private val logger: VoiceLogger,
) {
    private val viewerRequests: Flow<Boolean> = viewer.statusEvents.flatMapLatest {
        flow {
            logger.info("viewer 1/6 request")
            val response = withContext(Dispatchers.IO) { session.userUseCase.requestFromUser() }
            logger.info("viewer 2/6 response $response")
            emitAll(SessionActionContinuation(session)(response))
        }.flatMapConcat {
            logger.info("viewer 3/6 ready")
            connect(SdpType.ANSWER)
        }
    }

    @Suppress("UNCHECKED_CAST")
    private val userRequests: Flow<Boolean> = session.userUseCase.requests.flatMapLatest {
        flow<VoiceChatResponse> { InfosCollector(session).invoke(this, Unit) }
            .timeout(2.seconds)
            .catch(TimeoutRethrowHandler(CallError.TIMEOUT, null) as suspend FlowCollector<VoiceChatResponse>.(Throwable) -> Unit)
            .flatMapConcat { response ->
                logger.info("user 4/6 response $response")
                if (response == VoiceChatResponse.Confirm) {
                    flow<Any?> { TimeoutContinuation(session)(this, Unit) }.flatMapConcat { connect(SdpType.OFFER) }
                } else {
                    ViewerRejectHandler(session, response)()
                    emptyFlow()
                }
            }
    }

    /** Sends this session's ICE candidates to the viewer while it exists. */
    @Suppress("UNCHECKED_CAST")
    private val localCandidates: Flow<Unit> = peers.connectionState.transformLatest { current ->
        if (current != null) {
            ForwardingCollectorX5(current.observer.trackEvents).collect(CandidateSender(this, ice))
        }
    }

    private fun connect(type: SdpType): Flow<Boolean> = flow {
        try {
            logger.info("connect 1/4 peer")
            peers.ensurePeerConnection()
            MicDenyCoroutine(peers, viewer)()
            logger.info("connect 2/4 sdp $type")
            coroutineScope {
                val exchange = async(start = CoroutineStart.UNDISPATCHED) {
                    SignalDispatchContinuation(offerSide, answerSide)(type)
                }
                // The viewer sends its offer on this Ready.
                if (type == SdpType.ANSWER) ReadyNotifier(session).notifyReady()
                exchange.await()
            }
            logger.info("connect 3/4 ice")
            ice.waitForIceConnection()
            logger.info("connect 4/4 connected")
            session.userUseCase.active.value = true
            emit(true)
        } catch (e: Throwable) {
            peers.disconnect()
            throw e
        }
    }

    val flow: Flow<Boolean> = merge(
        viewerRequests,
        userRequests,
        merge(localCandidates, session.state).transform<Any?, Boolean> { },
    )
}
