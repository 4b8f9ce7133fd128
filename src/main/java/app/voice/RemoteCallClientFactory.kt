/*
 * Returns a new VoiceClientError on every call, typed only as Any.
 */
package app.voice

import com.raltetix.android.remotecall.sdk.voice.errors.VoiceClientError

object RemoteCallClientFactory : () -> Any {

    override fun invoke(): Any {
        return VoiceClientError()
    }
}
