package app.voice

import kotlinx.coroutines.flow.Flow
import lk.`a0_2$m`
import lk.a

/**
 * The three use cases are not kept as fields; only the flow built from them is.
 */
class CallStateFlowHolder(
    sessionUseCase: SessionPeerUseCase,
    viewerUseCase: VoiceChatClient,
    callingStateUseCase: VoiceEngineHolder,
) : FlowProvider {

    // Built once and shared by every caller of flow().
    private val callStates: Flow<Any?> =
        PeerStateLambda(`a0_2$m`(callingStateUseCase.factory))
            .a(SessionStarter(sessionUseCase, viewerUseCase))

    override fun flow(): Flow<Any?> {
        return callStates
    }

}
