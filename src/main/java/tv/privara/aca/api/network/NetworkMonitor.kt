/*
 * Reports connectivity by asking ConnectivityManager again on every property read. It owns a
 * NetworkChangeReceiver built with this monitor, which register and unregister attach to and
 * detach from the same context. connectionChanges is a PublishProcessor of Booleans open to
 * subscribers.
 */
package tv.privara.aca.api.network

import android.content.Context
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkInfo
import io.reactivex.processors.PublishProcessor
import tv.privara.aca.common.Logger

class NetworkMonitor(private val context: Context) {

    private fun isNetworkAvailable(activeNetworkInfo: NetworkInfo?): Boolean {
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting
    }

    /**
     * Returns OFFLINE when there is no active network, or when it is neither connected nor
     * connecting. Otherwise the status is mapped from the network's type.
     */
    private fun fetchStatus(): NetworkStatus {
        val cm = context.getSystemService(
            Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = cm.activeNetworkInfo
        if (isNetworkAvailable(activeNetwork)) {
            val type = activeNetwork!!.type
            Logger.logVerbose(Logger.NETWORK, "State:", activeNetwork.state, "type:", type)
            return NetworkStatus.fromType(type)
        } else {
            return NetworkStatus.OFFLINE
        }
    }

    /**
     * Neither property caches its value, so each read queries the system afresh.
     */
    val isConnected: Boolean
        get() = fetchStatus().isConnected

    val isWifiConnected: Boolean
        get() = fetchStatus().isWifi

    val connectionChanges
            : PublishProcessor<Boolean>
            = PublishProcessor.create()

    private var receiver = NetworkChangeReceiver(this)

    fun register() {
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        context.registerReceiver(receiver, filter)
    }

    /**
     * Call only after register, since Android throws IllegalArgumentException when unregistering a
     * receiver that was never registered.
     */
    fun unregister() {
        context.unregisterReceiver(receiver)
    }
}
