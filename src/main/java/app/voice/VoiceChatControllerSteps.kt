package app.voice

import android.util.Log
import callback.VoiceChatCallback
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map

/** A connect attempt that ended connected tells the app. */
class ConnectState(private val callback: VoiceChatCallback) : suspend (Boolean) -> Unit {
    override suspend fun invoke(connected: Boolean) {
        if (connected) callback.onConnected()
    }
}

/** A hang-up that closed a session tells the app. */
class DisconnectState(private val callback: VoiceChatCallback) : suspend (Boolean) -> Unit {
    override suspend fun invoke(closed: Boolean) {
        if (closed) callback.onDisconnected()
    }
}

/** A call became active (true). */
class ConnectEventFlow(private val connects: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = connects.filter { it }.collect(collector)
}

/** The call ended (false). */
class DisconnectEventFlow(private val disconnects: Flow<Boolean>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = disconnects.map { false }.collect(collector)
}

/** (call active, phone call) → tells the viewer when a phone call ends an active call; emits the phone flag. */
class ViewerStateHandler(private val viewerUseCase: ViewerUseCase) : suspend (Pair<Boolean, Boolean>) -> Flow<Boolean> {
    override suspend fun invoke(state: Pair<Boolean, Boolean>): Flow<Boolean> =
        flow { DisconnectOnBothFlagsCollector(this, viewerUseCase).emit(state) }
}

/** While a call is active, (true, phone call) for each phone state change. */
class ActiveCallStateFlow(private val phoneCalls: Flow<Any?>) : Flow<Pair<Boolean, Boolean>> {
    override suspend fun collect(collector: FlowCollector<Pair<Boolean, Boolean>>) =
        phoneCalls.collect { collector.emit(true to (it as Boolean)) }
}

/** Runs the connection flow again each time it ends (after an error was reported). */
class SuspendStateFlow(private val flow: Flow<*>) : suspend (FlowCollector<Any?>) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(collector: FlowCollector<Any?>) = CollectLoop(flow as Flow<Any?>)(collector)
}

/** Logs each connection state the session reaches. */
class MuteStateEmitter(private val session: VoiceChatSession) : suspend (Any?) -> Unit {
    override suspend fun invoke(state: Any?) {
        Log.i("sdk_voice", "connection state: $state")
    }
}

/** Phone call (audio mode IN_CALL) seen, from the polled audio modes. */
class PeerStateLambda(private val modes: Flow<Int>) : Flow<Boolean> {
    override suspend fun collect(collector: FlowCollector<Boolean>) = modes.collect(EqualsTwoMapper(collector))
}

/** Hands the phone flag on (so the viewer is told), then a phone call ends the voice call on this side. */
class SessionStarter(
    private val sessionUseCase: PeerConnectionManager,
    private val viewerUseCase: VoiceChatClient,
) : suspend (FlowCollector<Boolean>, Boolean) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Boolean>, phoneCall: Boolean) {
        collector.emit(phoneCall)
        if (phoneCall) StopSignalEmitter2(viewerUseCase).emitStop()
    }
}

/** The audio mode, polled. */
class VoiceEngine(private val modes: Flow<Int>) : Flow<Int> by modes
