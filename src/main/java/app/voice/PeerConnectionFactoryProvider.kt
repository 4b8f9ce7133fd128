/*
 * Builds a new WebRTC PeerConnectionFactory on each call, first initializing the library with the
 * given context.
 */
package app.voice

import android.content.Context
import org.webrtc.PeerConnectionFactory

class PeerConnectionFactoryProvider(private val context: Context) : () -> PeerConnectionFactory {

    override fun invoke(): PeerConnectionFactory {
        // The library must be initialized before the builder can create a factory, so this call
        // comes first.
        PeerConnectionFactory.initialize(
            PeerConnectionFactory.InitializationOptions.builder(context)
                .createInitializationOptions()
        )
        return PeerConnectionFactory.builder()
            .setOptions(PeerConnectionFactory.Options())
            .createPeerConnectionFactory()
    }
}
