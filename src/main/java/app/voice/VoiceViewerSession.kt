/*
 * Builds the viewer session flow once at construction by combining the viewer's first start signal
 * with the peer connection state. Each combined value passes through a handler and a finisher in
 * sequence, then an action and the event wrapper before landing in flow. load then waits for the
 * session with a time limit.
 */
package app.voice

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.take
import kotlinx.coroutines.withTimeout
import kotlinx.coroutines.flow.onEach
import kotlin.time.Duration.Companion.seconds

class VoiceViewerSession(
    sessionUseCase: PeerConnectionManager,
    viewerUseCase: ViewerUseCase,
    @JvmField val logger: VoiceLogger
) : Fetcher {
    /**
     * Stored as ViewerUseCase, so only that interface's members are reachable here.
     */
    val viewerUseCase: ViewerUseCase = viewerUseCase
    val flow: ViewerSessionResult

    init {
        // take(1) keeps only the first viewer start signal, so later starts cannot trigger the
        // combination again.
        val viewerStart = ViewerStartFlow(viewerUseCase.startFlow.take(1).onEach(ViewerStartAction()))
        val sessionStatus = SessionStatusFlow(SessionStateFlow(sessionUseCase.connectionState))
        // combine emits only after both sources have produced a value, then again on each new
        // session status; flatMapConcat handles one combined value at a time, in order.
        val combined = combine(viewerStart, sessionStatus, ViewerSessionCombiner())
            .flatMapConcat(ViewerSessionHandler())
            .flatMapConcat(ViewerSessionFinisher(this))
        flow = ViewerSessionResult(ViewerSessionEvents(combined.onEach(ViewerSessionAction(this))), this)
    }

    // Waits at most 7 seconds for the viewer session.
    override suspend fun load() {
        // withTimeout throws TimeoutCancellationException if ViewerSessionAwait has not finished
        // within the limit.
        withTimeout(7.seconds, ViewerSessionAwait(this))
    }
}
