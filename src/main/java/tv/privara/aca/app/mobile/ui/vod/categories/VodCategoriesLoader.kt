/*
 * Loads the data for the VOD categories screen: the first categories value from the cache for the
 * current filter, the first countries value, and a year list resolved from the filter's first
 * provider. Categories and countries are zipped on the io scheduler, and the result or error
 * reaches the callback on the main thread. setVodFilter must run before load, because vodFilter is
 * lateinit and load reads it straight away.
 */
package tv.privara.aca.app.mobile.ui.vod.categories

import app.ui.loader.PresenterLoader
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import tv.privara.aca.api.model.VodCategoryModel
import tv.privara.aca.api.model.VodCountry
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.api.model.VodProvidersShort
import tv.privara.aca.api.model.VodYears
import tv.privara.aca.domain.data.vod.VodProvidersCache
import tv.privara.aca.domain.vod.VodCategoriesCache
import tv.privara.aca.domain.vod.VodCountriesCache

class VodCategoriesLoader(
        private val categoriesCache: VodCategoriesCache,
        private val vodServices: VodProvidersCache,
        private val countriesCache: VodCountriesCache
) : PresenterLoader.Loader<VodCategoriesLoader.Result> {

    data class Result(val combinedCategories: List<VodCategoryModel>, val vodYears: List<VodYears>, val vodCountries: List<VodCountry>)

    private lateinit var vodFilter: VodFilter
    private var disposable: Disposable? = null

    override fun load(callback: PresenterLoader.Loader.LoadCallback<Result>) {
        val categories = categoriesCache
                .load(VodCategoriesCache.Param(vodFilter, true))
                .firstOrError()
        // Years are resolved when load is called, not inside the zipped Singles, so the provider
        // lookup runs on the caller's thread.
        val years = loadYears(vodFilter.vodProviders)
        val countries = countriesCache
                .loadValue()
                .firstOrError()

        // Each load overwrites disposable, so load() only reaches the latest subscription.
        disposable?.dispose()
        disposable = Single
                .zip(categories, countries, CategoriesCombiner(years))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ResultConsumer<Result>(callback), ErrorConsumer<Result>(callback))
    }

    fun setVodFilter(vodFilter: VodFilter) {
        this.vodFilter = vodFilter
    }

    /**
     * Uses the year filter of the first provider key; when the provider set or its key list is
     * null, it falls back to every VodYears constant.
     */
    private fun loadYears(vps: VodProvidersShort?): List<VodYears> {
        vps?.let { vodProviders ->
            vodProviders.providerKeys?.first()?.let {
                return vodServices.getProviderByKey(it).vodYearsFilter
            }
        }
        return VodYears.values().toList()
    }

    /**
     * The no-argument overload only cancels the pending subscription, so its callbacks no longer
     * fire.
     */
    override fun load() {
        disposable?.dispose()
    }
}
