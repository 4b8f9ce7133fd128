package app.voice

import android.content.Context
import android.media.AudioManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector

suspend fun FlowCollector<Int>.pollAudioMode(context: Context) {
    val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    while (true) {
        // A failed emit is ignored so polling keeps going, unless the collector has stopped.
        runCatching { emit(audioManager.mode) }.onFailure { if (it is CancellationException) throw it }
        // Samples every 500 ms. Cancellation still ends the loop, because delay throws it.
        delay(500)
    }
}
