/*
 * Presents one category's item list through a VodCategoryPresenter loader, which applyFilter
 * configures. Scroll reports drive paging: at three quarters or more, when the loader is not
 * cached and no page is pending, it sets loadingMore and asks the loader for more through
 * CategoryLoadMoreCallback. The static helpers let outside code deliver items and set the flag.
 */
package tv.privara.aca.app.mobile.ui.vod.categories.category

import app.ui.loader.PresenterLoader
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.api.model.VodCountry
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.api.model.VodYears
import tv.privara.aca.common.Logger
import tv.privara.aca.domain.data.vod.VodProvidersCache
import tv.privara.aca.domain.vod.VodCollectionCache

class VodServiceCategoryPresenter(
        vodItemsCache: VodCollectionCache,
        vodServicesCache: VodProvidersCache
) : PresenterLoader<List<VODShortItemModel>, VodCategoryPresenter, VodCategoryViewCallback>(
        VodCategoryPresenter(vodItemsCache, vodServicesCache)
) {

    /**
     * Blocks a second load-more while one is pending; after onScrollPercent sets it, only
     * setLoadingMore changes it again.
     */
    private var loadingMore = false

    companion object {
        @JvmStatic
        fun applyItems(presenter: VodServiceCategoryPresenter, items: List<VODShortItemModel>) = presenter.deliverResult(items)

        @JvmStatic
        fun setLoadingMore(presenter: VodServiceCategoryPresenter, loadingMore: Boolean) {
            presenter.loadingMore = loadingMore
        }
    }

    fun onScrollPercent(percent: Float) {
        Logger.logDebug(Logger.CONTROLLER, "scrolling percent = $percent")
        if (!loader.isCached() && percent >= 0.75F && !loadingMore) {
            Logger.logDebug(Logger.CONTROLLER, "start load more")
            loadingMore = true
            loader?.loadFromCache(CategoryLoadMoreCallback(this))
        }
    }

    fun applyFilter(vodFilter: VodFilter, categoriesIds: Collection<Int>, country: VodCountry, vodYears: VodYears) {
        this.loader?.configure(vodFilter, categoriesIds, country, vodYears)
    }
}
