package app.voice

import android.content.Context
import android.net.ConnectivityManager
import android.os.Build

class NetworkStateSource(
    context: Context,
    connectivityManager: ConnectivityManager
) : Marker {

    val networkFlow = when {
        // Below Android P (API 28) ConnectivityWatcher is used; newer releases use NetworkMonitor.
        Build.VERSION.SDK_INT < Build.VERSION_CODES.P -> lk.l_2.k(ConnectivityWatcher(context, connectivityManager))
        else -> lk.l_2.k(NetworkMonitor(connectivityManager))
    }
}
