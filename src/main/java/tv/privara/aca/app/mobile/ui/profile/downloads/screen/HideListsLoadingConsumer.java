/*
 * Rx consumer that, for each pair of item lists, clears both the loading and downloadsAvailable
 * flags of the view model without reading the lists. It reverses ShowDownloadsConsumer, which sets
 * both flags true.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.Pair;

final class HideListsLoadingConsumer<T> implements Consumer<Pair<? extends List<DownloadItemViewModel>, ? extends List<DownloadItemViewModel>>> {
    final DownloadViewModel owner;

    HideListsLoadingConsumer(DownloadViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Pair<? extends List<DownloadItemViewModel>, ? extends List<DownloadItemViewModel>> pair) {
        this.owner.getLoading().set(false);
        this.owner.getDownloadsAvailable().set(false);
    }
}
