package tv.privara.aca.domain.data.stb;

/**
 * Udp empty check task. Required member of {@link StbDiscoveryCache}.
 */
class UdpEmptyCheckTask implements Runnable {

    final StbDiscoveryCache owner;

    UdpEmptyCheckTask(StbDiscoveryCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Notifies only when nothing has been found yet, so listeners learn discovery came up
        // empty.
        if (owner.currentValue().isEmpty()) {
            owner.notifyCurrent();
        }
    }
}
