/*
 * Builds a VodProvider for two fixed categories over the given services, using a
 * DirectVodUrlProvider; the true and false flags are passed through as they stand.
 */
package tv.privara.aca.domain.vod.provider

import tv.privara.aca.api.model.ServiceModel
import tv.privara.aca.api.model.VodProvider
import tv.privara.aca.api.model.vod.VodProviderModel
import tv.privara.aca.domain.vod.provider.model.DirectVodUrlProvider

/**
 * [VodProvider] for the MORE_TV_MOVIES and MORE_TV_SERIES categories.
 * */
class MoreTvProvider(services: List<ServiceModel>) : VodProvider(
        VodProviderModel(categories, true, services),
        DirectVodUrlProvider(),
        false
) {
    companion object {
        private val categories = listOf("MORE_TV_MOVIES", "MORE_TV_SERIES")
    }
}
