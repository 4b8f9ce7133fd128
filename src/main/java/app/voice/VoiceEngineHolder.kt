/*
 * Gives VoiceEngine a cold flow that calls pollAudioMode with the context on each collection.
 */
package app.voice

import android.content.Context
import kotlinx.coroutines.flow.flow

class VoiceEngineHolder(context: Context) {
    val factory = VoiceEngine(flow { pollAudioMode(context) })
}
