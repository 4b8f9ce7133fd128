/*
 * Runs call start-up through StartCallContinuation and gives a SessionStateMachine the mapped
 * peer-connection state, with this object as its callback.
 */
package app.voice

import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withTimeout
import kotlin.time.Duration.Companion.seconds

class VoiceSessionManager(
    sessionUseCase: PeerConnectionManager, viewerUseCase: ViewerUseCase, @JvmField val logger: VoiceLogger
) : Fetcher {

    val viewerUseCase: ViewerUseCase = viewerUseCase
    val sessionStateMachine = SessionStateMachine(
        flow = MappedCollectFlow2(sessionUseCase.connectionState),
        callback = this
    )

    override suspend fun load() {
        // After seven seconds the whole start-up, child coroutines included, is cancelled and
        // TimeoutCancellationException is thrown.
        withTimeout(7.seconds) {
            this@VoiceSessionManager.startCall()
        }
    }

    suspend fun startCall() = coroutineScope { StartCallContinuation(this@VoiceSessionManager)(this) }
}
