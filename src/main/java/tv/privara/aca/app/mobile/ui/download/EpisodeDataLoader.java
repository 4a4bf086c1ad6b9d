/*
 * Produces an EpisodeResult for a VOD item by merging an item and a show. When online, they come
 * from the two caches given to the TwoSourceMerger base; when the loader is marked offline, they
 * come from the download controller's cached copy. Callers set EpisodeParams as sources and then
 * call load, and combine picks the episode from the show using the id in those params. Offline
 * lookups are held in one CompositeDisposable, which the no-argument load clears.
 */
package tv.privara.aca.app.mobile.ui.download;

import app.ui.loader.PresenterLoader.Loader;
import app.mvp.source.TwoSourceMerger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import tv.privara.aca.api.model.Episode;
import tv.privara.aca.api.model.VODItemModel;
import tv.privara.aca.api.model.VodShow;
import tv.privara.aca.api.util.ExceptionWithErrorCode;
import tv.privara.aca.common.Logger;
import tv.privara.aca.domain.data.vod.VodProvidersCache;
import tv.privara.aca.domain.vod.ShowCache;
import tv.privara.aca.domain.vod.VodItemCache;
import tv.privara.aca.player.aca.download.vod.VodDownloadController;

public class EpisodeDataLoader extends TwoSourceMerger<EpisodeDataLoader.EpisodeResult, VODItemModel, VodShow> {

    private final VodProvidersCache repository;
    private final VodDownloadController downloadController;
    private final CompositeDisposable subscriptions = new CompositeDisposable();
    /**
     * Defaults to online. While false, the no-argument load only clears subscriptions, and the
     * callback load reads downloaded data instead of the caches.
     */
    private boolean online = true;

    public EpisodeDataLoader(VodItemCache itemCache, ShowCache showCache, VodProvidersCache repository, VodDownloadController downloadController) {
        super(itemCache, showCache);
        this.repository = repository;
        this.downloadController = downloadController;
    }

    @Override
    protected EpisodeResult combine(VODItemModel item, VodShow show) {
        // Assumes the sources were set as EpisodeParams; any other Pair type makes this cast throw
        // ClassCastException.
        EpisodeParams params = (EpisodeParams) getSources();
        // A null or empty show gives a null episode. Otherwise an id of -1 picks the first episode
        // and any other id is looked up, so EpisodeParams(5, 12) asks the show for episode 12.
        Episode episode = show == null || show.isEmpty() ? null : (params.episodeId == -1L ? show.getFirstEpisode() : show.getEpisodeById(params.episodeId));
        return new EpisodeResult(item, episode, show);
    }

    @Override
    public void load() {
        // Disposes any pending offline lookup before reloading, so a late cached result cannot
        // reach an older callback.
        subscriptions.clear();
        if (online) {
            super.load();
        }
    }

    @Override
    public void load(Loader.LoadCallback<EpisodeResult> callback) {
        if (online) {
            super.load(callback);
            repository.requestCurrent();
        } else {
            EpisodeParams params = (EpisodeParams) getSources();
            // Offline, the item and the show both come from one cached record keyed by vodId. They
            // pass through combine so the episode is chosen as on the online path.
            subscriptions.add(downloadController.observeCachedItem(params.first.vodId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(components -> {
                        callback.onResult(combine(components.getVodItem(), components.getVodShow()));
                    }, throwable -> {
                        // Every throwable is logged and reaches the callback as an error with
                        // code Integer.MIN_VALUE.
                        if (throwable instanceof RuntimeException) {
                            Logger.logError(Logger.CONTROLLER, throwable.getMessage());
                            callback.onError(new ExceptionWithErrorCode(new IOException(), Integer.MIN_VALUE, online));
                        } else {
                            Logger.logError(Logger.CONTROLLER, throwable.getMessage());
                            callback.onError(new ExceptionWithErrorCode(new IOException(), Integer.MIN_VALUE, online));
                        }
                    }));
        }
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public static class EpisodeParams extends TwoSourceMerger.Pair<VodItemCache.VodItemKey, ShowCache.ShowKey> {

        /**
         * Stays -1 when built with the (vodId, useCache) constructor, which makes combine fall
         * back to the first episode.
         */
        private long episodeId = -1L;

        public EpisodeParams(long vodId, long episodeId) {
            this(vodId, false);
            this.episodeId = episodeId;
        }

        public EpisodeParams(long vodId, boolean useCache) {
            super(new VodItemCache.VodItemKey(vodId, useCache), new ShowCache.ShowKey(vodId));
        }
    }

    public static class EpisodeResult {
        public final VODItemModel model;
        public final Episode episode;
        public final VodShow show;

        public EpisodeResult(VODItemModel model, Episode episode, VodShow show) {
            this.model = model;
            this.episode = episode;
            this.show = show;

        }
    }
}
