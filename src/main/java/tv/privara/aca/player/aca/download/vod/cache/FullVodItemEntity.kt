package tv.privara.aca.player.aca.download.vod.cache

import androidx.room.Entity

/**
 * One row per vodId and episodeId; a row without an episode uses episodeId 0, and both fields hold
 * Gson JSON.
 */
@Entity(tableName = "full_vod_item_table", primaryKeys = ["vodId", "episodeId"])
class FullVodItemEntity(
    val vodId: Long,
    val episodeId: Long,
    val vod: String,
    val episode: String
)
