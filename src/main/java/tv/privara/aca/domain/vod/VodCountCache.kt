package tv.privara.aca.domain.vod

import app.api.service.VodRepository
import io.reactivex.Flowable
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.domain.cache.base.ResponseCache

/**
 * Fetches the VOD item count for a filter through ResponseCache, with Param wrapping that single
 * filter as its only field.
 */
class VodCountCache(private val mwRequestManager: VodRepository) : ResponseCache<VodCountCache.Param, Int>() {

    data class Param(val filter: VodFilter)

    override fun fetch(param: Param): Flowable<Int> =
            mwRequestManager.getVodCount(param!!.filter)

}
