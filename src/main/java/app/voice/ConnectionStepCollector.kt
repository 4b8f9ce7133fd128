package app.voice

import kotlinx.coroutines.flow.FlowCollector

class ConnectionStepCollector(
    private val upstream: FlowCollector<Any?>,
    private val session: CallViewModel
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        // The cast throws unless sessionUseCase is a PeerConnectionManager; the result goes
        // upstream unchanged.
        val operation = (session.sessionUseCase as PeerConnectionManager).ensurePeerConnection()
        upstream.emit(operation)
    }
}
