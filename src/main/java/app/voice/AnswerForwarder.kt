/*
 * For each Unit it receives, it waits for the session's answer through awaitAnswer and passes that
 * result downstream.
 */
package app.voice

import kotlinx.coroutines.flow.FlowCollector

class AnswerForwarder(
    private val origin: FlowCollector<Any?>,
    private val view: CallViewModel,
) : FlowCollector<Unit> {

    override suspend fun emit(value: Unit) {
        origin.emit(view.sessionUseCase.awaitAnswer())
    }
}
