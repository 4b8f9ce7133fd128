/*
 * Provides a single flow of call states. Engine-factory values are deduplicated, wrapped by
 * PeerStateLambda, deduplicated again, then transformed by SessionStarter into session events.
 */
package app.voice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.transform

class CallStateFlowHolder(
    sessionUseCase: PeerConnectionManager,
    viewerUseCase: VoiceChatClient,
    callingStateUseCase: VoiceEngineHolder,
) : FlowProvider {

    // Built once and shared by every caller of flow().
    private val callStates: Flow<Any?> =
        PeerStateLambda(callingStateUseCase.factory.distinctUntilChanged())
            .distinctUntilChanged()
            .transform(SessionStarter(sessionUseCase, viewerUseCase))

    override fun flow(): Flow<Any?> {
        return callStates
    }

}
