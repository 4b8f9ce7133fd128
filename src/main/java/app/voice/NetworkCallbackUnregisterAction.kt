/*
 * Deferred cleanup that unregisters the given network callback from the ConnectivityManager when
 * invoked.
 */
package app.voice

import android.net.ConnectivityManager

class NetworkCallbackUnregisterAction(private val connectivityManager: ConnectivityManager, private val callback: NetworkChangeListener) : () -> Unit {
    override fun invoke() {
        connectivityManager.unregisterNetworkCallback(callback)
    }
}
