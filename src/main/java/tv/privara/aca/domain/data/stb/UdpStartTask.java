package tv.privara.aca.domain.data.stb;

/**
 * Udp start task. Required member of {@link StbDiscoveryCache}.
 */
class UdpStartTask implements Runnable {

    final StbDiscoveryCache owner;

    UdpStartTask(StbDiscoveryCache owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Turns on notification for later arrivals; boxes found earlier are reported here at once.
        owner.discovering = true;

        if (!owner.currentValue().isEmpty()) {
            owner.notifyCurrent();
        }
    }
}
