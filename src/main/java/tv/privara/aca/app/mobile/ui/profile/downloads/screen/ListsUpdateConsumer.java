package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.Pair;

final class ListsUpdateConsumer<T> implements Consumer<Pair<? extends List<DownloadItemViewModel>, ? extends List<DownloadItemViewModel>>> {

    final DownloadViewModel context;

    ListsUpdateConsumer(DownloadViewModel context) {
        this.context = context;
    }

    @Override
    public final void accept(Pair<? extends List<DownloadItemViewModel>, ? extends List<DownloadItemViewModel>> pair) {
        // pair.getFirst() goes to the movie list and pair.getSecond() to the TV show list. Movies are updated
        // first.
        this.context.updateMovies((List) pair.getFirst());
        this.context.updateTvShows((List) pair.getSecond());
    }
}
