package app.voice

import callback.VoiceChatCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * connectionFlow is assembled once in init from the connect, disconnect and call-state use cases,
 * with failures passed to ErrorHandler.
 */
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
            lk.`a0_2$h`(connectUseCase.flow, ConnectState(callback))
        val disconnectFlow =
            lk.`a0_2$h`(disconnectUseCase.flow, DisconnectState(callback))

        val base = lk.w_2.d(
            lk.w_2.n(
                lk.w_2.m(ConnectEventFlow(connectFlow), DisconnectEventFlow(disconnectFlow)),
                ActiveCallContinuation(callingDisconnectUseCase)
            ),
            0, ViewerStateHandler(viewerUseCase), 1, null
        )
        val handleError = lk.`u_2$a`(base, ErrorHandler(viewerUseCase, logger, callback))
        connectionFlow = handleError.stateFlow()
    }

    /**
     * The flow builder is cold, so every collector reruns the whole chain.
     */
    fun Flow<*>.stateFlow(): Flow<Any?> {
        return flow(SuspendStateFlow(this))
    }
}
