/*
 * Suspends until the session's flow completes, discarding every emitted value.
 */
package app.voice

import kotlinx.coroutines.flow.collect

suspend fun awaitFlowCoroutine(holder: VoiceViewerSession) {
    holder.flow.collect()
}
