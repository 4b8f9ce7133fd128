package voice

import android.content.Context
import android.net.ConnectivityManager
import app.provider.MicPermission
import app.voice.BluetoothScoRouter
import app.voice.CommunicationDeviceRouter
import app.voice.NetworkStateSource
import app.voice.PeerConnectionFactoryProvider
import app.voice.SpeakerAudioRoute
import app.voice.VoiceChatSession
import app.voice.VoiceEngineHolder
import app.voice.VoiceLogger
import app.voice.WiredHeadsetRouter
import callback.VoiceChatCallback
import domain.DataChannelResponser
import domain.SessionIdProvider

/** Builds the voice SDK's session for one server host. */
object VoiceChatFactory {
    fun createVoiceChat(
        context: Context,
        server: String,
        callback: VoiceChatCallback,
        dataChannel: DataChannelResponser,
        sessionIdProvider: SessionIdProvider,
    ): VoiceChat {
        val logger = VoiceLogger
        return VoiceChatSession(
            server,
            callback,
            dataChannel,
            sessionIdProvider,
            MicPermission(context),
            lazy { PeerConnectionFactoryProvider(context)() },
            BluetoothScoRouter(context, logger),
            WiredHeadsetRouter(context, logger),
            SpeakerAudioRoute(context),
            CommunicationDeviceRouter(context),
            NetworkStateSource(context, context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager),
            VoiceEngineHolder(context),
            logger,
        )
    }
}
