package tv.privara.aca.player.aca.download.vod.cache

import tv.privara.aca.api.model.Episode
import tv.privara.aca.api.model.VODItemModel

class OfflineItem(
        val vodItem: VODItemModel,
        val episode: Episode? = null
) {

    /**
     * A stored download row, known by its ids and file URL only. subId 0 means no episode.
     */
    constructor(id: Long, subId: Long, srcAssetFile: String) : this(
            VODItemModel().also { it.id = id; it.srcAssetFile = srcAssetFile },
            if (subId == 0L) null else Episode().also { it.id = subId; it.srcAssetFile = srcAssetFile }
    )

    /**
     * The episode's file wins over the VOD's; this value is matched against stream originalUrl.
     */
    val srcAssetFile: String = if (episode != null) {
        episode.srcAssetFile
    } else {
        vodItem.srcAssetFile
    }

    var expiryTime = 0L
    var lastPosition = 0L
}
