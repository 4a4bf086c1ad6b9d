/*
 * Copies each emitted download state into the item's observable state field, which
 * DownloadStateChangeCallback reads to detect completion.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import io.reactivex.functions.Consumer;

final class StateConsumer<T> implements Consumer<IDownloadUIController.State> {
    final DownloadItemViewModel owner;

    StateConsumer(DownloadItemViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(IDownloadUIController.State state) {
        this.owner.getState().set(state);
    }
}
