/*
 * Wraps a VodCategoriesLoader in a SingleViewModel and keeps the section name alongside it;
 * updateFilter passes the filter on to the loader, which needs it before its load runs.
 */
package tv.privara.aca.app.mobile.ui.vod.categories

import app.binding.util.SingleViewModel
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.domain.data.vod.VodProvidersCache
import tv.privara.aca.domain.vod.VodCategoriesCache
import tv.privara.aca.domain.vod.VodCountriesCache

class VodCategoriesPresenter(
        vodCategoriesCache: VodCategoriesCache,
        vodServices: VodProvidersCache,
        vodCountriesCache: VodCountriesCache
) : SingleViewModel<VodCategoriesLoader.Result, VodCategoriesLoader>(VodCategoriesLoader(vodCategoriesCache, vodServices, vodCountriesCache)) {

    /**
     * Empty until updateFilter is first called.
     */
    private var sectionName = ""

    fun updateFilter(vodFilter: VodFilter, sectionName: String) {
        loader?.setVodFilter(vodFilter)
        this.sectionName = sectionName
    }

    fun getSectionName() = sectionName
}
