/*
 * Logs "stop" under the sdk_voice tag, then emits Unit on owner.stopEvents.
 */
package app.voice

import android.util.Log

class StopSignalEmitter2(
    private val owner: ViewerUseCase,
) {
    suspend fun emitStop() {
        Log.i("sdk_voice", "stop")
        owner.stopEvents.emit(Unit)
    }
}
