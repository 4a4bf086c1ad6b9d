package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import io.reactivex.functions.Consumer;
import org.reactivestreams.Subscription;

final class ShowDownloadsConsumer<T> implements Consumer<Subscription> {
    final DownloadViewModel context;

    ShowDownloadsConsumer(DownloadViewModel context) {
        this.context = context;
    }

    @Override
    public final void accept(Subscription subscription) {
        // Runs on subscribe and passes true to both the downloadsAvailable and loading flags
        // before any lists arrive.
        this.context.getDownloadsAvailable().set(true);
        this.context.getLoading().set(true);
    }
}
