package app.voice

import android.net.NetworkCapabilities

/** True when the network runs on one of [transports]. */
class TransportPredicate(private val transports: List<Int>) : (NetworkCapabilities) -> Boolean {
    override fun invoke(capabilities: NetworkCapabilities): Boolean = transports.any { capabilities.hasTransport(it) }
}
