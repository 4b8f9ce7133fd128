/*
 * Turns an RTCSession input into a flow driven by its observer's events and forwards all of that
 * flow to the upstream collector. The events feed two branches: one carries IceStateAction and
 * ConnectedAction, the other ConnectTimeoutAction. The branches are joined by helper calls and the
 * result is wrapped in CloseFlowCollector with EmitFalseSuspend.
 */
package app.voice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flowOf
import org.webrtc.PeerConnection

class ConnectionFlowBuilder(
    private val session: CallViewModel
) {

    suspend operator fun invoke(
        upstream: FlowCollector<Any?>,
        input: Any?
    ) {
        // A null input yields no observer, but a non-null input that is not an RTCSession makes
        // the cast throw.
        val observer = (input as RTCSession?)?.observer
        // Without an active session there are no ICE states to follow.
        val states: Flow<Any?> =
            observer?.streamEvents ?: flowOf<PeerConnection.IceConnectionState>()
        val stateChanges =
            lk.w_2.a(lk.w_2.n(IceConnectionStateFlow(states), IceStateAction(session)), IceStateCompletion())
        val stateTimeouts = lk.w_2.a(states, IceTimeoutCompletion())
        val connected = lk.`a0_2$h`(stateChanges, ConnectedAction(session))
        val connectTimeout = lk.`a0_2$h`(stateTimeouts, ConnectTimeoutAction(session))
        val timeoutFlow = lk.w_2.m(connected, connectTimeout)
        val closeFlow =
            lk.`t_2$c`(
                CloseFlowCollector(timeoutFlow),
                EmitFalseSuspend()
            )
        // emitAll suspends until closeFlow completes.
        upstream.emitAll(closeFlow)
    }
}
