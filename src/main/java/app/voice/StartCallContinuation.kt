/*
 * Runs the session manager's state machine by collecting its flow, discarding emitted values and
 * suspending until the flow completes.
 */
package app.voice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collect

class StartCallContinuation(
    private val sessionManager: VoiceSessionManager,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        sessionManager.sessionStateMachine.collect()
    }
}
