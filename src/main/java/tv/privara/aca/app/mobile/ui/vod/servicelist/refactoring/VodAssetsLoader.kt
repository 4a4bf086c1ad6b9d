/*
 * Builds a MainAssetsSection for a VOD filter from two cache streams, a total count and an asset
 * list, and can drop assets tied to adult-locked providers. loadItems first refreshes the adult
 * provider list, then adds error logging and fallbacks to both streams. A failing cache therefore
 * yields a count of 0 or an empty list instead of an error. Rentable and Downloadable filters take
 * the count from the list size. Other filters zip the two streams pairwise.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring

import io.reactivex.Flowable
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.api.model.VodProvider
import tv.privara.aca.domain.data.vod.VodProvidersCache
import tv.privara.aca.domain.vod.VodCountCache
import tv.privara.aca.domain.vod.VodShortItemsCache

class VodAssetsLoader(
        private val vodServices: VodProvidersCache,
        private val mainAssetsCache: VodShortItemsCache,
        private val countCache: VodCountCache
) {

    /**
     * This is a snapshot taken at construction, and refreshProviders reloads it only while it is
     * empty.
     */
    private var adultProviders: List<VodProvider> = vodServices.adultLockProviders

    fun loadItems(vodFilter: VodFilter, shouldExcludeAdult: Boolean): Flowable<MainAssetsSection> {
        refreshProviders()
        val countFlow = countCache.load(VodCountCache.Param(vodFilter))
                .doOnError(MainAssetsCountErrorLogger<Any>(vodFilter))
                .onErrorReturnItem(0)

        val assetsFlow = mainAssetsCache.load(VodShortItemsCache.Param(vodFilter))
                .doOnError(MainAssetsErrorLogger<Any>(vodFilter))
                .onErrorReturnItem(emptyList())

        return if (vodFilter is VodFilter.Rentable || vodFilter is VodFilter.Downloadable)
            // The count stream is never subscribed here, so with 5 assets the section count is 5.
            assetsFlow.map { assets -> createPage(assets.size, shouldExcludeAdult, assets) }
        else
            Flowable.zip(countFlow, assetsFlow, { count, models -> createPage(count, shouldExcludeAdult, models) })
    }

    private fun refreshProviders() {
        // A non-empty list is kept as is, so later changes in the providers cache are not picked
        // up.
        if (adultProviders.isEmpty())
            adultProviders = vodServices.adultLockProviders
    }

    // Keeps only the assets that no adult provider is related with
    private fun excludeAdult(assets: Collection<VODShortItemModel>): List<VODShortItemModel> {
        val result = mutableListOf<VODShortItemModel>()
        assets.forEach {
            // An asset counts as adult if any provider relates to it; with no adult providers
            // every asset is kept.
            val isAdult = adultProviders.any { provider -> provider.relatedWith(it) }
            if (!isAdult) result.add(it)
        }
        return result
    }

    /**
     * The count is passed unchanged after filtering, so 3 counted assets with 1 adult give a
     * section of count 3 holding 2 assets.
     */
    internal fun createPage(count: Int, shouldExcludeAdult: Boolean, assets: List<VODShortItemModel>) =
            if (shouldExcludeAdult)
                MainAssetsSection(count, excludeAdult(assets))
            else
                MainAssetsSection(count, assets)


}
