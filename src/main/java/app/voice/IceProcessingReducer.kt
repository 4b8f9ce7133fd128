/*
 * Swaps ICE processing to a new RTCSession: the old scope is cancelled, and for a present session
 * the peer's ICE states and the client's messages are shared in a fresh scope and merged with the
 * peer's events into one flow; the returned scope is the one the next call cancels.
 */
package app.voice

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.plus

internal fun IceProcessingController.reduceIceProcessing(
    current: Pair<CoroutineScope, Flow<Any?>>,
    session: RTCSession?,
): Pair<CoroutineScope, Flow<Any?>> {
    // The previous scope is always cancelled; a new scope is only created for a present session.
    current.first.cancel()
    if (session == null) {
        // On null the already cancelled scope is returned with an empty flow, and cancelling it
        // again does nothing.
        return Pair(current.first, emptyFlow())
    }

    // The new SupervisorJob replaces the job of scope, so cancelling sessionScope leaves scope
    // running.
    val sessionScope = scope + SupervisorJob()
    val started = SharingStarted.Lazily
    // Sharing starts with the first subscriber, and up to 32 recent values are replayed to later
    // collectors.
    val iceStates = session.peer.iceStates.shareIn(sessionScope, started, 32)
    val messages = (client as ViewerUseCase).messages.shareIn(sessionScope, started, 32)
    val stateSource = lk.a0_2.h(IceStateSource(iceStates), IceStateAction())
    val stateOutput = IceStateOutput(IceStateProcessor(stateSource, this))
    val sessionMessages = SessionMessageFilter(RemoteMessageSource(messages), session)
    val merged = lk.w_2.m(stateOutput, RemoteCandidateSource(sessionMessages), session.peer.events)
    val completed = lk.t_2.b(merged, SessionScopeCompletion(sessionScope))
    return Pair(sessionScope, completed)
}
