/*
 * Factory that creates a new NetworkMonitor over the given Android context on each call.
 */
package tv.privara.aca.domain.controller.di

import android.content.Context
import tv.privara.aca.api.network.NetworkMonitor

internal class NetworkControllerModule {

    fun createNetworkController(context: Context): NetworkMonitor {
        return NetworkMonitor(context)
    }

}
