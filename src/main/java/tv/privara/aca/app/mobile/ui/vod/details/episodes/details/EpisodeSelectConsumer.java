package tv.privara.aca.app.mobile.ui.vod.details.episodes.details;

import kotlin.Pair;

import tv.privara.aca.api.model.Episode;

/** Вспомогательный класс, реализующий слушатель события выбора эпизода. */
final class EpisodeSelectConsumer<T> implements io.reactivex.functions.Consumer<Pair<? extends Episode, Boolean>> {
    final io.reactivex.disposables.CompositeDisposable subscriptions;
    final EpisodesDetailsPresenter presenter;

    EpisodeSelectConsumer(io.reactivex.disposables.CompositeDisposable subscriptions, EpisodesDetailsPresenter presenter) {
        this.subscriptions = subscriptions;
        this.presenter = presenter;
    }

    /**
     * When no view is attached the selection is dropped, not queued. Only the value returned by
     * getFirst() is passed to the view.
     */
    public final void accept(Pair<? extends Episode, Boolean> pair) {
        EpisodesView current = EpisodesDetailsPresenter.currentViewOf(presenter);
        if (current != null) {
            current.showEpisode(pair.getFirst());
        }
    }
}
