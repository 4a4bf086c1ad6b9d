/*
 * Loads short VOD items page by page for a filter, category ids, country and years through
 * PagedResponseCache, copies each page into a list, and records which parameter sets have been
 * passed to discardFrom.
 */
package tv.privara.aca.domain.vod

import app.api.service.VodRepository
import io.reactivex.Flowable
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.api.model.VodCountry
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.api.model.VodYears
import tv.privara.aca.domain.cache.base.PagedResponseCache

class VodCollectionCache(private val mwRequestManager: VodRepository) : PagedResponseCache<VodCollectionCache.Param, VODShortItemModel, Collection<VODShortItemModel>>() {

    data class Param(
            val vodFilter: VodFilter,
            val categoryIds: List<Int>,
            val country: VodCountry,
            val vodYears: VodYears
    )

    /**
     * Flags are only ever set to true here, and a missing key reads as false in isLoaded.
     */
    private val loadedParams = HashMap<Param, Boolean>()

    override fun fetch(param: Param): Flowable<Collection<VODShortItemModel>> =
                TODO("not implemented")


    /**
     * The second argument is an end index, not a size; skip 20 with limit 20 requests items 20 to
     * 40.
     */
    override fun fetchPage(param: Param, skip: Long, limit: Long): Flowable<Collection<VODShortItemModel>> =
            mwRequestManager.getVodShortItemsPage(param.vodFilter,
                    param.categoryIds,
                    param.country,
                    param.vodYears,
                    skip.toInt(),
                    (skip+limit).toInt()
            ).map(ItemsToListMapper)


    /**
     * Marks the whole parameter set as loaded and ignores skip and limit.
     */
    override fun discardFrom(param: Param, skip: Int, limit: Long) {
        loadedParams.put(param, true)
    }

    fun isLoaded(param: Param): Boolean = loadedParams.get(param) ?: false

}
