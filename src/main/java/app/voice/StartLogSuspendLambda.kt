/*
 * Logs a start message under the sdk_voice tag, then emits Unit into the owner's startEvents; the
 * scope is not used.
 */
package app.voice

import android.util.Log
import kotlinx.coroutines.CoroutineScope

class StartLogSuspendLambda(private val owner: VoiceCallController) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        Log.i("sdk_voice", "start")
        owner.startEvents.emit(Unit)
    }
}
