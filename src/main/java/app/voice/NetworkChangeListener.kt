/*
 * Pushes network changes into a producer channel, true on availability and false on loss, blocking
 * the callback thread until the channel accepts each value.
 */
package app.voice

import android.net.ConnectivityManager
import android.net.Network
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.runBlocking

class NetworkChangeListener(private val scope: ProducerScope<Boolean>) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        scope.trySendBlocking(true)
    }

    override fun onLost(network: Network) {
        scope.trySendBlocking(false)
    }
}
