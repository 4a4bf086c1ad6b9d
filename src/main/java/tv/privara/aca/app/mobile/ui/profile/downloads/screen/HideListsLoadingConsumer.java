package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.Pair;

final class HideListsLoadingConsumer<T> implements Consumer<Pair<? extends List<DownloadItemViewModel>, ? extends List<DownloadItemViewModel>>> {
    final DownloadViewModel context;

    HideListsLoadingConsumer(DownloadViewModel context) {
        this.context = context;
    }

    @Override
    public final void accept(Pair<? extends List<DownloadItemViewModel>, ? extends List<DownloadItemViewModel>> pair) {
        // Each list pair emission passes false to both loading and downloadsAvailable. The pair
        // content is ignored here.
        this.context.getLoading().set(false);
        this.context.getDownloadsAvailable().set(false);
    }
}
