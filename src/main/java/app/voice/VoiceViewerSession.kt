package app.voice

import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.onEach
import kotlin.time.Duration.Companion.seconds

class VoiceViewerSession(
    sessionUseCase: SessionUseCase,
    viewerUseCase: ViewerUseCase,
    val logger: VoiceLogger
) : Fetcher {
    /**
     * Stored as ViewerPort, so only that interface's members are reachable here.
     */
    val viewerUseCase: ViewerPort = viewerUseCase
    val flow: ViewerSessionResult

    init {
        val viewerStart = ViewerStartFlow(lk.v_2.g(viewerUseCase.startFlow, 1).onEach(ViewerStartAction()))
        val sessionStatus = SessionStatusFlow(SessionStateFlow(sessionUseCase.sessionState))
        // combine emits once both viewer start and session status have a value, then on every
        // later change of either.
        val combined = lk.w_2.a(
            lk.w_2.a(combine(viewerStart, sessionStatus, ViewerSessionCombiner()), ViewerSessionHandler()),
            ViewerSessionFinisher(this)
        )
        flow = ViewerSessionResult(ViewerSessionEvents(combined.onEach(ViewerSessionAction(this))), this)
    }

    // Waits at most 7 seconds for the viewer session.
    override suspend fun load() {
        gk.r3_2.d(7.seconds, ViewerSessionAwait(this))
    }
}
