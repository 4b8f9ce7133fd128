/*
 * Follows the ICE state of whichever peer connection session is current and shares it from one
 * eager collection. It passes waitable states through and turns FAILED and CLOSED into calls on
 * the viewer use case. Waiters then read that shared stream under a timeout.
 */
package app.voice

import com.raltetix.android.remotecall.sdk.voice.errors.IceTimeoutException
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.withTimeout
import org.webrtc.PeerConnection

/**
 * The opt-in covers flatMapLatest, which kotlinx.coroutines marks as experimental.
 */
@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class IceConnectionMonitor(
    sessionUseCase: PeerConnectionManager,
    viewerUseCase: ViewerUseCase,
    logger: VoiceLogger,
) : IceConnectionWaiter {
    /**
     * Kept as a property so the state mapping can reach it when ICE fails or closes.
     */
    val viewerUseCase = viewerUseCase
    /**
     * The shared flow is collected in this scope from construction on.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Default)
    /**
     * Only NEW, CHECKING, DISCONNECTED, COMPLETED and CONNECTED reach subscribers. Eager sharing with
     * replay 1 starts collecting at construction, so a late waiter still sees the latest kept
     * state.
     */
    private val connectionState: SharedFlow<PeerConnection.IceConnectionState> = sessionUseCase.connectionState.flatMapLatest { session ->
        // Each new session starts from NEW, so a state kept from the last session does not count.
        (session?.observer?.streamEvents ?: emptyFlow<Any?>()).onStart { emit(PeerConnection.IceConnectionState.NEW) }
    }.mapNotNull { state ->
        when (state as PeerConnection.IceConnectionState) {
            PeerConnection.IceConnectionState.NEW,
            PeerConnection.IceConnectionState.CHECKING,
            PeerConnection.IceConnectionState.DISCONNECTED,
            PeerConnection.IceConnectionState.COMPLETED,
            PeerConnection.IceConnectionState.CONNECTED,
            -> state

            // Since one shared collection runs this mapping, a FAILED state reports the failure
            // once per emission, however many callers are waiting, and is then dropped.
            PeerConnection.IceConnectionState.FAILED -> {
                this@IceConnectionMonitor.viewerUseCase.notifyCallFailed()
                null
            }

            // CLOSED ends the call and is dropped like FAILED, so subscribers never observe either
            // terminal state.
            PeerConnection.IceConnectionState.CLOSED -> {
                this@IceConnectionMonitor.viewerUseCase.endCall()
                null
            }

            else -> null
        }
    }.shareIn(
        scope = scope,
        started = SharingStarted.Eagerly, replay = 1,
    )


    /**
     * Suspends until the current session reports CONNECTED or COMPLETED, or throws
     * IceTimeoutException after 7 seconds. The replayed latest state lets a call made after
     * connecting return at once. FAILED and CLOSED never reach this flow, so after them the wait
     * runs out the timeout.
     */
    override suspend fun waitForIceConnection() {
        try {
            withTimeout(7.seconds) {
                connectionState.filter {
                    when (it) {
                        PeerConnection.IceConnectionState.CONNECTED,
                        PeerConnection.IceConnectionState.COMPLETED,
                        -> true

                        PeerConnection.IceConnectionState.CHECKING,
                        PeerConnection.IceConnectionState.DISCONNECTED,
                        -> false

                        // Listed only for completeness; the mapping above has already filtered
                        // these states out.
                        PeerConnection.IceConnectionState.CLOSED,
                        PeerConnection.IceConnectionState.FAILED,
                        -> false

                        else -> false
                    }
                }.filterNotNull().first()
            }
        } catch (e: TimeoutCancellationException) {
            // Rethrown as a domain exception so callers see an ICE timeout rather than a coroutine
            // cancellation.
            throw IceTimeoutException()
        }
    }
}
