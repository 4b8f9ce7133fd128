/*
 * A singleton function object that returns a new VoiceServiceWrapper on each call.
 */
package app.voice

import com.raltetix.android.remotecall.sdk.voice.common.VoiceServiceWrapper

object VoiceServiceFactory : () -> VoiceServiceWrapper {
    override fun invoke(): VoiceServiceWrapper {
        return VoiceServiceWrapper()
    }
}
