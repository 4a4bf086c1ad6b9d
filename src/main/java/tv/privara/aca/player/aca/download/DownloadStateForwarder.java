/*
 * Relays each watch-mode result into the controller's watch-results stream via onNext; it mirrors
 * the forwarder that feeds the order-results stream.
 */
package tv.privara.aca.player.aca.download;

import io.reactivex.functions.Consumer;

final class DownloadStateForwarder implements Consumer<VodWatchModeController.WatchResult> {
    final VodWatchModeController controller;

    DownloadStateForwarder(VodWatchModeController controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(VodWatchModeController.WatchResult result) {
        controller.getWatchResults().onNext(result);
    }
}
