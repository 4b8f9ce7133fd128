package voice

import domain.DataChannelListener
import domain.VoiceChatUser

/** One voice chat engine bound to a server; [release] stops it for good. */
interface VoiceChat {
    val dataChannelListener: DataChannelListener
    val user: VoiceChatUser
    fun release()
}
