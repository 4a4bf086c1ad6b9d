/*
 * Fetches VOD categories for a filter and an extended flag through ResponseCache, passing both
 * fields of Param straight to the repository.
 */
package tv.privara.aca.domain.vod

import app.api.service.VodRepository
import io.reactivex.Flowable
import tv.privara.aca.api.model.VodCategoryModel
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.domain.cache.base.ResponseCache

class VodCategoriesCache(private val mwRequestManager: VodRepository) : ResponseCache<VodCategoriesCache.Param, List<VodCategoryModel>>() {

    /**
     * As a data class, two Params with an equal filter and an equal extended flag compare equal
     * and have the same hash.
     */
    data class Param(
            val filter: VodFilter,
            val extended: Boolean
    )

    override fun fetch(param: Param): Flowable<List<VodCategoryModel>> =
            mwRequestManager.getVodCategories(param!!.filter, param.extended)


    companion object

}
