package tv.privara.aca.player.aca.download.vod;

/**
 * Notifies the controller when Wi-Fi is not available while downloads are limited to Wi-Fi.
 */
final class NetworkRecoveryConsumer implements io.reactivex.functions.Consumer<Boolean> {
    NetworkRecoveryConsumer(VodDownloadController controller) {
        this.controller = controller;
    }

    final VodDownloadController controller;

    @Override
    public final void accept(Boolean it) {
        // onWifiLost is called only when downloads are Wi-Fi only and the value is false. With
        // Wi-Fi-only on, a null value throws NullPointerException on unboxing.
        if (!controller.getSettings().getWifiOnly() || it) {
            return;
        }
        controller.stopDownloads();
        return;
    }
}
