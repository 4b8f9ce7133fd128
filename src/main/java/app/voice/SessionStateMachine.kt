package app.voice

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

/**
 * Offer side on the current session: create the offer, set it locally, send it (103), then set the
 * viewer's answer as the remote description.
 */
class SessionStateMachine(private val flow: Flow<Any?>, private val callback: VoiceSessionManager) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) {
        val session = flow.first() as RTCSession
        val connection = session.peerConnection
        val offer = createDescription(OfferCreator(connection, audioConstraints()))
        OfferCreatedLogger(callback)(offer)
        setDescription(SetLocalDescriptionAction(connection, offer))
        coroutineScope {
            // Listens for the answer before the offer leaves.
            val answer = async(start = CoroutineStart.UNDISPATCHED) { callback.viewerUseCase.startFlow.first() }
            SessionDescriptionSender(collector, callback).emit(offer)
            val remote = answer.await()
            check(remote.transport == SdpType.ANSWER) { "require answer" }
            val description = remote.toSessionDescription()
            callback.logger.info("setRemote answer: ${description.description.take(10)}")
            setDescription(RemoteDescriptionSetter2(connection, description))
        }
    }
}
