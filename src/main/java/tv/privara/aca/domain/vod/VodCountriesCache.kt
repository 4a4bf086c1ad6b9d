/*
 * Loads the VOD country list from the repository through RequestCache and exposes it through a
 * countries property.
 */
package tv.privara.aca.domain.vod

import app.api.service.VodRepository
import io.reactivex.Flowable
import tv.privara.aca.api.model.VodCountry
import tv.privara.aca.domain.cache.base.RequestCache

class VodCountriesCache(mwRequestManager: VodRepository) : RequestCache<List<VodCountry>>(mwRequestManager) {

    override fun fetchRemote(): Flowable<List<VodCountry>> = requestManager.getCountries()

    /**
     * Each read calls loadValue again, so a new Flowable is returned on every access.
     */
    val countries: Flowable<List<VodCountry>>
        get() = loadValue()
}
