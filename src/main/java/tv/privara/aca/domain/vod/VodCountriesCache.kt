package tv.privara.aca.domain.vod

import app.api.service.VodRepository
import io.reactivex.e_2
import tv.privara.aca.api.model.VodCountry
import tv.privara.aca.domain.cache.base.RequestCache

class VodCountriesCache(mwRequestManager: VodRepository) : RequestCache<List<VodCountry>>(mwRequestManager) {

    override fun fetchRemote(): e_2<List<VodCountry>> = requestManager.countries

    /**
     * A getter, so every access calls loadValue() again.
     */
    val countries: e_2<List<VodCountry>>
        get() = loadValue()
}
