package tv.privara.frontstagesdk.player;

/**
 * Forwards every chunk download event unchanged to the adapter's transfer log.
 */
class AdapterForwarder implements PlayerCallbacks.Listener {

    final PlayerAdapter adapter;

    AdapterForwarder(PlayerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onEvent(String tag, long duration, long length, long speedBps) {
        adapter.logTransfer(tag, duration, length, speedBps);
    }
}
