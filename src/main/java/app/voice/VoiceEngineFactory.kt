/*
 * Singleton factory that creates a new VoiceComponent on every invocation.
 */
package app.voice

import com.raltetix.android.remotecall.sdk.voice.core.VoiceComponent

object VoiceEngineFactory : () -> VoiceComponent {
    override fun invoke(): VoiceComponent = VoiceComponent()
}
