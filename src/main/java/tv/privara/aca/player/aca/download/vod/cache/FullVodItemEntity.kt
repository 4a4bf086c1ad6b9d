/*
 * Room row holding a VOD and its episode as serialized strings, keyed by the pair of VOD id and
 * episode id.
 */
package tv.privara.aca.player.aca.download.vod.cache

import androidx.room.ColumnInfo
import androidx.room.Entity

/**
 * saveVod writes subId 0 for a movie, so an episodic VOD gets one row per episode.
 */
@Entity(tableName = "FullVodItemEntity", primaryKeys = ["id", "subId"])
class FullVodItemEntity(
    @field:ColumnInfo(name = "id") val vodId: Long,
    @field:ColumnInfo(name = "subId") val episodeId: Long,
    val vod: String,
    val episode: String
)
