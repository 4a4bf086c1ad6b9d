/*
 * Fetches the full list of short VOD items for one filter through ResponseCache, with the
 * repository's getVodItems result returned unchanged, unlike the paged collection cache.
 */
package tv.privara.aca.domain.vod

import app.api.service.VodRepository
import io.reactivex.Flowable
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.domain.cache.base.ResponseCache

class VodShortItemsCache(private val mwRequestManager: VodRepository) : ResponseCache<VodShortItemsCache.Param, List<VODShortItemModel>>() {

    data class Param(val vodFilter: VodFilter)

    override fun fetch(param: Param): Flowable<List<VODShortItemModel>> =
            mwRequestManager.getVodItems(param!!.vodFilter)
}
