/*
 * Builds one flow for the voice chat. Connect and disconnect events, each reported to the
 * callback, are merged, passed through a latest-only transform and a merging flat-map on the
 * viewer use case. Failures go to ErrorHandler, and the result is exposed as connectionFlow.
 */
package app.voice

import callback.VoiceChatCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformLatest

@OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class, kotlinx.coroutines.FlowPreview::class)
class VoiceChatController(
    connectUseCase: SessionFlowBuilder,
    disconnectUseCase: CombinedSessionUseCase,
    callingDisconnectUseCase: CallStateFlowHolder,
    viewerUseCase: ViewerUseCase,
    callback: VoiceChatCallback,
    logger: VoiceLogger
) {
    val connectionFlow: Flow<Any?>

    init {
        val connectFlow =
            connectUseCase.flow.onEach(ConnectState(callback))
        val disconnectFlow =
            disconnectUseCase.flow.onEach(DisconnectState(callback))

        // transformLatest cancels the work for an event as soon as a newer event arrives.
        val base = merge(ConnectEventFlow(connectFlow), DisconnectEventFlow(disconnectFlow))
            .transformLatest(ActiveCallContinuation(callingDisconnectUseCase))
            .flatMapMerge(transform = ViewerStateHandler(viewerUseCase))
        // catch sits after the whole chain, so an error from any stage reaches ErrorHandler, which
        // emits false in place of the exception.
        val handleError = base.catch(ErrorHandler(viewerUseCase, logger, callback))
        connectionFlow = handleError.stateFlow()
    }

    fun Flow<*>.stateFlow(): Flow<Any?> {
        return flow(SuspendStateFlow(this))
    }
}
