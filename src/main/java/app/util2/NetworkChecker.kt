package app.util2

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import app.context.AppContext

/** Asks the system about the active network. */
object NetworkChecker {

    @JvmField
    val Instance = this

    private fun capabilities(context: Context?): NetworkCapabilities? {
        val cm = (context ?: AppContext.Holder.applicationContext())
            .getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.getNetworkCapabilities(cm.activeNetwork ?: return null)
    }

    @JvmStatic
    fun isNetworkConnected(): Boolean =
        capabilities(null)?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true

    @JvmOverloads
    fun isWifiConnected(context: Context? = null): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) == true

    @JvmOverloads
    fun isEthernetConnected(context: Context? = null): Boolean =
        capabilities(context)?.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) == true
}
