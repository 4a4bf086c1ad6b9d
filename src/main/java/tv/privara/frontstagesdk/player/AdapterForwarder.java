/*
 * Receives transfer events as a player-callbacks listener and hands each one's url, elapsed time,
 * byte count and bitrate straight to the wrapped player adapter.
 */
package tv.privara.frontstagesdk.player;

class AdapterForwarder implements PlayerCallbacks.Listener {

    final PlayerAdapter adapter;

    AdapterForwarder(PlayerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onEvent(String url, long elapsedMs, long downloadedBytes, long bitrateBps) {
        adapter.logTransfer(url, elapsedMs, downloadedBytes, bitrateBps);
    }
}
