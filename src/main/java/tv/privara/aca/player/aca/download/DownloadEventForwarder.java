/*
 * Relays each watch-mode result into the controller's order-results stream via onNext, so that
 * stream's subscribers see results produced by another chain.
 */
package tv.privara.aca.player.aca.download;

import io.reactivex.functions.Consumer;

final class DownloadEventForwarder implements Consumer<VodWatchModeController.WatchResult> {
    final VodWatchModeController controller;

    DownloadEventForwarder(VodWatchModeController controller) {
        this.controller = controller;
    }

    @Override
    public final void accept(VodWatchModeController.WatchResult result) {
        controller.getOrderResults().onNext(result);
    }
}
