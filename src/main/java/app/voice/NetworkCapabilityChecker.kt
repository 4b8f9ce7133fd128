/*
 * Yields the active network's capabilities as a one-item sequence, or nothing below API 23 or when
 * getNetworkCapabilities returns null.
 */
package app.voice

import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build

class NetworkCapabilityChecker(
    private val connectivityManager: ConnectivityManager,
) {
    /**
     * The checks run lazily, each time the sequence is iterated.
     */
    fun check(): Sequence<NetworkCapabilities> = sequence {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return@sequence
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return@sequence
        yield(capabilities)
    }
}
