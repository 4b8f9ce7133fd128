/*
 * Catch handler for a voice-chat flow that reports the failure to the viewer side, logs it,
 * notifies the callback, then emits false in place of rethrowing.
 */
package app.voice

import callback.VoiceChatCallback
import com.raltetix.android.remotecall.sdk.voice.errors.DefaultVoiceError
import com.raltetix.android.remotecall.sdk.voice.errors.VoiceException
import kotlinx.coroutines.flow.FlowCollector

class ErrorHandler(
    private val repository: ViewerUseCase,
    private val logger: VoiceLogger,
    private val callback: VoiceChatCallback
) : suspend (FlowCollector<Boolean>, Throwable) -> Unit {
    override suspend fun invoke(nextCollector: FlowCollector<Boolean>, lastError: Throwable) {
        // A VoiceException supplies its own code and is logged at info level; any other throwable
        // is sent with DefaultVoiceError's code and logged as an error.
        if (lastError is VoiceException) {
            (repository as ViewerUseCase).sendError(ErrorCommand(lastError.code))
            logger.info("error(${lastError.code}): ${lastError}")
        } else {
            (repository as ViewerUseCase).sendError(ErrorCommand(DefaultVoiceError().code))
            logger.error(lastError)
        }
        callback.onError(lastError)
        nextCollector.emit(false)
    }
}
