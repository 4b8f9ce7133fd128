/*
 * Builds the call's state stream by merging three event sources: call events from the controller,
 * viewer audio, and session transitions derived from the peer connection state. Each merged event
 * passes through a handler before it reaches state.
 */
package app.voice

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.runningFold

class CallViewModel(
    val viewerUseCase: ViewerUseCase,
    val userUseCase: VoiceCallController,
    val sessionUseCase: PeerConnectionManager,
    val networkStateUseCase: NetworkStateSource,
    val callingStateUseCase: VoiceEngineHolder,
    @JvmField val logger: VoiceLogger
) {
    val state: CallStateFlow
    val voiceChatUseCase: ViewerUseCase get() = viewerUseCase

    init {
        val sessionFlags = sessionUseCase.connectionState.mapLatest(SessionStateMapper(this))
        // runningFold emits the (false, false) seed first, then one accumulated pair for each
        // mapped session value.
        val sessionTransitions = sessionFlags.runningFold(Pair(false, false), SessionTransitionAccumulator())
        val transitionFlow = SessionTransitionFlow(sessionTransitions)
        val callEvents = CallEventFlow(userUseCase.callEvents, this)
        // Any ViewerUseCase other than VoiceChatClient makes this cast throw during construction.
        val audioStream = (viewerUseCase as VoiceChatClient).audioStream
        val events = merge(
            callEvents,
            AudioEventFlow(audioStream, this),
            SessionEventFlow(transitionFlow, this)
        )
        state = CallStateFlow(events.onEach(CallEventHandler(this)))
    }

    internal suspend fun awaitViewerEvents(events: Flow<Any?>) {
        val viewerEvents = (viewerUseCase as VoiceChatClient).viewerStreamHolder
        // Suspends until both the hang-up stream and the given events complete.
        merge(viewerEvents, events.onCompletion(ViewerCompletionHandler())).collect()
    }
}
