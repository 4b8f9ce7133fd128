/*
 * Feeds connectivity events into a producer scope by registering a broadcast receiver for
 * connectivity-change intents. invoke first builds a network result from the connectivity manager
 * and hands it, with the scope, to the receiver. It then suspends in awaitClose, so the receiver
 * stays registered until the producer is closed or cancelled.
 */
package app.voice

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import com.raltetix.android.remotecall.sdk.voice.errors.VoiceStateReceiver
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.awaitClose

/**
 * Connectivity state events
 */
class ConnectivityWatcher(
    private val context: Context,
    private val connectivityManager : ConnectivityManager
) {
    suspend operator fun invoke(scope: ProducerScope<Boolean>) {
        // Only these three transport types are handed to the predicate.
        val transports = listOf(
                NetworkCapabilities.TRANSPORT_WIFI,
                NetworkCapabilities.TRANSPORT_CELLULAR,
                NetworkCapabilities.TRANSPORT_ETHERNET
        )
        val networks = NetworkCapabilityChecker(connectivityManager).check()
            .map(TransportPredicate(transports))
            .ifEmpty(ConnectivityCheck(connectivityManager))
            .take(1)
        val broadcastReceiver = VoiceStateReceiver(networks, scope)
        context.registerReceiver(broadcastReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))
        // Unregister when the producer is closed
        scope.awaitClose {
            context.unregisterReceiver(broadcastReceiver)
        }
    }
}
