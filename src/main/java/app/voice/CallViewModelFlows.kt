package app.voice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlin.time.Duration.Companion.seconds
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeoutOrNull
import org.webrtc.IceCandidate

/** Whether a peer session exists. */
class SessionStateMapper(private val model: CallViewModel) : suspend (RTCSession?) -> Boolean {
    override suspend fun invoke(session: RTCSession?): Boolean = session != null
}

/** (previous, current) session flags. */
class SessionTransitionAccumulator : suspend (Pair<Boolean, Boolean>, Boolean) -> Pair<Boolean, Boolean> {
    override suspend fun invoke(last: Pair<Boolean, Boolean>, current: Boolean) = last.second to current
}

/** Only real changes of the session flag. */
class SessionTransitionFlow(private val transitions: Flow<Pair<Boolean, Boolean>>) : Flow<Pair<Boolean, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<Boolean, Boolean>>) =
        transitions.filter { it.first != it.second }.collect(collector)
}

/** The device user's call events. */
class CallEventFlow(private val events: Flow<Any>, private val model: CallViewModel) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = events.collect(collector)
}

/** Each viewer candidate (104) is added to the current session; emits whether it was taken. */
class AudioEventFlow(private val candidates: Flow<Any?>, private val model: CallViewModel) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = candidates.collect { candidate ->
        val session = model.sessionUseCase.connectionState.value
        if (session == null) collector.emit(false)
        else {
            // A candidate may come before the viewer's description; it is added once that is set.
            withTimeoutOrNull(7.seconds) { while (session.peerConnection.remoteDescription == null) delay(10) }
            IceCandidateAdder(collector, session).emit(candidate as IceCandidate)
        }
    }
}

/** Session started (true) or closed (false), for the log. */
class SessionEventFlow(private val transitions: Flow<Pair<Boolean, Boolean>>, private val model: CallViewModel) : Flow<Any?> {
    override suspend fun collect(collector: FlowCollector<Any?>) = transitions.collect { (_, active) ->
        collector.emit(if (active) "session started" else "session closed")
    }
}

/** Logs each call event. */
class CallEventHandler(private val model: CallViewModel) : suspend (Any?) -> Unit {
    override suspend fun invoke(event: Any?) {
        if (event !is Boolean) model.logger.info("call event: $event")
    }
}

/** The call's side work: user events, candidates both ways. */
class CallStateFlow(private val events: Flow<Any?>) : Flow<Any?> by events

/** Logs the end of the viewer events. */
class ViewerCompletionHandler : suspend (FlowCollector<Any?>, Throwable?) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Any?>, cause: Throwable?) {
        android.util.Log.i("sdk_voice", "viewer events end: $cause")
    }
}
