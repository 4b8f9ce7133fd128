/*
 * Yields one connected flag for the active network, or an empty sequence when there is none.
 */
package app.voice

import android.net.ConnectivityManager

class ConnectivityCheck(private val connectivityManager: ConnectivityManager) : () -> Sequence<Boolean> {
    override operator fun invoke(): Sequence<Boolean> {
        val networkInfo = connectivityManager.activeNetworkInfo
        return if (networkInfo != null) sequenceOf(networkInfo.isConnected) else sequenceOf()
    }
}
