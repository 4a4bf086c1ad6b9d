/*
 * Result of loading one cached VOD, where vodShow is null for a movie.
 */
package tv.privara.aca.player.aca.download.vod.cache

import tv.privara.aca.api.model.VODItemModel
import tv.privara.aca.api.model.VodShow

data class VodGroupedOfflineModel(
    val vodItem: VODItemModel,
    val vodShow: VodShow?
)
