/*
 * On subscription, raises the view model's downloadsAvailable and loading flags.
 * HideListsLoadingConsumer lowers both flags when a pair of lists arrives.
 */
package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import io.reactivex.functions.Consumer;
import org.reactivestreams.Subscription;

final class ShowDownloadsConsumer<T> implements Consumer<Subscription> {
    final DownloadViewModel owner;

    ShowDownloadsConsumer(DownloadViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Subscription subscription) {
        this.owner.getDownloadsAvailable().set(true);
        this.owner.getLoading().set(true);
    }
}
