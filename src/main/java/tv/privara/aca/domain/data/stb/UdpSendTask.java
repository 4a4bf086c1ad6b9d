/*
 * Sends a sayHello request, then reposts itself on the main-thread dispatcher after sendInterval,
 * so it repeats until clear removes it.
 */
package tv.privara.aca.domain.data.stb;

import tv.privara.aca.api.requests.RequestManager;
import tv.privara.aca.common.MainThreadDispatcher;

/**
 * Udp send task. Required member of {@link StbDiscoveryCache}.
 */
class UdpSendTask implements Runnable {

    final StbDiscoveryCache owner;

    UdpSendTask(StbDiscoveryCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        RequestManager.sayHello(this);
        MainThreadDispatcher.postDelayed(this, StbDiscoveryCache.sendInterval);
    }
}
