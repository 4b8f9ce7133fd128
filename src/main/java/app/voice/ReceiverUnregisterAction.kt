/*
 * Deferred cleanup that unregisters the given VoiceStateReceiver from the context when invoked.
 */
package app.voice

import android.content.Context
import com.raltetix.android.remotecall.sdk.voice.errors.VoiceStateReceiver

internal class ReceiverUnregisterAction(private val context: Context, private val receiver: VoiceStateReceiver) : () -> Unit {
    override fun invoke() {
        context.unregisterReceiver(receiver)
    }
}
