/*
 * On each Unit signal, gets a peer connection from the session use case through
 * ensurePeerConnection and emits that connection downstream.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class SuspendMapForwarder(
    private val next: FlowCollector<Any?>,
    private val pipeline: CallViewModel
) : FlowCollector<Unit> {
    override suspend fun emit(value: Unit) {
        val connection = (pipeline.sessionUseCase as PeerConnectionManager).ensurePeerConnection()
        next.emit(connection)
    }
}
