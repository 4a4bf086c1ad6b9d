/*
 * On each broadcast it receives, reads whether Wi-Fi is connected from its NetworkMonitor and
 * pushes that boolean to the monitor's connection-change stream; the intent itself is not
 * examined.
 */
package tv.privara.aca.api.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public final class NetworkChangeReceiver extends BroadcastReceiver {
    final NetworkMonitor monitor;

    NetworkChangeReceiver(NetworkMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        monitor.getConnectionChanges().onNext(Boolean.valueOf(monitor.isWifiConnected()));
    }
}
