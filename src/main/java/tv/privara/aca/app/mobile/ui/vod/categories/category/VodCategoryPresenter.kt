/*
 * Loads VOD items for one category query from a collection cache, filters them for adult content,
 * and delivers them to a loader callback on the main thread. configure must run first, because it
 * sets the lateinit filter and cache parameters that load, loadFromCache and isCached read. Both
 * load paths go through subscribeTo, which collects their subscriptions so that load() with no
 * callback can cancel them.
 */
package tv.privara.aca.app.mobile.ui.vod.categories.category

import app.ui.loader.PresenterLoader
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.api.model.VodCountry
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.api.model.VodYears
import tv.privara.aca.domain.data.vod.VodProvidersCache
import tv.privara.aca.domain.vod.VodCollectionCache

class VodCategoryPresenter(
	private val vodItemsCache: VodCollectionCache,
	private val vodServicesCache: VodProvidersCache) :
	PresenterLoader.Loader<List<VODShortItemModel>> {
	private lateinit var cacheParam: VodCollectionCache.Param
	internal lateinit var vodFilter: VodFilter
		private set
	private var disposables: CompositeDisposable? = null
	/**
	 * Read once when the presenter is built, and AdultContentFilter checks items against this
	 * list.
	 */
	internal val providers = vodServicesCache.getAdultLockProviders()

	override fun load() {
		// Cancels every pending delivery, and the null lets subscribeTo start a fresh container on
		// the next load.
		disposables?.dispose()
		disposables = null
	}

	override fun load(callback: PresenterLoader.Loader.LoadCallback<List<VODShortItemModel>>) = subscribeTo(
		vodItemsCache.loadInitial(cacheParam, 50L), callback)

	fun configure(vodFilter: VodFilter, categoriesIds: Collection<Int>, country: VodCountry, vodYears: VodYears) {
		disposables = CompositeDisposable()
		this.vodFilter = vodFilter
		this.cacheParam = VodCollectionCache.Param(vodFilter, categoriesIds.toList(), country, vodYears)
	}

	fun loadFromCache(callback: PresenterLoader.Loader.LoadCallback<List<VODShortItemModel>>) =
		subscribeTo(
			vodItemsCache.getItems(cacheParam, 50L), callback)


	fun isCached() = vodItemsCache.isLoaded(cacheParam)

	private fun subscribeTo(
		observable: Flowable<Collection<VODShortItemModel>>,
		callback: PresenterLoader.Loader.LoadCallback<List<VODShortItemModel>>) {
		if (disposables == null) disposables = CompositeDisposable()
		disposables?.add(observable
			.map(AdultContentFilter(this))
			.subscribeOn(Schedulers.single())
			.observeOn(AndroidSchedulers.mainThread())
			.subscribe(ListResultConsumer(callback), CategoryErrorConsumer<Any>(callback)))
	}
}
