package app.voice

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.take
import org.webrtc.SessionDescription

/** The viewer's offer as a session description; anything else fails ("require offer"). */
class ViewerStartFlow(private val packets: Flow<MediaPacket>) : Flow<SessionDescription> {
    override suspend fun collect(collector: FlowCollector<SessionDescription>) = packets.collect {
        require(it.transport == SdpType.OFFER) { "require offer" }
        collector.emit(it.toSessionDescription())
    }
}

class ViewerStartAction : suspend (MediaPacket) -> Unit {
    override suspend fun invoke(packet: MediaPacket) {
        Log.i("sdk_voice", "viewer offer received")
    }
}

/** Existing sessions only. */
class SessionStateFlow(private val sessions: Flow<RTCSession?>) : Flow<RTCSession> {
    override suspend fun collect(collector: FlowCollector<RTCSession>) = sessions.filterNotNull().collect(collector)
}

/** The session the answer is made on. */
class SessionStatusFlow(private val sessions: Flow<RTCSession>) : Flow<RTCSession> {
    override suspend fun collect(collector: FlowCollector<RTCSession>) = sessions.take(1).collect(collector)
}

class ViewerSessionCombiner : suspend (SessionDescription, RTCSession) -> Pair<SessionDescription, RTCSession> {
    override suspend fun invoke(offer: SessionDescription, session: RTCSession) = offer to session
}

/** Sets the offer as remote description, creates the answer and sets it locally. */
class ViewerSessionHandler : suspend (Pair<SessionDescription, RTCSession>) -> Flow<SessionDescription> {
    override suspend fun invoke(value: Pair<SessionDescription, RTCSession>): Flow<SessionDescription> = flow {
        val (offer, session) = value
        val connection = session.peerConnection
        setDescription(RemoteDescriptionSetter2(connection, offer))
        val answer = createDescription(CreateAnswerAction(connection, audioConstraints()))
        setDescription(SetLocalDescriptionAction(connection, answer))
        emit(answer)
    }
}

/** Sends the answer to the viewer (103). */
class ViewerSessionFinisher(private val session: VoiceViewerSession) : suspend (SessionDescription) -> Flow<Unit> {
    override suspend fun invoke(answer: SessionDescription): Flow<Unit> = flow {
        SdpMessageEmitter(this, session).emit(answer.toModel())
    }
}

class ViewerSessionAction(private val session: VoiceViewerSession) : suspend (Unit) -> Unit {
    override suspend fun invoke(value: Unit) {
        session.logger.info("answer sent")
    }
}

class ViewerSessionEvents(private val events: Flow<Unit>) : Flow<Unit> by events

class ViewerSessionResult(private val events: Flow<Unit>, private val session: VoiceViewerSession) : Flow<Unit> by events

/** Runs the answer side to its end. */
class ViewerSessionAwait(private val session: VoiceViewerSession) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = awaitFlowCoroutine(session)
}
