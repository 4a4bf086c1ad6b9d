/*
 * Pairs a VOD item with an optional episode. The asset URL comes from the episode when present,
 * otherwise from the VOD. expiryTime and lastPosition start at 0 until OfflineVodMerger sets them.
 */
package tv.privara.aca.player.aca.download.vod.cache

import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel

class OfflineItem(
        val vodItem: VODItemModel,
        val episode: Episode? = null
) {

    val srcAssetFile: String = if (episode != null) {
        episode.srcAssetFile
    } else {
        vodItem.srcAssetFile
    }

    var expiryTime = 0L
    var lastPosition = 0L
}
