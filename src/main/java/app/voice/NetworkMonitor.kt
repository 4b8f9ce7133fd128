/*
 * Reports network changes into a producer scope by registering a callback with the connectivity
 * manager and keeping it registered until the producer closes.
 */
package app.voice

import android.net.ConnectivityManager
import android.net.NetworkRequest
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Network state events
 */
class NetworkMonitor(
    private val connectivityManager: ConnectivityManager
) {
    suspend operator fun invoke(scope: ProducerScope<Boolean>) {
        val networkCallback = NetworkChangeListener(scope)
        val request = NetworkRequest.Builder().build()
        connectivityManager.registerNetworkCallback(request, networkCallback)

        // Unregister when the producer is closed
        scope.awaitClose {
            connectivityManager.unregisterNetworkCallback(networkCallback)
        }
    }
}
