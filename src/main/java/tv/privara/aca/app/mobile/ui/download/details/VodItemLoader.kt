package tv.privara.aca.app.mobile.ui.download.details

import app.ui.loader.ObservableLoaderPresenter
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.domain.vod.VodItemCache
import tv.privara.aca.player.aca.download.vod.VodDownloadController

/**
 * Provides the VOD item stream for a loader presenter, with the source chosen by the last
 * setParams call. With useCache it loads from VodItemCache keyed by id and movie flag. Otherwise
 * it observes the download controller's cached item by id and maps it through
 * CacheItemToModelMapper. Call setParams before observe; until then id 0, movie and cache are
 * used.
 */
class VodItemLoader(
        private val fullVodItemCache: VodItemCache,
        private val vodDownloadController: VodDownloadController
) : ObservableLoaderPresenter.ObservableProvider<VODItemModel> {
    private var vodId: Long = 0L
    private var isMovie: Boolean = true
    private var useCache = true

    override fun observe(): io.reactivex.Flowable<VODItemModel> {
        return if (useCache) {
            fullVodItemCache.load(VodItemCache.VodItemKey(vodId, isMovie))
        } else {
            // This path looks the item up by id only; isMovie plays no part.
            vodDownloadController.observeCachedItem(vodId)
                    .map(CacheItemToModelMapper)
                    .toFlowable()
        }
    }

    fun setParams(vodId: Long, isMovie: Boolean, useCache: Boolean) {
        this.vodId = vodId
        this.isMovie = isMovie
        this.useCache = useCache
    }

}
