/*
 * Forwards each refresh signal, a kotlin Unit, to the presenter's currently attached EpisodesView
 * as onEpisodesChanged. If no view is attached, the signal is dropped and not queued.
 */
package tv.privara.aca.app.mobile.ui.vod.details.episodes.details;

/** Вспомогательный класс, реализующий слушатель события обновления набора серий. */
final class EpisodesRefreshConsumer<T> implements io.reactivex.functions.Consumer<kotlin.Unit> {
    final io.reactivex.disposables.CompositeDisposable subscriptions;
    final EpisodesDetailsPresenter presenter;

    EpisodesRefreshConsumer(io.reactivex.disposables.CompositeDisposable subscriptions, EpisodesDetailsPresenter presenter) {
        this.subscriptions = subscriptions;
        this.presenter = presenter;
    }

    @Override
    public final void accept(kotlin.Unit unit) {
        // The view is fetched on every event rather than captured once, so a view attached later
        // receives all later refreshes.
        EpisodesView current = EpisodesDetailsPresenter.currentViewOf(presenter);
        if (current != null) {
            current.onEpisodesChanged();
        }
    }
}
