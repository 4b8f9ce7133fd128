package app.voice

import com.raltetix.android.remotecall.sdk.voice.errors.VoiceSessionException
import kotlinx.coroutines.flow.FlowCollector

/** Sends the Confirm answer once the Ready wait has started. */
class ResponseFlowBlock(private val outer: CallViewModel, private val action: app.response.VoiceChatResponse) : suspend (FlowCollector<*>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>) = ConfirmAfterDelay(outer).run()
}

/** Sends Ready (102) once the wait for the viewer's Ready has started. */
class StatusFlowBlock(private val outer: CallViewModel) : suspend (FlowCollector<*>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<*>) = ReadyNotifier(outer).notifyReady()
}

/** The viewer sent no Ready within 2 s of the Confirm. */
object ConfirmTimeoutError : () -> Throwable {
    override fun invoke(): Throwable = VoiceSessionException()
}

enum class CallError : () -> Throwable {
    /** The viewer did not answer the device user's request within 2 s. */
    TIMEOUT;

    override fun invoke(): Throwable = RemoteCallClientFactory() as Throwable
}
