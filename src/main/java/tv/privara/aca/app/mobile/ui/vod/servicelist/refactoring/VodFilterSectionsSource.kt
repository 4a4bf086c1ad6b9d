/*
 * Builds the section filters in a fixed order: Rentable and Downloadable, then one
 * SubscribableProvider per alive, manually subscribable provider, then Adult. Flowable.defer
 * reruns the build for each subscriber, so every subscription rereads the provider cache.
 */
package tv.privara.aca.app.mobile.ui.vod.servicelist.refactoring

import io.reactivex.Flowable
import tv.privara.aca.api.model.VodFilter
import app.ui.loader.ObservableLoaderPresenter.ObservableProvider
import tv.privara.aca.domain.data.vod.VodProvidersCache

class VodFilterSectionsSource(private val vodServices: VodProvidersCache) : ObservableProvider<List<VodFilter>> {
    override fun observe(): Flowable<List<VodFilter>> = Flowable.defer {
        val result = mutableListOf<VodFilter>()

        result += VodFilter.Rentable
        result += VodFilter.Downloadable


        // service sections
        val services = vodServices.providersAsync.blockingFirst(listOf())
        services.filter { it.isAlive && it.canManualSubscribed() }
                .forEach { result += VodFilter.SubscribableProvider(it) }

        // adult section
        // Adult is always appended, even when no providers qualify.
        result += VodFilter.Adult(vodServices.adultLockProviders)

        Flowable.just(result)
    }
}
