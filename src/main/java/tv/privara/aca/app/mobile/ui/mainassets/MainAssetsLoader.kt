package tv.privara.aca.app.mobile.ui.mainassets

import app.ui.loader.PresenterLoader
import tv.privara.aca.api.model.VODShortItemModel
import tv.privara.aca.api.model.VodFilter
import tv.privara.aca.domain.data.vod.VodProvidersCache
import tv.privara.aca.domain.vod.VodShortItemsCache

/**
 * Loads the main short items for one VOD provider and passes them to a loader callback.
 * setServiceKey resolves the provider, builds the query and enables loading; load with a callback
 * returns early until that has happened. The no-argument load sets the disposed flag again, which
 * blocks new loads and makes MainAssetsObserver drop results from loads already running.
 */
class MainAssetsLoader(
        private val vodServices: VodProvidersCache,
        private val mainAssetsCache: VodShortItemsCache
) : PresenterLoader.Loader<List<@JvmSuppressWildcards VODShortItemModel>> {
    private var mainAssetsQuery: VodShortItemsCache.Param? = null
    /**
     * Starts as true, so loading with a callback does nothing before setServiceKey.
     */
    private var disposed = true

    companion object {
        /**
         * Lets MainAssetsObserver read the private flag.
         */
        fun isDisposed(loader: MainAssetsLoader) = loader.disposed
    }

    override fun load() {
        disposed = true
    }

    override fun load(callback: PresenterLoader.Loader.LoadCallback<List<VODShortItemModel>>) {
        if (disposed)
            return
        // The query is non-null here because disposed is cleared only right after the query is
        // assigned.
        mainAssetsCache.load(mainAssetsQuery!!)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .toObservable()
                .subscribe(MainAssetsObserver(this, callback))
    }

    fun setServiceKey(serviceKey: String) {
        // An unknown key throws before any field changes, so the previous query and flag stay as
        // they were.
        val vodProvider = vodServices.getProviderByKey(serviceKey)
                ?: throw IllegalArgumentException(
                        "The vodProvider is null, doesn't have any serviceBKeys,"
                                + " Can't execute getMainAssets")
        mainAssetsQuery = VodShortItemsCache.Param(VodFilter.SubscribableProvider(vodProvider))
        disposed = false
    }

}
