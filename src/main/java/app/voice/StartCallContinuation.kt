package app.voice

import kotlinx.coroutines.CoroutineScope
import lk.b

class StartCallContinuation(
    private val sessionManager: VoiceSessionManager,
) {

    /**
     * Only the session state machine call runs here; nothing is emitted.
     */
    suspend operator fun invoke(scope: CoroutineScope) {
        sessionManager.sessionStateMachine.b()
    }
}
