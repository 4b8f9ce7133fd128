/*
 * Exposes the network state as a cold Boolean callback flow, choosing the watcher implementation
 * by Android version.
 */
package app.voice

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import kotlinx.coroutines.flow.callbackFlow

class NetworkStateSource(
    context: Context,
    connectivityManager: ConnectivityManager
) : Marker {

    val networkFlow = when {
        // Below Android P, ConnectivityWatcher drives the flow using the context as well; from P
        // on, NetworkMonitor needs only the ConnectivityManager.
        Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> callbackFlow<Boolean> { ConnectivityWatcher(context, connectivityManager)(this) }
        else -> callbackFlow<Boolean> { NetworkMonitor(connectivityManager)(this) }
    }
}
