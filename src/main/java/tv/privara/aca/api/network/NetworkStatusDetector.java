/*
 * Reports the current network status. It prefers the cached value when that is defined and
 * otherwise queries ConnectivityManager for the active network on every call.
 */
package tv.privara.aca.api.network;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import tv.privara.aca.common.connectivity.Services;
import tv.privara.aca.common.Logger;

@Deprecated
public class NetworkStatusDetector {
    private static volatile NetworkStatus cachedStatus;

    public static NetworkStatus getCurrentStatus() {
        final NetworkStatus currentStatus = cachedStatus;
        if (NetworkStatus.isKnown(currentStatus))
            return currentStatus;

        return detectStatus();
    }

    private static boolean isOnline(NetworkInfo info) {
        // A network that is still connecting counts as online, so its type is reported before
        // traffic may flow.
        return info != null && info.isConnectedOrConnecting();
    }

    private static NetworkStatus detectStatus() {
        ConnectivityManager connManager = Services.getConnectivityManager();
        // With no ConnectivityManager or no active network, info is null and the result is
        // OFFLINE.
        NetworkInfo info = connManager != null ? connManager.getActiveNetworkInfo() : null;
        if (isOnline(info)) {
            int type = info.getType();
            Logger.logInfo(Logger.NETWORK, "State:", info.getState(), "type:", type);

            return NetworkStatus.fromType(type);
        }
        return NetworkStatus.OFFLINE;
    }
}
