package tv.privara.aca.domain.vod

import app.api.service.VodRepository
import io.reactivex.e_2
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.domain.cache.base.ResponseCache

class VodCountCache(private val mwRequestManager: VodRepository) : ResponseCache<VodCountCache.Param, Int>() {

    data class Param(val filter: VodFilter)

    /**
     * A null param throws NullPointerException at the !! before the count request.
     */
    override fun fetch(param: Param): e_2<Int> =
            mwRequestManager.getVodCount(param!!.filter)

}
