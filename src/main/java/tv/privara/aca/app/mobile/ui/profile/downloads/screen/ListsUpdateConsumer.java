package tv.privara.aca.app.mobile.ui.profile.downloads.screen;

import java.util.List;

import io.reactivex.functions.Consumer;
import kotlin.Pair;

final class ListsUpdateConsumer<T> implements Consumer<Pair<? extends List<DownloadItemViewModel>, ? extends List<DownloadItemViewModel>>> {

    final DownloadViewModel owner;

    ListsUpdateConsumer(DownloadViewModel owner) {
        this.owner = owner;
    }

    @Override
    public final void accept(Pair<? extends List<DownloadItemViewModel>, ? extends List<DownloadItemViewModel>> pair) {
        // pair.getFirst() goes to the movie list and pair.getSecond() to the TV show list. Movies are updated
        // first.
        this.owner.updateMovies((List) pair.getFirst());
        this.owner.updateTvShows((List) pair.getSecond());
    }
}
