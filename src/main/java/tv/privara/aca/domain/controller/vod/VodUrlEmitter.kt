/*
 * Adapts a provider's callback-based URL lookup to a Single: the emitter is wrapped in a
 * PlaybackUrlCallback and handed to the matching provide call.
 */
package tv.privara.aca.domain.controller.vod

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import ltd.abtech.plombir.domain.ordervod.VodContent
import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.api.model.VodProvider

internal class VodUrlEmitter(private val provider: VodProvider, private val content: VodContent<VODItemModel, Episode>) : SingleOnSubscribe<String> {
    override fun subscribe(it: SingleEmitter<String>) {
        provider.vodUrlProvider.run {
            val callback = PlaybackUrlCallback(it)
            val episode = content.episodeItem
            // Trailer is checked first, so a trailer request that also has an episode still
            // fetches the trailer URL. The plain item URL is the fallback.
            when {
                content.trailer -> provideTrailerUrl(content.vodItem, callback)
                episode != null -> provideEpisodeUrl(episode, callback)

                else -> provideVodUrl(content.vodItem, callback)
            }
        }
    }
}
