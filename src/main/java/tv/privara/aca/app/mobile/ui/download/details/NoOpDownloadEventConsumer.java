/*
 * Shared stateless consumer that accepts watch-mode results and discards them, for subscriptions
 * whose emissions need no handling.
 */
package tv.privara.aca.app.mobile.ui.download.details;

import io.reactivex.functions.Consumer;

import tv.privara.aca.player.aca.download.VodWatchModeController;

final class NoOpDownloadEventConsumer<T> implements Consumer<VodWatchModeController.WatchResult> {
    public static final NoOpDownloadEventConsumer INSTANCE = new NoOpDownloadEventConsumer();

    @Override
    public final void accept(VodWatchModeController.WatchResult watchResult) {
    }
}
